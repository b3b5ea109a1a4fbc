package com.dortefen.loginsdk.saas.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dortefen.loginsdk.R;
import com.dortefen.loginsdk.model.PassportCommonBean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import login2.LoginSettings;

/** A SaaS account answer with its companies opens the list to pick the company to log in as. */
@RunWith(RobolectricTestRunner.class)
public class CompanyListActivityTest {

    private static Intent launchWithTwoCompanies() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        LoginSettings.appContext = app;
        PassportCommonBean answer = new PassportCommonBean();
        answer.decode(new JSONObject("{\"code\":0,\"data\":{\"list\":["
                + "{\"companyName\":\"东城装饰\",\"businessAccountToken\":\"t1\"},"
                + "{\"companyName\":\"西城家居\",\"businessAccountToken\":\"t2\"}]}}"));

        CompanyListActivity.launch(answer);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void theAnswersCompaniesAreListedByName() throws Exception {
        Intent started = launchWithTwoCompanies();
        CompanyListActivity page = Robolectric.buildActivity(CompanyListActivity.class, started).setup().get();
        RecyclerView list = page.findViewById(R.id.account_list);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);

        assertEquals(2, list.getAdapter().getItemCount());
        TextView first = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.enterprise_name);
        assertEquals("东城装饰", first.getText().toString());
    }

    @Test
    public void theCompaniesStayListedWhenTheScreenTurns() throws Exception {
        Intent started = launchWithTwoCompanies();
        ActivityController<CompanyListActivity> controller =
                Robolectric.buildActivity(CompanyListActivity.class, started).setup();
        controller.recreate();
        RecyclerView list = controller.get().findViewById(R.id.account_list);
        assertEquals(2, list.getAdapter().getItemCount());

        controller.get().finish();
        controller.pause().stop().destroy();
        assertNull(CompanyListActivity.passportBean);
    }
}
