/*
 * Abstract search screen; subclasses supply the actual lookups through onSearchById and
 * onSearchByName. In name mode, each edit is debounced: scheduleSearch posts a what=1 message that
 * fires one second later, and handleMsg hands it to performSearch, which clears the shared results
 * list and dispatches by mode. In id mode, typing does not search; the keyboard's search action
 * runs onSearchById directly. A popup toggles searchById and swaps the input type and hint.
 * Picking a result, or submitting a name, ends the screen through finishWithResult, which stores
 * the text under KEY_ID or KEY_SEARCH depending on the current mode.
 */
package com.rentafen.android.decorate.ui.cases;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.WeakHandler;

import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.adapter.CommonRecycleAdapter;
import com.rentafen.android.decorate.common.base.BaseActivity;
import com.rentafen.android.decorate.common.http.response.CaseAndShopSearchModel;
import com.rentafen.android.decorate.databinding.ActivityBaseSearchBinding;
import com.dortefen.wblog.WLog;
import com.dortefen.wchat.activity.DecoWebViewActivity;

import java.util.ArrayList;
import java.util.List;

import util.DensityUtil;

/**
 * 搜索页基类
 */
public abstract class BaseSearchActivity extends BaseActivity implements TextWatcher, WeakHandler.HandlerCallback {
    public static final String EXTRA_FROM_SHARE = "is_from_share";
    public static final String EXTRA_KEY_ID = "KEY_ID";
    public static final String EXTRA_KEY_SEARCH = "KEY_SEARCH";
    public ActivityBaseSearchBinding binding;
    public boolean fromShare;

    public CommonRecycleAdapter<CaseAndShopSearchModel, SearchResultClick> adapter;
    /**
     * The mode flag is read by the text watcher, the keyboard action, performSearch,
     * finishWithResult and the popup highlight.
     */
    public boolean searchById = false;
    /**
     * The adapter holds this same list instance, so it is mutated in place. onClearClick and the
     * empty case of scheduleSearch call notifyDataSetChanged after clearing it, but performSearch
     * does not.
     */
    public List<CaseAndShopSearchModel> results = new ArrayList<>();
    public WeakHandler messageHandler;

    public String nameHint = "请输入案例名称";
    public String idHint = "请输入案例ID";
    public String offlineTip = "该案例未上线";

    /**
     * Returns without doing anything when no view has focus, because the focused view's window
     * token is needed.
     */
    public static void hideSoftInput(Activity activity) {
        View focusedView = activity.getCurrentFocus();
        if (focusedView == null) {
            return;
        }
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(focusedView.getApplicationWindowToken(), 0);
    }

    private void onHideKeyboardClick(View v) {
        hideSoftInput(this);
    }

    /**
     * Setting the text to "" also fires afterTextChanged. In name mode, that runs
     * scheduleSearch(""), which drops any pending search.
     */
    private void onClearClick(View v) {
        binding.searchBarBinding.searchEditText.setText("");
        results.clear();
        adapter.notifyDataSetChanged();
    }

