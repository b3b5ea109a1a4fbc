package com.dortefen.wrtm;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.dortefen.wrtm.listener.IWRTMEngine;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The RTM engines kept per channel id.
 */
@RunWith(RobolectricTestRunner.class)
public class WRTMGeneratorManagerTest {

    @Test
    public void generatingAChannelThatIsStillOpenFailsAndKeepsItsEngine() {
        IWRTMEngine live = WRTMGeneratorManager.generate("room-1");
        try {
            WRTMGeneratorManager.generate("room-1");
            fail();
        } catch (IllegalStateException expected) {
        }
        assertSame(live, WRTMGeneratorManager.get("room-1"));
        WRTMGeneratorManager.releaseEntity("room-1");
    }
}
