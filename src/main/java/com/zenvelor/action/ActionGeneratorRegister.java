package com.zenvelor.action;

import com.zenvelor.action.effect.BeautyAction;
import com.zenvelor.action.effect.BlendAction;
import com.zenvelor.action.effect.BlurAction;
import com.zenvelor.action.effect.ColorMaskAction;
import com.zenvelor.action.effect.GifMaskAction;
import com.zenvelor.action.effect.GrayAction;
import com.zenvelor.action.effect.LayoutAction;
import com.zenvelor.action.effect.MonoChromeAction;
import com.zenvelor.action.effect.StripeAction;
import com.zenvelor.action.effect.TimeSpaceAction;
import com.zenvelor.action.effect.WatermarkAction;
import com.zenvelor.action.filter.ClassicalAction;
import com.zenvelor.action.filter.ClearanceAction;
import com.zenvelor.action.filter.ElegantAction;
import com.zenvelor.action.filter.FantasyAction;
import com.zenvelor.action.filter.FashionAction;
import com.zenvelor.action.filter.GradientAction;
import com.zenvelor.action.filter.SunshineAction;
import com.zenvelor.action.filter.WarmAction;
import com.zenvelor.core.EntityGeneratorProtocol;
import com.zenvelor.core.IUnProguard;

/**
 * Registers every action and interpolator under the name the timeline JSON gives it.
 */
public class ActionGeneratorRegister implements IUnProguard {

    public static void register() {
        EntityGeneratorProtocol.registerGenerator(OpenGLAction.NAME, new OpenGLAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(BaseTwoInputAction.NAME, new BaseTwoInputAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(LinearInterpolator.NAME, new LinearInterpolator.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(CoverAction.NAME, new CoverAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(CubeAction.NAME, new CubeAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(FadeColorAction.NAME, new FadeColorAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(JitterAction.NAME, new JitterAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TransitionMirrorAction.NAME, new TransitionMirrorAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TransitionMoveAction.NAME, new TransitionMoveAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TransitionPushPullZoomAction.NAME, new TransitionPushPullZoomAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TransitionRotateAction.NAME, new TransitionRotateAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TransitionWaterRippleAction.NAME, new TransitionWaterRippleAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TransitionWipeAction.NAME, new TransitionWipeAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(BeautyAction.NAME, new BeautyAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(BlendAction.NAME, new BlendAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(BlurAction.NAME, new BlurAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(ColorMaskAction.NAME, new ColorMaskAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(GifMaskAction.NAME, new GifMaskAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(GrayAction.NAME, new GrayAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(LayoutAction.NAME, new LayoutAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(MonoChromeAction.NAME, new MonoChromeAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(StripeAction.NAME, new StripeAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(TimeSpaceAction.NAME, new TimeSpaceAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(WatermarkAction.NAME, new WatermarkAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(ClassicalAction.NAME, new ClassicalAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(ClearanceAction.NAME, new ClearanceAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(ElegantAction.NAME, new ElegantAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(FantasyAction.NAME, new FantasyAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(FashionAction.NAME, new FashionAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(GradientAction.NAME, new GradientAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(SunshineAction.NAME, new SunshineAction.EntityGenerator());
        EntityGeneratorProtocol.registerGenerator(WarmAction.NAME, new WarmAction.EntityGenerator());
    }
}
