/*
 * Shows a single tab page whose label reflects a section number. newInstance stores the number in
 * the argument bundle; onCreate reads it back and hands it to a PageViewModel scoped to this
 * fragment; onCreateView inflates the tab layout and observes the view model's text to fill the
 * label. Every lifecycle override calls WmdaAgent first and then the superclass.
 */
package com.rentafen.android.decorate.ui.home.adapter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;

import com.rentafen.android.decorate.R;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * A placeholder fragment containing a simple view.
 */
public class PlaceholderFragment extends Fragment {

    private PageViewModel pageViewModel;
    /**
     * Shared bundle key for newInstance and onCreate; if arguments exist but lack this key, getInt
     * yields 0, while absent arguments leave the default of 1.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";

    public static PlaceholderFragment newInstance(int index){
        PlaceholderFragment fragment = new PlaceholderFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_SECTION_NUMBER, index);
        // Arguments survive fragment re-creation, unlike constructor parameters, which is why the
        // index travels in a Bundle.
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        WmdaAgent.onSupportFragmentCreated(this);
        super.onCreate(savedInstanceState);
        // ViewModelProviders.of(this) scopes the model to this fragment, so it is retained across
        // configuration changes, and the index is set again on every onCreate.
        pageViewModel = ViewModelProviders.of(this).get(PageViewModel.class);
        int index=1;
        if(getArguments() != null){
            index = getArguments().getInt(ARG_SECTION_NUMBER);
        }
        pageViewModel.setIndex(index);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_tab, container, false);
        final TextView sectionLabel = view.findViewById(R.id.section_label);
        // Bound to this fragment's view lifecycle, so the label only updates while it is active and
        // gets the current text on start.
        pageViewModel.getSectionText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
                showText(s);
            }

            public void showText(String s){
                sectionLabel.setText(s);
            }
        });
        return view;
    }

    @Override
    public void onDestroy() {
        WmdaAgent.onSupportFragmentDestroy(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        WmdaAgent.onSupportFragmentHiddenChanged(this, hidden);
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause() {
        WmdaAgent.onSupportFragmentPaused(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        WmdaAgent.onSupportFragmentResumed(this);
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        WmdaAgent.setSupportFragmentUserVisibleHint(this, isVisibleToUser);
        super.setUserVisibleHint(isVisibleToUser);
    }
}
