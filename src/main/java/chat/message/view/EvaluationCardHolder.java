/*
 * Binds an evaluation-card chat message to a form of rating dimensions, a remark field and a
 * commit button, and submits the filled form. createView inflates the layout and adds a
 * DimensionLayout into satisfyContainer, so it must run before setMessage, which writes to those
 * views. While mStatus is 0 the card is editable and shows the draft held in mTemporary; any other
 * status shows the stored result read-only. commitEvaluation checks that draft, turns it into an
 * EvaluationCard2Result and sends it through the chat session's business manager, showing a toast
 * only when the call fails.
 */
package chat.message.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.gmacs.R;
import com.android.gmacs.chat.view.widget.DimensionLayout;
import com.android.gmacs.chat.view.widget.EvaluationCardTitleLayout;
import com.android.gmacs.chat.view.widget.ResetListener;
import com.android.gmacs.utils.NetworkUtil;
import com.common.gmacs.core.ClientManager;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMEvaluationCard2Msg;
import com.common.gmacs.parse.evaluation.BaseEvaluationDimension;
import com.common.gmacs.parse.evaluation.EvaluationCard2Result;
import com.common.gmacs.parse.evaluation.EvaluationCard2Temporary;
import com.common.gmacs.parse.evaluation.EvaluationDimensionResult;
import com.common.gmacs.parse.message.Message;

