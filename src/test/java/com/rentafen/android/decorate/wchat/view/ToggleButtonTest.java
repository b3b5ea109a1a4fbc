package com.rentafen.android.decorate.wchat.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rentafen.android.decorate.wchat.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The settings page's switch: starts as its layout says, and a tap flips it and tells the listener. */
@RunWith(RobolectricTestRunner.class)
public class ToggleButtonTest {
    @Test
    public void startsFromLayoutAndTapFlipsAndNotifies() {
        ToggleButton toggle = new ToggleButton(RuntimeEnvironment.getApplication(),
                Robolectric.buildAttributeSet().addAttribute(R.attr.isDefaultOn, "true").build());
        assertTrue(toggle.isChecked());
        final List<Boolean> heard = new ArrayList<>();
        toggle.setOnToggleChanged(heard::add);

        toggle.performClick();
        toggle.performClick();

        assertEquals("[false, true]", heard.toString());
    }
}