    private void onTypeSwitchClick(View v) {
        showSearchTypePopup();
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onShowKeyboardDelayed() {
        showKeyboard();
    }

    /**
     * Switches to a numeric keyboard and the id hint. Existing results are neither cleared nor
     * searched again.
     */
    private void selectIdSearchType(TextView tvId, PopupWindow popupWindow, View view) {
        searchById = true;
        binding.searchBarBinding.searchTypeText.setText(tvId.getText());
        binding.searchBarBinding.searchEditText.setInputType(InputType.TYPE_CLASS_NUMBER);
        binding.searchBarBinding.searchEditText.setHint(idHint);
        popupWindow.dismiss();
    }

    private void selectNameSearchType(TextView tvName, PopupWindow popupWindow, View view) {
        searchById = false;
        binding.searchBarBinding.searchTypeText.setText(tvName.getText());
        binding.searchBarBinding.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.searchBarBinding.searchEditText.setHint(nameHint);
        popupWindow.dismiss();
    }

    @Override
    public void afterTextChanged(Editable s) {
        String txt = s.toString();
        // Only name mode searches while typing; id mode waits for the keyboard's search action.
        if (!searchById) {
            scheduleSearch(txt);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    public void onResultSelected(CaseAndShopSearchModel searchModel, String titleStr) {
        if (searchModel == null) {
            return;
        }

        // A status other than 1 returns the title as the result, and the screen closes only if the
        // title is non-empty. Status 1 opens the detail page in a web view together with its share
        // data, and this screen stays open.
        if (searchModel.getStatus() != 1) {
            finishWithResult(titleStr);
        } else {
            DecoWebViewActivity.launchWithShare(this, searchModel.getTitle(), searchModel.getDetailHFive(), searchModel.getShareEntity());
        }
    }

    @Override
    public void handleMsg(Message msg) {
        // Message 1 is the debounced search posted by scheduleSearch; any obj that is not a String
        // is ignored.
        if (msg.what == 1) {
            Object searchKeyword = msg.obj;
            if (searchKeyword instanceof String) {
                performSearch((String) searchKeyword);
            }
        }
    }

    public void initView() {
        adapter = new CommonRecycleAdapter<>(results, 29, R.layout.item_search_prompt);
        adapter.setExtra(20, new SearchResultClick());
        binding.searchPromptList.setLayoutManager(new LinearLayoutManager(this));
        binding.searchPromptList.setAdapter(adapter);
        // Any scroll-state change on the result list hides the keyboard.
        binding.searchPromptList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                hideSoftInput(BaseSearchActivity.this);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
        binding.containerView.setOnClickListener(v -> onHideKeyboardClick(v));
        binding.searchBarBinding.clearAllIcon.setOnClickListener(v -> onClearClick(v));
        binding.searchBarBinding.searchTypeText.setOnClickListener(v -> onTypeSwitchClick(v));
        binding.searchBarBinding.cancelText.setOnClickListener(v -> onBackClick(v));
        binding.searchBarBinding.searchEditText.setHint(nameHint);
        binding.searchBarBinding.searchEditText.addTextChangedListener(this);
        binding.searchBarBinding.searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // In id mode this calls onSearchById directly, skipping performSearch's progress
                // dialog and list clearing. In name mode it returns the typed text straight away
                // instead of searching. Returning true consumes the action.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String txt = v.getText().toString();
                    if (searchById) {
                        onSearchById(txt);
                    } else {
                        finishWithResult(txt);
                    }
                    return true;
                }
                return false;
            }
        });
        // Shows the keyboard 500 ms later, through the decor view's message queue.
        getWindow().getDecorView().postDelayed(() -> onShowKeyboardDelayed(), 500);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fromShare = getIntent().getBooleanExtra(EXTRA_FROM_SHARE, false);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_base_search);
        initView();

        // Created after initView; scheduleSearch and onDestroy both rely on it.
        messageHandler = new WeakHandler<>(this);
    }

    @Override
    public void onDestroy() {
        // Drops any pending delayed search so it cannot run after the screen is destroyed.
        messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The clear icon is visible only while the field has text.
        binding.searchBarBinding.clearAllIcon.setVisibility(TextUtils.isEmpty(s) ? View.GONE : View.VISIBLE);
    }

    public void performSearch(String keyword) {
        showProgressDialog();
        results.clear();
        if (searchById) {
            onSearchById(keyword);
        } else {
            onSearchByName(keyword);
        }
    }

    /**
     * Each non-empty text cancels the pending message and reposts it. For example, typing "a" at 0
     * ms and "ab" at 400 ms searches only "ab", at 1400 ms. Empty text cancels all messages and
     * empties the list.
     */
    public final void scheduleSearch(String txt) {
        if (!TextUtils.isEmpty(txt)) {
            messageHandler.removeMessages(1);
            Message msg = new Message();
            msg.what = 1;
            msg.obj = txt;
            messageHandler.sendMessageDelayed(msg, 1000);
        } else {
            messageHandler.removeCallbacksAndMessages(null);
            results.clear();
            adapter.notifyDataSetChanged();
        }
    }

    public abstract void onSearchById(String id);
    public abstract void onSearchByName(String name);

    /**
     * Empty text is ignored and the screen stays open. The extra key follows the mode at the time
     * of the call.
     */
    public void finishWithResult(String result) {
        if (TextUtils.isEmpty(result)) {
            return;
        }

        Intent intent = new Intent();
        if (searchById) {
            intent.putExtra(EXTRA_KEY_ID, result);
        } else {
            intent.putExtra(EXTRA_KEY_SEARCH, result);
        }

        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Hook that lets subclasses relabel the two popup options; the default does nothing. It runs
     * before the highlight and click listeners are applied.
     */
    public void customizePopupViews(TextView tvId, TextView tvName) {

    }

    public final void showSearchTypePopup() {
        View conentView = View.inflate(this, R.layout.pop_choose_search_type, null);
        PopupWindow popupWindow = new PopupWindow(conentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x00ffffff));
        popupWindow.setClippingEnabled(false);
        popupWindow.setOutsideTouchable(true); // 设置点击popupwindow对象之外是否dismiss
        popupWindow.setFocusable(true);
        // These fixed 99×96 dp sizes replace the MATCH_PARENT values set above. The transparent
        // background plus outside-touchable lets a tap outside dismiss the popup.
        popupWindow.setWidth(DensityUtil.dpToPx(this, 99));
        popupWindow.setHeight(DensityUtil.dpToPx(this, 96));

        TextView tvId = conentView.findViewById(R.id.tv_id);
        TextView tvName = conentView.findViewById(R.id.tv_name);
        // 供子类定制弹窗选项
        customizePopupViews(tvId, tvName);
        // 点击的标记
        if (searchById) {
            tvId.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        } else {
            tvName.setTextColor(ContextCompat.getColor(this, R.color.colorAccent));
        }
        tvId.setOnClickListener(v-> selectIdSearchType(tvId, popupWindow, v));
        tvName.setOnClickListener(v-> selectNameSearchType(tvName, popupWindow, v));

        popupWindow.showAsDropDown(binding.searchBarBinding.searchTypeText);
    }

    public void showKeyboard() {
        binding.searchBarBinding.searchEditText.requestFocus();
        // Forces the text input type and the search action every time, whatever the current mode.
        binding.searchBarBinding.searchEditText.setInputType(InputType.TYPE_CLASS_TEXT);
        binding.searchBarBinding.searchEditText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        View view = getCurrentFocus();
        WLog.d(TAG, "showSoftInput:" + view.getTransitionName() + " | " + view.toString());
        InputMethodManager manager = ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE));
        manager.showSoftInput(binding.searchBarBinding.searchEditText, 0);
    }

    /**
     * Passed to the adapter as its click extra. When opened from a share, the item's search tip is
     * returned as the result; otherwise the choice goes through onResultSelected with the item's
     * title.
     */
    public class SearchResultClick {
        public void onItemClick(CaseAndShopSearchModel searchModel) {
            if (fromShare) {
                finishWithResult(searchModel.getSearchTip().toString());
            } else {
                onResultSelected(searchModel, searchModel.getTitle());
            }
        }
    }
}
