package com.rentafen.broker.widget.singlelabel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.rentafen.broker.widget.singlelabel.model.EnumBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SingleLabelTest {

    @Test
    public void labelClickListenerLearnsTheTappedLabel() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        SingleLabel label = new SingleLabel(activity);
        ArrayList<EnumBean> labels = new ArrayList<>();
        for (String value : new String[]{"整租", "合租"}) {
            EnumBean bean = new EnumBean();
            bean.setEnumValue(value);
            labels.add(bean);
        }
        label.setDataList(labels);
        int[] tapped = {-1};
        OnLabelClickListener listener = (view, position) -> tapped[0] = position;
        label.setLabelClickListener(listener);

        label.textViews.get(1).performClick();

        assertEquals(1, tapped[0]);
    }
}
