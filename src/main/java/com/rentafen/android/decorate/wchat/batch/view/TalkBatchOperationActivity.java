/*
 * Screen for picking conversations in bulk and deleting them. onCreate sets the layout, and
 * initView finds the list, the select-all label, the count label and the delete image. ho builds a
 * BatchSelectPresenter on this activity and the list and wires up the listener and the click
 * handlers. ho needs initView to have run first, because it uses the views that initView sets.
 * Each selection change rewrites the label, the count and the delete button's enabled state from
 * the presenter. Confirming delete removes the selection and closes the screen.
 */
package com.rentafen.android.decorate.wchat.batch.view;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.gmacs.activity.BaseActivity;
import com.android.gmacs.utils.j;
import com.android.gmacs.utils.r;
import com.android.gmacs.widget.GmacsDialog;
import com.rentafen.android.decorate.wchat.R;
import com.rentafen.android.decorate.wchat.batch.presenter.BatchSelectPresenter;
import com.rentafen.android.decorate.wchat.batch.presenter.SelectionListener;
import com.dortefen.wmda.autobury.WmdaAgent;

/**
 * 批量操作
 */
public class TalkBatchOperationActivity extends BaseActivity {
    RecyclerView recyclerView;//会话列表
    TextView selectAllText;//全选/取消全选
    TextView selectedCountText;//已选数量
    ImageView deleteButton;//删除
    GmacsDialog confirmDialog;// 确认弹窗

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        N(false);
        setContentView(R.layout.talk_batch_operate_layout);
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.conversation_list_layout);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        selectAllText = (TextView) findViewById(R.id.select_all_or_not_text_view);
        selectedCountText = (TextView) findViewById(R.id.select_count_text_view);
        // Shows 0 before any selection exists; the listener replaces it with the real count.
        selectedCountText.setText(getString(R.string.selected_count, 0));
        deleteButton = (ImageView) findViewById(R.id.delete_image_view);
    }

    @Override
    protected void ho() {
        // The local presenter is effectively final, so the anonymous listeners below can capture
        // it.
        BatchSelectPresenter presenter = new BatchSelectPresenter(this, recyclerView);

        // 设置回调监听
        presenter.setSelectionListener(new SelectionListener() {
            @Override
            public void onSelectionChanged() {
                // The label offers cancel-all once every row is selected and select-all otherwise,
                // so a click on it always does what it shows.
                if (presenter.isAllSelected()) {
                    selectAllText.setText(R.string.cancel_all);
                } else {
                    selectAllText.setText(R.string.select_all);
                }
                selectedCountText.setText(getString(R.string.selected_count, presenter.getSelectedCount()));
                // Example: after cancelAll the count is 0 and the button is disabled, while one
                // selected row enables it again.
                deleteButton.setEnabled(presenter.getSelectedCount() != 0);
            }
        });

        // 全选/反选
        selectAllText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // Uses the same test as the label, so a click toggles between selecting all rows
                // and clearing them.
                if (presenter.isAllSelected()) {
                    presenter.cancelAll();
                } else {
                    presenter.selectAll();
                }
            }
        });

        // 删除
        deleteButton.setEnabled(false);
        // The button starts disabled to match the initial count of 0, and only the selection
        // listener enables it.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WmdaAgent.onViewClick(v);
                // The dialog is built on the first click and kept in confirmDialog. Later clicks
                // reuse it and only refresh its title.
                if (confirmDialog == null) {
                    GmacsDialog.a_2 builder = new GmacsDialog.a_2(TalkBatchOperationActivity.this, 5);
                    final View customView = LayoutInflater.from(TalkBatchOperationActivity.this).inflate(R.layout.wchat_custom_dialog_layout, null);
                    // The width is 80% of r.screenWidth, truncated by the int cast. Example: 1080
                    // gives 864.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) (r.screenWidth * 0.8), ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.gravity = Gravity.CENTER;
                    customView.setLayoutParams(layoutParams);

                    TextView tvTitle = (TextView) customView.findViewById(R.id.tv_title);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tvTitle.getLayoutParams();
                    int marginTop = j.i(32f);
                    int marginBottom = j.i(19f);
                    int margin = j.i(13.5f);
                    lp.setMargins(margin, marginTop, margin, marginBottom);
                    tvTitle.setLayoutParams(lp);
                    customView.findViewById(R.id.tv_name).setVisibility(View.GONE);
                    confirmDialog = builder.p(customView).oe();
                    // Back-key cancel is turned off, so the dialog closes only through its two
                    // buttons.
                    confirmDialog.setCancelable(false);
                    customView.findViewById(R.id.tv_neg_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            confirmDialog.dismiss();
                        }
                    });
                    customView.findViewById(R.id.tv_pos_btn).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            WmdaAgent.onViewClick(v);
                            // The dialog is dismissed before finish, then deletion is requested
                            // and the activity finishes without waiting for the presenter's
                            // callback.
                            confirmDialog.dismiss();
                            presenter.deleteSelected();
                            finish();
                        }
                    });
                }
                // The isShowing check keeps a repeated tap from showing the dialog again. The
                // title is set anew on each show, so the count in the message matches the current
                // selection.
                if (confirmDialog != null && !confirmDialog.isShowing()) {
                    ((TextView) confirmDialog.findViewById(R.id.tv_title)).setText(getResources().getString(R.string.confirm_delete, presenter.getSelectedCount()));
                    confirmDialog.show();
                }
            }
        });

    }
}
