package com.rentafen.broker.widget.topappbar;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.dortefen.house.unify.App;
import com.rentafen.broker.widget.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TopAppBarTest {

    @Before
    public void setUp() {
        App.onAttachBaseContext(new App.DefaultProperties(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void rightFirstButtonOpacityFadesTheFirstButton() {
        TopAppBar bar = new TopAppBar(Robolectric.setupActivity(Activity.class));

        bar.setRightFirstButtonOpacity(0.25f);

        assertEquals(0.75f, bar.findViewById(R.id.top_app_bar_right_first_button).getAlpha(), 0.001f);
    }

    @Test
    public void rightSecondButtonOpacityFadesTheSecondButton() {
        TopAppBar bar = new TopAppBar(Robolectric.setupActivity(Activity.class));

        bar.setRightSecondButtonOpacity(0.25f);

        assertEquals(0.75f, bar.findViewById(R.id.top_app_bar_right_second_button).getAlpha(), 0.001f);
    }
}
