package com.zenvelor.timeline;

import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IUnProguard;

/**
 * Registers the timeline and its stages under the names the timeline JSON and the renderers
 * look up.
 */
public class TimelineGeneratorRegister implements IUnProguard {

    public static void register() {
        EntityGeneratorProtocol.registerGenerator("Timeline", new Timeline.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(VideoStage.NAME, new VideoStage.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(FrameStage.NAME, new FrameStage.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator("MusicStage", new MusicStage.EntityGenerator());
    }
}
