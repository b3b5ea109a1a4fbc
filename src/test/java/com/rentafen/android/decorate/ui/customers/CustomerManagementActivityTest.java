package com.rentafen.android.decorate.ui.customers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.common.manager.AccountManager;
import com.rentafen.android.decorate.common.manager.CustomerManagementManager;
import com.rentafen.android.decorate.common.source.remote.CustomerManagementItem;
import com.rentafen.android.decorate.databinding.ActivityCustomerInfoBinding;
import com.rentafen.android.decorate.databinding.ActivityCustomerManagementBinding;
import com.rentafen.android.decorate.databinding.ActivityRemarkBinding;
import com.rentafen.android.decorate.databinding.ActivitySelectCityBinding;
import com.rentafen.android.decorate.databinding.FragmentCustomerManagementListBinding;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementBinding;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementCityBinding;
import com.rentafen.android.decorate.databinding.ItemCustomerManagementCityLetterBinding;
import com.rentafen.android.decorate.ui.ScreenHost;
import com.rentafen.android.decorate.ui.remark.RemarkActivity;
import com.rentafen.backend.BackendServer;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import app.media.ChatIntentFactory;

/**
 * Customer management lists the broker's grabbed customers (grabbed when, by whom) and filters
 * them by the city picked; a row opens the customer's info, whose chat button opens the chat and
 * marks the customer contacted, and whose remark button opens the remark screen; a saved remark
 * shows on the list's row and the search finds it; a search that finds nobody offers to clear it.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomerManagementActivityTest {
    @Rule
    public final ScreenHost host = new ScreenHost();

    @Before
    public void setUp() throws Exception {
        CustomerManagementManager.INSTANCE.setCurrentSelectedCity(null); // a city picked is kept for the process
        grabCustomer(host.backend);
        ScreenHost.routes();
    }

    /** Puts pool customer 6001 among the broker's own and loads the broker's account. */
    public static void grabCustomer(BackendServer backend) throws Exception {
        grabCustomer(backend, 6001);
        AccountManager.syncUserInfo();
        ScreenHost.await(() -> AccountManager.getUserInfo() != null);
    }

    /** Puts that pool customer among the broker's own. */
    public static void grabCustomer(BackendServer backend, long id) throws Exception {
        // the pool's grab (GrabCustomerListViewModelTest) puts the customer among the broker's own
        HttpURLConnection grab = (HttpURLConnection) new URL(backend.baseUrl()
                + "/jiazhuang/v1/customerPool/ackCustomer").openConnection();
        grab.setDoOutput(true);
        grab.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = grab.getOutputStream()) {
            out.write(("{\"id\":" + id + "}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, grab.getResponseCode());
    }

    private static FragmentCustomerManagementListBinding list(FragmentActivity activity) {
        return DataBindingUtil.getBinding(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container).requireView());
    }

    public static Intent openFirstCustomer() throws Exception {
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        ItemCustomerManagementBinding row = ScreenHost.row(list(activity).recyclerView, ItemCustomerManagementBinding.class);
        assertEquals("赵先生", row.getItem().getUserName());
        row.getRoot().performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CustomerInfoActivity.class.getName(), info.getComponent().getClassName());
        return info;
    }

    @Test
    public void listsTheGrabbedCustomersWithTheGrabAndOpensOnesInfo() throws Exception {
        Intent open = openFirstCustomer();
        // grabbed today, by the logged-in broker
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(((CustomerManagementItem) open.getSerializableExtra("data")).getCreateTime().startsWith(today));
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, open).setup().get();
        ActivityCustomerInfoBinding screen = ScreenHost.content(info);
        ScreenHost.await(() -> "赵先生".contentEquals(screen.nameText.getText()));
        assertTrue(ScreenHost.onScreen(screen.nameText));
        assertTrue(ScreenHost.onScreen(screen.tel));
        assertEquals("对接人: 经纪人小王", screen.bizUserText.getText().toString());
        // no call recorded with this customer: the list says so, with no 清除筛选条件 to tap
        ViewCommEmptyBinding empty = ScreenHost.row(screen.itemList, ViewCommEmptyBinding.class);
        assertEquals("暂无通话录音", empty.messageText.getText().toString());
        assertFalse(empty.titleText.isShown());
    }

    @Test
    public void theCityPickedInTheSelectorTitlesAndFiltersTheList() throws Exception {
        grabCustomer(host.backend, 6002); // 钱女士, of 上海
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        assertEquals("赵先生", ScreenHost.row(list(activity).recyclerView, ItemCustomerManagementBinding.class).getItem().getUserName());
        ActivityCustomerManagementBinding screen = ScreenHost.content(activity);
        // the back button and the search bar show beside the city
        assertTrue(ScreenHost.onScreen(screen.addButton) && ScreenHost.onScreen(screen.emptyText));
        screen.titleView.performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        SelectCityActivity select = Robolectric.buildActivity(SelectCityActivity.class, pick.intent).setup().get();
        ActivitySelectCityBinding cities = ScreenHost.content(select);
        ScreenHost.await(() -> city(cities.cityList, "上海") != null);
        assertTrue(ScreenHost.onScreen(city(cities.cityList, "上海")));
        city(cities.cityList, "上海").performClick();
        ScreenHost.await(select::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(select).getResultCode());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        assertEquals("上海", screen.titleView.getText().toString());
        // 赵先生, of 北京, first before the pick, is left out
        ScreenHost.await(() -> "钱女士".equals(ScreenHost.row(list(activity).recyclerView, ItemCustomerManagementBinding.class).getItem().getUserName()));
    }

    @Test
    public void theMoreFiltersResetListsEveryCustomerAgain() throws Exception {
        grabCustomer(host.backend, 6002); // 钱女士, under 90㎡
        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        FragmentCustomerManagementListBinding page = list(activity);
        assertEquals("赵先生", ScreenHost.row(page.recyclerView, ItemCustomerManagementBinding.class).getItem().getUserName());
        ScreenHost.settled(page.refreshLayout);
        page.filterBar.indicator.getChildAt(3).performClick(); // 更多
        ShadowLooper.idleMainLooper();
        RecyclerView groups = page.filterBar.currentContentView.findViewById(R.id.recycler);
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        groups.layout(0, 0, 1080, 1920);
        RecyclerView areas = groups.getChildAt(1).findViewById(R.id.items);
        areas.getChildAt(0).findViewById(R.id.tag).performClick(); // 90㎡以下
        page.filterBar.currentContentView.findViewById(R.id.confirm).performClick();
        ScreenHost.await(() -> "钱女士".equals(ScreenHost.row(page.recyclerView, ItemCustomerManagementBinding.class).getItem().getUserName()));
        ScreenHost.settled(page.refreshLayout);

        // 重置 clears the area: 赵先生, of over 90㎡, shows again
        page.filterBar.indicator.getChildAt(3).performClick();
        ShadowLooper.idleMainLooper();
        page.filterBar.currentContentView.findViewById(R.id.reset).performClick();
        ScreenHost.await(() -> "赵先生".equals(ScreenHost.row(page.recyclerView, ItemCustomerManagementBinding.class).getItem().getUserName()));
    }

    /** The city cell of that name, among the letters' rows. */
    private static View city(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (DataBindingUtil.getBinding(list.getChildAt(i)) instanceof ItemCustomerManagementCityLetterBinding) {
                RecyclerView cells = list.getChildAt(i).findViewById(R.id.mbound_view2);
                for (int j = 0; j < cells.getChildCount(); j++) {
                    ItemCustomerManagementCityBinding cell = DataBindingUtil.getBinding(cells.getChildAt(j));
                    if (cell != null && cell.getCity() != null && name.equals(cell.getCity().getCityName())) {
                        return cell.getRoot().findViewWithTag(cell.getCity());
                    }
                }
            }
        }
        return null;
    }

    @Test
    public void theChatButtonOpensTheChatAndThenTheRemark() throws Exception {
        ActivityController<CustomerInfoActivity> info = Robolectric.buildActivity(CustomerInfoActivity.class, openFirstCustomer()).setup();
        ActivityCustomerInfoBinding screen = ScreenHost.content(info.get());
        assertEquals(View.GONE, screen.contactStatusView.getVisibility()); // not contacted yet
        screen.sourceActionView.performClick();
        Intent chat = shadowOf(info.get()).getNextStartedActivity();
        assertEquals(ChatIntentFactory.getChatClassName(), chat.getComponent().getClassName());
        assertEquals("u6001", chat.getStringExtra("userId"));
        // the backend keeps the contact: the customer is followed up (status 2) and shows it
        ScreenHost.await(() -> screen.contactStatusView.getVisibility() == View.VISIBLE);
        assertEquals(2, ((CustomerManagementItem) info.get().getIntent().getSerializableExtra("data")).getContactStatus());

        // back from the chat, the remark screen follows
        info.pause().resume();
        ShadowActivity.IntentForResult remark = shadowOf(info.get()).getNextStartedActivityForResult();
        assertEquals(RemarkActivity.class.getName(), remark.intent.getComponent().getClassName());
        assertEquals("6001", remark.intent.getStringExtra("bizId"));
    }

    @Test
    public void aSavedRemarkShowsOnTheListsRowAndTheSearchFindsIt() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), RemarkActivity.class)
                .putExtra("biz", "cp").putExtra("bizId", "6001"); // as the info's remark button opens it
        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, open).setup().get();
        ActivityRemarkBinding form = ScreenHost.content(remark);
        ScreenHost.await(() -> form.intentionSubStatusList.getChildCount() > 0);
        form.remarkInfoEdit.setText("周末上门量房");
        form.saveButton.performClick();
        ScreenHost.await(remark::isFinishing);

        CustomerManagementActivity activity = Robolectric.buildActivity(CustomerManagementActivity.class).setup().get();
        ItemCustomerManagementBinding row = ScreenHost.row(list(activity).recyclerView, ItemCustomerManagementBinding.class);
        assertEquals("周末上门量房", row.remarkView.getText().toString());
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CustomerManagementSearchResultActivity.class)
                .putExtra("remark", "上门");
        CustomerManagementSearchResultActivity found = Robolectric.buildActivity(CustomerManagementSearchResultActivity.class, search).setup().get();
        assertEquals("赵先生", ScreenHost.row(list(found).recyclerView, ItemCustomerManagementBinding.class).getItem().getUserName());
    }

    @Test
    public void aSearchThatFindsNobodyOffersToClearIt() throws Exception {
        Intent search = new Intent(RuntimeEnvironment.getApplication(), CustomerManagementSearchResultActivity.class)
                .putExtra("remark", "没有这个");
        CustomerManagementSearchResultActivity found = Robolectric.buildActivity(CustomerManagementSearchResultActivity.class, search).setup().get();
        ViewCommEmptyBinding empty = ScreenHost.row(list(found).recyclerView, ViewCommEmptyBinding.class);
        assertTrue(ScreenHost.onScreen(empty.titleText));
        empty.titleText.performClick();
        assertTrue(found.isFinishing());
        assertTrue(shadowOf(found).getResultIntent().getBooleanExtra("finishFlag", false));
    }

    @Test
    public void theRemarkButtonsSavedRemarkShowsOnTheInfo() throws Exception {
        CustomerInfoActivity info = Robolectric.buildActivity(CustomerInfoActivity.class, openFirstCustomer()).setup().get();
        ActivityCustomerInfoBinding screen = ScreenHost.content(info);
        screen.contactStatusView.performClick();
        ShadowActivity.IntentForResult open = shadowOf(info).getNextStartedActivityForResult();
        assertEquals(RemarkActivity.class.getName(), open.intent.getComponent().getClassName());

        RemarkActivity remark = Robolectric.buildActivity(RemarkActivity.class, open.intent).setup().get();
        ActivityRemarkBinding form = ScreenHost.content(remark);
        ScreenHost.await(() -> form.intentionSubStatusList.getChildCount() > 0);
        form.remarkInfoEdit.setText("周末上门量房");
        form.saveButton.performClick();
        ScreenHost.await(remark::isFinishing);

        shadowOf(info).receiveResult(open.intent, shadowOf(remark).getResultCode(), shadowOf(remark).getResultIntent());
        ScreenHost.await(() -> "周末上门量房".contentEquals(screen.remarkEdit.getText()));
    }
}
