package com.android.gmacs.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The evaluation card's remark input (the chat opens it for a card): the text is cut at the card's limit and handed back on 完成. */
@RunWith(RobolectricTestRunner.class)
public class GmacsCommonInputActivityTest {

    @Test
    public void remarkIsCutAtTheLimitAndHandedBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GmacsCommonInputActivity.class)
                .putExtra("maxCount", 10).putExtra("isCanEdit", true).putExtra("text", "设计");
        GmacsCommonInputActivity activity = Robolectric.buildActivity(GmacsCommonInputActivity.class, intent).setup().get();
        assertEquals("2/10", activity.countView.getText().toString());

        activity.editText.setText("设计师很专业，方案也细致，点赞");
        assertEquals("设计师很专业，方案也", activity.editText.getText().toString());
        assertEquals("10/10", activity.countView.getText().toString());

        activity.titleBar.rightTextView.performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("设计师很专业，方案也", shadowOf(activity).getResultIntent().getStringExtra(GmacsCommonInputActivity.EXTRA_INPUT_TEXT));
    }
}