import app.chat.list.LabelCount;
import app.media.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class EvaluationCardHolder extends IMMessageView implements ResetListener {
    public IMEvaluationCard2Msg evaluationCard;
    public LinearLayout satisfyContainer;
    public TextView remarkInfo;
    public TextView tips;
    public View line;
    public TextView commit;
    public EvaluationCardTitleLayout titleContainer;
    public DimensionLayout dimensionLayout;

    @Override
    public void setMessage(IMMessage message) {
        super.setMessage(message);
        // Holders are reused for other messages, so the old remark is cleared first; without this,
        // a card with no draft remark would show the previous card's text.
        clearRemark();
        this.evaluationCard = (IMEvaluationCard2Msg) message;
        // Status 0 marks a card still open for input, which gets the tip text; any other status
        // gets an empty tip.
        if (evaluationCard.mStatus == 0) {
            titleContainer.setTitleAndTip(evaluationCard.mTitle, "对方无法查看本次评价结果，请放心填写");
        } else {
            titleContainer.setTitleAndTip(evaluationCard.mTitle, "");
        }
        dimensionLayout.bind(evaluationCard);
        // The holder registers itself so DimensionLayout can call onReset back on it.
        dimensionLayout.setListener(this);
        if (evaluationCard.mStatus == 0) {
            tips.setVisibility(View.GONE);
            remarkInfo.setVisibility(View.VISIBLE);
            EvaluationCard2Temporary temporary = evaluationCard.mTemporary;
            if (temporary != null && !TextUtils.isEmpty(temporary.mTemporaryRemark)) {
                remarkInfo.setText(evaluationCard.mTemporary.mTemporaryRemark);
            }
            line.setVisibility(View.VISIBLE);
            commit.setVisibility(View.VISIBLE);

            // The commit button becomes clickable only when the draft has as many entries as the
            // card has dimensions; for example, 3 dimensions with 2 chosen leave it unclickable
            // and greyed.
            if (temporary != null && evaluationCard.mTemporary.mTemporaryHashMap.size() == evaluationCard.mDimensions.size()) {
                // With a required remark and an empty draft remark, the button stays clickable but
                // takes the unselected colour, so it is commitEvaluation's remark check that stops
                // the submit.
                if (evaluationCard.mRemarkInfo.mRequired == 1) {
                    if (!TextUtils.isEmpty(evaluationCard.mTemporary.mTemporaryRemark)) {
                        commit.setClickable(true);
                        commit.setTextColor(rootView.getResources().getColor(R.color.evaluation_label_select));
                    } else {
                        commit.setClickable(true);
                        commit.setTextColor(rootView.getResources().getColor(R.color.evaluation_satisfy_unSelect));
                    }
                } else {
                    commit.setClickable(true);
                    commit.setTextColor(rootView.getResources().getColor(R.color.evaluation_label_select));
                }
            } else {
                commit.setClickable(false);
                commit.setTextColor(rootView.getResources().getColor(R.color.evaluation_satisfy_unSelect));
            }
        } else {
            // A submitted card hides the commit button and divider, shows the tips view, and shows
            // the remark only when the result has a non-empty one.
            commit.setVisibility(View.GONE);
            EvaluationCard2Result evaluationResult = evaluationCard.mEvaluationResult;
            if (evaluationResult != null && !TextUtils.isEmpty(evaluationResult.mRemark)) {
                remarkInfo.setVisibility(View.VISIBLE);
                remarkInfo.setText(evaluationCard.mEvaluationResult.mRemark);
            } else {
                remarkInfo.setVisibility(View.GONE);
            }
            line.setVisibility(View.GONE);
            tips.setVisibility(View.VISIBLE);
        }
    }

    private void onCommitClick(View v) {
        commitEvaluation();
    }

    /**
     * Tapping the remark hands the card to the list listener's onMessageSelected; before any
     * message is bound, the tap does nothing.
     */
    private void onRemarkClick(View v) {
        if (null != evaluationCard) {
            listener.onMessageSelected(evaluationCard);
        }
    }

    /**
     * The checks run in order and stop at the first failure with a toast: the card was sent by
     * this user, there is no network, there is no draft, the selection map is null or empty, a
     * required remark is missing, and finally any card dimension has no draft entry.
     */
    public final void commitEvaluation() {
        if (sentBySelf) {
            ToastUtil.showToastText("自己发起的评价邀请，不可自己评价。");
            return;
        }

        if (!NetworkUtil.isNetworkReady()) {
            ToastUtil.showToastText("网络不通,请重试");
            return;
        }

        EvaluationCard2Temporary temporary = evaluationCard.mTemporary;
        if (null == temporary) {
            ToastUtil.showToastText("请填写评价卡片");
            return;
        }

        HashMap<Integer, Integer> hashMap = temporary.mTemporaryHashMap;
        if (null != hashMap && hashMap.size() != 0) {

            if (evaluationCard.mRemarkInfo.mRequired == 1 && TextUtils.isEmpty(temporary.mTemporaryRemark)) {
                ToastUtil.showToastText("请您对本次填写本次评价");
                return;
            }

            // The result carries the message's extra and the draft remark unchanged.
            EvaluationCard2Result result = new EvaluationCard2Result();
            result.mExtra = ((IMMessage) evaluationCard).extra;
            result.mRemark = temporary.mTemporaryRemark;
            result.mDimensions = new ArrayList<>();
            for (int i = 0; i < evaluationCard.mDimensions.size(); i++) {
                BaseEvaluationDimension baseEvaluationDimension = evaluationCard.mDimensions.get(i);
                // The loop walks the card's dimensions, not the draft's keys, so extra draft keys
                // are ignored. A missing dimension aborts the submit and discards the partly built
                // result.
                if (!temporary.mTemporaryHashMap.containsKey(baseEvaluationDimension.mIndex)) {
                    ToastUtil.showToastText("请完善选择维度");
                    return;
                }
                EvaluationDimensionResult evaluationDimensionResult = new EvaluationDimensionResult();
                // Draft values are stored one lower than the score that is sent: a stored 2 goes
                // out as score 3.
                evaluationDimensionResult.mScore = temporary.mTemporaryHashMap.get(baseEvaluationDimension.mIndex) + 1;
                evaluationDimensionResult.mIndex = baseEvaluationDimension.mIndex;
                evaluationDimensionResult.mTitle = baseEvaluationDimension.mTitle;
                result.mDimensions.add(evaluationDimensionResult);
            }
            final Message message = evaluationCard.message;
            // The submit is asynchronous. Its callback only shows the returned message when
            // errCode is non-zero; a success does not redraw this view.
            chatSession.getClient().getBusinessManager().commitEvaluationCard2Result(
                    message.mMsgId, message.mSenderInfo, message.mReceiverInfo,
                    evaluationCard.getShowType(), evaluationCard.mBusScene,
                    result, new ClientManager.CallBack() {
                        @Override
                        public void done(int errCode, String msg) {
                            if (errCode != 0) {
                                ToastUtil.showToastText(msg);
                            }
                        }
                    });


        } else {
            ToastUtil.showToastText("请填选择维度");
        }
    }


    public final void clearRemark() {
        remarkInfo.setText("");
    }

    @Override
    public void onReset() {
        // DimensionLayout reports a reset through ResetListener, and the holder responds by asking
        // the list listener to scroll to the bottom.
        listener.onScrollToBottom();
    }

    @Override
    public ArrayList<LabelCount> getPopItems() {
        // The long-press menu is always the same three entries (delete, revoke, multi-select),
        // whatever the message is.
        ArrayList<LabelCount> popItems = new ArrayList<>();
        popItems.add(new LabelCount("删除", R.drawable.wchat_icon_msg_long_click_delete));
        popItems.add(new LabelCount("撤回", R.drawable.wchat_icon_msg_long_click_revoke));
        popItems.add(new LabelCount("多选", R.drawable.wchat_icon_msg_long_click_multiselect));
        return popItems;
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, int rawWidth) {
        rootView = inflater.inflate(R.layout.gmacs_evaluation_card_item, container, false);
        titleContainer = rootView.findViewById(R.id.titleContainer);
        satisfyContainer = rootView.findViewById(R.id.satisfyContainer);
        remarkInfo = rootView.findViewById(R.id.remarkInfo);
        line = rootView.findViewById(R.id.line);
        tips = rootView.findViewById(R.id.tips);
        commit = rootView.findViewById(R.id.commit);
        commit.setOnClickListener(v -> onCommitClick(v));
        // The DimensionLayout is inflated once per holder into satisfyContainer and is rebound for
        // each message in setMessage.
        dimensionLayout = (DimensionLayout) inflater.inflate(R.layout.gmacs_dimension_container, satisfyContainer, false);
        satisfyContainer.addView(dimensionLayout);
        remarkInfo.setOnClickListener(v -> onRemarkClick(v));
        return rootView;
    }

}
