/*
 * Renders an evaluation card message and submits the choice made on it. createView inflates the
 * card and wires the commit and remark clicks. setMessage must run for each bound message: it
 * resets the commit state, fills the title, the satisfy layout and the labels, then picks one of
 * two views. A non-zero status gives a read-only result view; status 0 gives an editable view
 * whose commit button follows the message's temporary selection and remark. submitEvaluation
 * checks that same temporary data and sends it through the chat session's business manager. The
 * satisfy layout is created once, reused, and reports resets back here so the list scrolls to the
 * bottom.
 */
package chat.message.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.widget.EvaluationCardTitleLayout;
import com.android.gmacs.chat.view.widget.EvaluationLabelsLayout;
import com.android.gmacs.chat.view.widget.ResetListener;
import com.android.gmacs.chat.view.widget.SatisfyLayout;
import com.android.gmacs.utils.NetworkUtil;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.parse.evaluation.EvaluationCard1Result;
import com.common.gmacs.parse.evaluation.EvaluationOption;
import com.common.gmacs.parse.evaluation.EvaluationOptionResult;

import app.chat.list.ChatActionCallback;
import app.chat.list.LabelCount;
import app.media.ToastUtil;

import java.util.ArrayList;

public class EvaluationCardView extends IMMessageView implements ResetListener {

    public EvaluationCardTitleLayout titleLayout;
    public LinearLayout satisfyContainer;
    public EvaluationLabelsLayout labelsLayout;
    public View divider;
    public SatisfyLayout satisfyLayout;
    public TextView tipsView;
    public TextView remarkView;
    public TextView commitView;

