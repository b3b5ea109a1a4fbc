/*
 * Shows one filtered list of call-back records in a recycler bound to a CallBackViewModel, and
 * starts a refresh automatically once the view is created. The connect filter arrives as a
 * fragment argument, is read in onCreate and is handed to the view model in onViewCreated. One
 * adapter per fragment binds the item, empty and no-network layouts and attaches click handlers.
 * Items open CallRecordDetailActivity with the record id, while the empty and retry views reload
 * the list through refresh.
 */
package com.rentafen.android.decorate.ui.records;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.ViewModelProviders;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.base.BaseFragment;
import com.rentafen.android.decorate.common.databinding.ViewCommEmptyBinding;
import com.rentafen.android.decorate.common.databinding.ViewCommNoNetworkBinding;
import com.rentafen.android.decorate.common.source.remote.CallBackRecord;
import com.rentafen.android.decorate.databinding.FragmentCallRecordsBinding;
import com.rentafen.android.decorate.databinding.ItemCallBackBinding;
import com.rentafen.android.decorate.ui.callout.EnableTelephoneCallOutTipsFragment;

import me.tatarka.bindingcollectionadapter2.BindingRecyclerViewAdapter;

public class CallBackFragment extends BaseFragment {

    /**
     * Argument key under which newInstance stores the connect filter.
     */
    public static final String CONNECT_ARG = "connect";

    /**
     * Filter value read from the arguments; the activity passes "" or "0", and the value stays
     * null if no arguments were set.
     */
    public String connect;

    public FragmentCallRecordsBinding binding;

    public static CallBackFragment newInstance(String connect) {
        CallBackFragment fragment = new CallBackFragment();
        Bundle args = new Bundle();
        args.putString(CONNECT_ARG, connect);
        fragment.setArguments(args);
        return fragment;
    }

    public static void openRecordDetail(CallBackFragment callBackFragment, String recordId) {
        callBackFragment.startDetailActivity(recordId);
    }

    public final void startDetailActivity(String recordId) {
        Activity activity = getActivity();
        Intent intent = new Intent(activity, CallRecordDetailActivity.class);
        // The detail screen receives the record id under the "id" extra key.
        intent.putExtra("id", recordId);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            // Falls back to an empty filter when the key is absent.
            connect = getArguments().getString(CONNECT_ARG, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(
                inflater, R.layout.fragment_call_records, container, false
        );
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter field is created with the fragment, so the same instance is attached each
        // time the view is recreated.
        binding.recycler.setAdapter(adapter);
        // The view model is scoped to the fragment and outlives view recreation, but the filter is
        // still set again on every view creation.
        CallBackViewModel viewModel = ViewModelProviders.of(this).get(CallBackViewModel.class);
        viewModel.setConnect(connect);
        binding.setViewModel(viewModel);
        // Using the view lifecycle owner ties binding observation to the view rather than to the
        // whole fragment.
        binding.setLifecycleOwner(getViewLifecycleOwner());
        binding.refresh.autoRefresh();


        //  拨打电话的提示
        getChildFragmentManager().beginTransaction()
                .replace(R.id.tips, EnableTelephoneCallOutTipsFragment.Companion.newInstance())
                .commit();

    }

    /**
     * Reloads the view model's source only when the base class reports the fragment valid;
     * otherwise it does nothing. The view model is taken from the binding, which exists only after
     * onViewCreated has run.
     */
    public void refresh() {
        if (isValid()) {
            CallBackViewModel viewModel = binding.getViewModel();
            viewModel.getSource().refresh();
        }
    }

    public final BindingRecyclerViewAdapter adapter = new BindingRecyclerViewAdapter() {

        private void onItemClicked(Object item, View view) {
            // The instanceof test already rejects null; items of any other type are ignored.
            if (item != null && item instanceof CallBackRecord) {
                CallBackRecord record = (CallBackRecord) item;
                openRecordDetail(CallBackFragment.this, record.getId());
            }
        }

        private void onEmptyClicked(View view) {
            CallBackFragment.this.refresh();
        }

        private void onNetworkRetryClicked(View v) {
            CallBackFragment.this.refresh();
        }

        @Override
        public void onBindBinding(@androidx.annotation.NonNull ViewDataBinding binding,
                                  int variableId,
                                  int layoutRes,
                                  int position,
                                  Object item) {
            // Super binds the item first. The listeners are then set again on each bind, because a
            // recycled view can hold a different item.
            super.onBindBinding(binding, variableId, layoutRes, position, item);
            if (binding instanceof ItemCallBackBinding) {
                binding.getRoot().setOnClickListener(v -> onItemClicked(item, v));
            } else if (binding instanceof ViewCommEmptyBinding) {
                ViewCommEmptyBinding empty = (ViewCommEmptyBinding) binding;
                // INVISIBLE hides the title but keeps its space in the layout.
                empty.titleText.setVisibility(View.INVISIBLE);
                empty.getRoot().setOnClickListener(this::onEmptyClicked);
            } else if (binding instanceof ViewCommNoNetworkBinding) {
                ViewCommNoNetworkBinding noNetwork = (ViewCommNoNetworkBinding) binding;
                noNetwork.tvTryAgain.setOnClickListener(this::onNetworkRetryClicked);
            }
        }

    };

}
