/*
 * Drives a tabbed pager from a list of titled tab items with enable flags, creating each page's
 * fragment on first request according to its title and storing it by wrapped position. Each
 * returned fragment gets the current client index as an argument. setTalks must run before the
 * pager asks for a count, title or page, since all of those read the list.
 */
package com.dortefen.wchat.adapter;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.android.gmacs.conversation.view.ConversationListFragment;
import com.android.gmacs.fragment.ContactListFragment;
import com.dortefen.wchat.R;
import com.rentafen.android.decorate.wchat.adapter.BaseIndicatorAdapter;
import com.dortefen.wchat.fragment.SettingsFragment;
import com.dortefen.wchat.fragment.StructureListFragment;

import java.util.List;

public class TabPageIndicatorAdapter extends BaseIndicatorAdapter {

    /**
     * Value type: two items are equal when both title and enabled flag match.
     */
    public static class TabItem {

        public String title;
        public boolean enabled = false;

        public TabItem(String title) {
            this.title = title;
        }

        public TabItem(String title, boolean enabled) {
            this.title = title;
            this.enabled = enabled;
        }

        public String getTitle() {
            return title;
        }

        public boolean isEnabled() {
            return enabled;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (o == null || getClass() != o.getClass()) {
                return false;
            }

            if (enabled != ((TabItem) o).enabled) {
                return false;
            }
            return title.equals(((TabItem) o).getTitle());
        }

        @Override
        public int hashCode() {
            int result = title != null ? title.hashCode() : 0;
            // Folds the flag into the title hash, e.g. hash h with enabled gives 58*h+1, so equal
            // items hash alike.
            result = 58 * result + (enabled ? 1 : 0);
            return result;
        }
    }


    public List<TabItem> talks;

    /**
     * Passed to every fragment returned by getFragment under the key clientIndex.
     */
    public int clientIndex;

    public TabPageIndicatorAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return talks.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return talks.get(position % talks.size()).getTitle();
    }

    @Override
    public Fragment getFragment(int pos) {
        // Wraps the position, e.g. with four tabs position 5 maps to 1; an empty list throws on
        // the division.
        pos %= talks.size();
        Fragment fragment = pageFragments.get(pos);
        if (fragment == null) {
            String tabName = talks.get(pos).getTitle();
            // A title outside the four cases leaves fragment null.
            switch (tabName) {
                case "消息":
                    fragment = new ConversationListFragment();
                    break;
                case "好友":
                    fragment = new ContactListFragment();
                    break;
                case "通讯录":
                    fragment = new StructureListFragment();
                    break;
                case "设置":
                    fragment = new SettingsFragment();
                    break;
            }
            pageFragments.put(pos, fragment);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("clientIndex", clientIndex);
        // Fragment.setArguments throws once the fragment's state is saved, so the arguments are
        // refreshed only before that.
        if (fragment != null && !fragment.isStateSaved()) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    public int getIconRes(int position) {
        String tabName = talks.get(position).getTitle();
        // Stays 0, meaning no drawable, for a title outside the four cases; position is used
        // without wrapping.
        int resId = 0;
        switch (tabName) {
            case "消息":
                resId = R.drawable.wchat_ic_msg;
                break;
            case "好友":
                resId = R.drawable.wchat_ic_contact;
                break;
            case "通讯录":
                resId = R.drawable.wchat_ic_structure;
                break;
            case "设置":
                resId = R.drawable.wchat_ic_settings;
                break;
        }
        return resId;
    }

    public boolean isTabEnabled(int position) {
        // Wraps the position the same way as getPageTitle.
        return talks.get(position % talks.size()).isEnabled();
    }

    public void setClientIndex(int clientIndex) {
        this.clientIndex = clientIndex;
    }

    public void setTalks(List<TabItem> talks) {
        this.talks = talks;
    }
}