    /**
     * Message last bound by setMessage; the click handlers and submitEvaluation read it, so they
     * rely on setMessage having run first.
     */
    public IMEvaluationCard1Msg cardMessage;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup parent, int viewWidth) {
        rootView = inflater.inflate(R.layout.gmacs_evaluation_card_item, parent, false);
        titleLayout = rootView.findViewById(R.id.titleContainer);
        satisfyContainer = rootView.findViewById(R.id.satisfyContainer);
        labelsLayout = rootView.findViewById(R.id.labelsContainer);
        tipsView = rootView.findViewById(R.id.tips);
        remarkView = rootView.findViewById(R.id.remarkInfo);
        divider = rootView.findViewById(R.id.line);
        commitView = rootView.findViewById(R.id.commit);

        // Commit clicks go straight to submitEvaluation, which repeats its own checks; setMessage
        // and resetCommitState only toggle the button's clickable flag and colour.
        commitView.setOnClickListener(v -> onCommitClick(v));
        remarkView.setOnClickListener(v -> onRemarkClick(v));
        return rootView;
    }

    private void onCommitClick(View view) {
        submitEvaluation();
    }

    private void onRemarkClick(View view) {
        // Passes the bound card to the listener's onMessageSelected; what follows is decided by
        // that listener.
        listener.onMessageSelected(cardMessage);
    }

    @Override
    public void setMessage(IMMessage msg) {
        // Reset comes before anything else so a remark or an enabled commit button left from the
        // message previously bound to this view does not carry over.
        super.setMessage(msg);
        //重置数据
        resetCommitState();
        //获取数据
        this.cardMessage = (IMEvaluationCard1Msg) msg;

        //title
        if (cardMessage.mStatus == 0) {
            // Status 0 is the branch that shows the commit button below, so only that state gets
            // the tip saying the other side cannot see this evaluation result; any other status
            // clears the tip.
            titleLayout.setTitleAndTip(cardMessage.mTitle, "对方无法查看本次评价结果，请放心填写");
        } else {
            titleLayout.setTitleAndTip(cardMessage.mTitle, "");
        }
        //satisfy
        showSatisfyLayout(cardMessage);
        //labels
        labelsLayout.bind(cardMessage);

        // Non-zero status shows the submitted result read-only: tips shown, commit button and
        // divider hidden.
        if (cardMessage.mStatus != 0) {
            tipsView.setVisibility(View.VISIBLE);
            remarkView.setVisibility(View.GONE);
            commitView.setVisibility(View.GONE);
            divider.setVisibility(View.GONE);
            // Finds the option whose mIndex equals the submitted option's mIndex and shows the
            // remark only if that result carries non-empty text; if no option matches, the remark
            // stays hidden from the line above. This path assumes mEvaluationResult and its
            // mSelectOption are set whenever status is non-zero.
            for (int i = 0; i < cardMessage.mEvaluationOptions.size(); i++) {
                EvaluationOption option = cardMessage.mEvaluationOptions.get(i);
                EvaluationCard1Result result = cardMessage.mEvaluationResult;
                if (result.mSelectOption.mIndex == option.mIndex) {
                    if (TextUtils.isEmpty(result.mSelectOption.mRemark)) {
                        remarkView.setVisibility(View.GONE);
                    } else {
                        remarkView.setVisibility(View.VISIBLE);
                        remarkView.setText(cardMessage.mEvaluationResult.mSelectOption.mRemark);
                    }
                    break;
                }
            }
        } else {
            tipsView.setVisibility(View.GONE);
            commitView.setVisibility(View.VISIBLE);
            // Editable state: commit is enabled only when an option is chosen (not -1) and, if
            // that option's mRequired is 1, the temporary remark is non-empty. Example: option
            // with index 1 chosen, mRequired 1, empty remark, so the button stays grey and
            // unclickable until a later setMessage sees a remark.
            if (cardMessage.mTemporary != null && cardMessage.mTemporary.mTemporaryOption != -1) {  //当前评价满意度
                // 选择了评价选项
                for (int i = 0; i < cardMessage.mEvaluationOptions.size(); i++) {
                    EvaluationOption option = cardMessage.mEvaluationOptions.get(i);
                    if (cardMessage.mTemporary.mTemporaryOption == option.mIndex) {
                        if (option.mRemarkInfo.mRequired == 1) { //如果需要评论点击提交
                            if (TextUtils.isEmpty(cardMessage.mTemporary.mTemporaryRemark)) {
                                commitView.setClickable(false);
                                commitView.setTextColor(rootView.getResources().getColor(R.color.evaluation_satisfy_unSelect));
                            } else {
                                commitView.setClickable(true);
                                commitView.setTextColor(rootView.getResources().getColor(R.color.evaluation_label_select));
                            }
                        } else { //如果不需要评论，直接可以点击提交
                            commitView.setClickable(true);
                            commitView.setTextColor(rootView.getResources().getColor(R.color.evaluation_label_select));
                        }
                        // The remark row appears once an option matching the temporary choice is
                        // found, whether or not a remark is required.
                        remarkView.setVisibility(View.VISIBLE);
                        break;
                    }
                }
            } else {
                // No temporary data or no option chosen: remark hidden and commit disabled.
                remarkView.setVisibility(View.GONE);
                commitView.setClickable(false);
                commitView.setTextColor(rootView.getResources().getColor(R.color.evaluation_satisfy_unSelect));
            }
            divider.setVisibility(View.VISIBLE);
            // Restores a remark entered earlier; an empty one leaves the text cleared by
            // resetCommitState.
            if (cardMessage.mTemporary != null) {   //显示备注信息
                if (!TextUtils.isEmpty(cardMessage.mTemporary.mTemporaryRemark))
                    remarkView.setText(cardMessage.mTemporary.mTemporaryRemark);
            }
        }
    }

    /**
     * Checks run in order (not the sender's own card, network ready, temporary data present, an
     * option chosen, required remark filled), and the first failure shows a toast and returns
     * before anything is sent.
     */
    public final void submitEvaluation() {
        if (sentBySelf) {
            ToastUtil.showToastText("自己发起的评价邀请，不可自己评价。");
            return;
        }
        if (!NetworkUtil.isNetworkReady()) {
            ToastUtil.showToastText("网络不通,请重试");
            return;
        }
        if (cardMessage.mTemporary == null) {
            ToastUtil.showToastText("请填写评价卡片");
            return;
        }
        if (cardMessage.mTemporary.mTemporaryOption == -1) {
            ToastUtil.showToastText("请填选择满意度");
            return;
        }
        EvaluationOption evaluationOption;
        // Uses the temporary option as a position in mEvaluationOptions, so it must be a valid
        // index into that list.
        evaluationOption = cardMessage.mEvaluationOptions.get(cardMessage.mTemporary.mTemporaryOption);
        if (evaluationOption != null && evaluationOption.mRemarkInfo != null
                && evaluationOption.mRemarkInfo.mRequired == 1) {
            if (TextUtils.isEmpty(cardMessage.mTemporary.mTemporaryRemark)) {
                ToastUtil.showToastText("请您对本次填写本次评价");
                return;
            }
        }
        // The result carries the card's extra plus the chosen option's index, title and level, the
        // temporary labels and the remark.
        EvaluationCard1Result result = new EvaluationCard1Result();
        result.mExtra = cardMessage.extra;
        EvaluationOptionResult selectOptionResult = new EvaluationOptionResult();
        selectOptionResult.mIndex = cardMessage.mTemporary.mTemporaryOption;
        selectOptionResult.mLabels = cardMessage.mTemporary.mTemporaryLabels;
        selectOptionResult.mTitle = cardMessage.mEvaluationOptions.get(cardMessage.mTemporary.mTemporaryOption).mTitle;
        selectOptionResult.mLevel = cardMessage.mEvaluationOptions.get(cardMessage.mTemporary.mTemporaryOption).mLevel;
        selectOptionResult.mRemark = cardMessage.mTemporary.mTemporaryRemark;
        result.mSelectOption = selectOptionResult;

        // Sent with the original message's id, sender, receiver, show type and scene; only a
        // non-zero error code is surfaced, as a toast of the returned message, and this view
        // changes nothing on success.
        chatSession.getClient().getBusinessManager().commitEvaluationCard1Result(
                cardMessage.message.mMsgId,
                cardMessage.message.mSenderInfo,
                cardMessage.message.mReceiverInfo,
                cardMessage.getShowType(),
                cardMessage.mBusScene,
                result, new ClientManager.CallBack() {
                    @Override
                    public void done(int errorCode, String errorMessage) {
                        if (errorCode != 0) {
                            ToastUtil.showToastText(errorMessage);
                        }
                    }
                });

    }

    /**
     * Inflates the satisfy layout into its container only on the first call and registers this
     * view as its reset listener; later binds reuse it and just call bind.
     */
    public final void showSatisfyLayout(IMEvaluationCard1Msg model) {
        if (satisfyLayout == null) {
            satisfyLayout = (SatisfyLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.gmacs_evaluation_satisfy, satisfyContainer, false);
            satisfyContainer.addView(satisfyLayout);
            satisfyLayout.setListener(this);
        }
        satisfyLayout.bind(model);
    }

    /**
     * Clears the remark text and greys out and disables commit; setMessage calls it before
     * deciding the new state.
     */
    public final void resetCommitState() {
        remarkView.setText("");
        commitView.setClickable(false);
        commitView.setTextColor(rootView.getResources().getColor(R.color.evaluation_satisfy_unSelect));
    }

    @Override
    public void onReset() {
        // A reset from the satisfy layout scrolls the chat to the bottom; skipped when no listener
        // is attached.
        if (listener != null) {
            ChatActionCallback callback = listener;
            callback.onScrollToBottom();
        }
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        ArrayList<LabelCount> labelCountList = new ArrayList<>();
        labelCountList.add(new LabelCount("删除", R.drawable.wchat_icon_msg_long_click_delete));
        labelCountList.add(new LabelCount("撤回", R.drawable.wchat_icon_msg_long_click_revoke));
        labelCountList.add(new LabelCount("多选", R.drawable.wchat_icon_msg_long_click_multiselect));
        return labelCountList;
    }

}
