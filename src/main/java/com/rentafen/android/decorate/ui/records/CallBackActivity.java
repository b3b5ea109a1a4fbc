/*
 * Shows call-back records in two swipeable tabs, one for all records and one for unconnected
 * records, each a CallBackFragment filtered by its connect argument. Switching pages asks the
 * newly shown fragment to refresh. Selecting a tab colors its custom text view with the accent
 * color, and unselecting it restores the title-bar color. Custom tab views must exist before the
 * selection listener runs, so onCreate sets up the pager, tabs, views and listener in a fixed
 * order.
 */
package com.rentafen.android.decorate.ui.records;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import app.util.CollectionUtils;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.adapter.FragmentPagerAdapter;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.google.android.material.tabs.TabLayout;

public class CallBackActivity extends BaseActivity implements TabLayout.BaseOnTabSelectedListener {

    public ImageView closeButton;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public FragmentPagerAdapter pagerAdapter;
    public CallBackFragment allFragment;
    public CallBackFragment unconnectedFragment;

    private void onCloseClicked(View view) {
        finish();
    }

    /**
     * Replaces each tab's default view with the tab_item_call_records layout and copies the tab's
     * title into it; setTabTextColor relies on these views being present.
     */
    public void addCustomTabViews() {
        int count = tabLayout.getTabCount();
        for (int i = 0; i < count; i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            View customTab = LayoutInflater.from(CallBackActivity.this).inflate(R.layout.tab_item_call_records, null);
            TextView tabTextView = customTab.findViewById(R.id.tv_tab_text);
            tabTextView.setText(tab.getText());
            tab.setCustomView(customTab);
        }
    }

    public void setTabTextColor(TabLayout.Tab tab, int colorId) {
        View customTab = tab.getCustomView();
        TextView tabTextView = customTab.findViewById(R.id.tv_tab_text);
        // Tabs whose custom view lacks the text view keep their color.
        if (tabTextView == null) {
            return;
        }
        Resources resources = getResources();
        int selectedTextColor = resources.getColor(colorId);
        tabTextView.setTextColor(selectedTextColor);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_call_records);

        closeButton = findViewById(R.id.title_close);
        tabLayout = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.view_pager);

        closeButton.setOnClickListener(this::onCloseClicked);

        // The all-records page uses an empty filter and the unconnected page uses "0".
        allFragment = CallBackFragment.newInstance("");
        unconnectedFragment = CallBackFragment.newInstance("0");

        // Fragments and titles pair by index, so page 0 is "全部" (all) and page 1 is "未接通"
        // (unconnected).
        pagerAdapter = new FragmentPagerAdapter(
                getSupportFragmentManager(),
                CollectionUtils.listOf(new CallBackFragment[]{
                        allFragment,
                        unconnectedFragment
                }),
                CollectionUtils.listOf(new CharSequence[]{
                        "全部",
                        "未接通"
                })
        );

        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 refreshes the all-records fragment; any other position refreshes the
                // unconnected one.
                if (position == 0) {
                    getAllFragment(CallBackActivity.this).refresh();
                } else {
                    getUnconnectedFragment(CallBackActivity.this).refresh();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // setupWithViewPager builds the tabs from the adapter titles, so the custom views can only
        // be added after it.
        tabLayout.setupWithViewPager(viewPager);
        addCustomTabViews();
        tabLayout.addOnTabSelectedListener(this);
        // The listener is registered before this call so that the first tab gets colored. If tab 0
        // is already selected, the call arrives as a reselect, which onTabReselected forwards to
        // onTabSelected.
        tabLayout.getTabAt(0).select();
    }

    /**
     * Static accessor used by the page-change listener to reach the fragment fields.
     */
    public static CallBackFragment getAllFragment(CallBackActivity activity) {
        return activity.allFragment;
    }

    public static CallBackFragment getUnconnectedFragment(CallBackActivity activity) {
        return activity.unconnectedFragment;
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        setTabTextColor(tab, R.color.colorAccent);
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
        setTabTextColor(tab, R.color.title_bar_text_color);
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
        onTabSelected(tab);
    }
}
