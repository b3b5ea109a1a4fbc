/*
 * Renders an evaluation card message either as a row of star views, when the message carries
 * exactly five options, or as two or three option buttons, when it carries two or three, and keeps
 * the user's pending pick. bind must run first: it looks up the child views, clears them through
 * resetViews, and then draws either the stored result or the pending choice held in mTemporary.
 * Clicks go through the two listener fields to selectStar or selectOption. Those methods write the
 * picked option index into mTemporary.mTemporaryOption, clear mTemporaryLabels when that index
 * changes, and call the injected ResetListener.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.android.gmacs.R;
import com.common.gmacs.msg.IMMessage;
import com.common.gmacs.msg.data.IMEvaluationCard1Msg;
import com.common.gmacs.parse.evaluation.BaseEvaluationOption;
import com.common.gmacs.parse.evaluation.EvaluationCard1Temporary;
import com.common.gmacs.parse.evaluation.EvaluationOption;
import com.dortefen.wmda.autobury.WmdaAgent;

import java.util.ArrayList;
import java.util.HashMap;

public class SatisfyLayout extends LinearLayout {

    /**
     * Filled by initViews in layout order, so a star's position in this list is the option index
     * that selectStar stores and bind reads back.
     */
    public ArrayList<ImageView> starViews = new ArrayList<>();
    public LinearLayout starContainer;
    public LinearLayout oneLayout;
    public LinearLayout twoLayout;
    public LinearLayout threeLayout;
    public ImageView btnOne;
    public TextView textOne;
    public ImageView btnTwo;
    public TextView textTwo;
    public ImageView btnThree;
    public TextView textThree;
    /**
     * Maps each option button to the option drawn on it. It is filled only while the message is
     * unrated (mStatus 0), so after resetViews clears it, clicks on a rated card find no option.
     */
    public HashMap<ImageView, EvaluationOption> optionByView = new HashMap<>();
    /**
     * bind sets this and currentMessage to the same message; the star path reads this field, while
     * the option path and the bind helpers read currentMessage.
     */
    public IMEvaluationCard1Msg message;
    public View placeholderView;
    public IMEvaluationCard1Msg currentMessage;
    public ResetListener listener;

    public SatisfyLayout(Context context) {
        this(context, null);
    }

    public SatisfyLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SatisfyLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Handles an option-button click: it looks up the option, creates mTemporary with -1 meaning
     * nothing is picked yet, and stores the new index. It changes no button image itself. Picking
     * the option already stored calls bind on the same message, which redraws it as selected. A
     * different pick clears the labels tied to the old index and calls the listener.
     */
    public final void selectOption(View v) {
        ImageView vv = (ImageView) v;
        BaseEvaluationOption clickedOption = optionByView.get(vv);
        if (currentMessage.mTemporary == null) {
            currentMessage.mTemporary = new EvaluationCard1Temporary();
            currentMessage.mTemporary.mTemporaryOption = -1;
        }
        // Null when the map was not filled, as on a rated card; then the click leaves behind at
        // most a freshly created mTemporary.
        if (clickedOption != null) {
            if (clickedOption.mIndex != currentMessage.mTemporary.mTemporaryOption) {
                //确定了选择了某一个option后，此时默认当前选择的index作为temporaryLabels的index
                currentMessage.mTemporary.mTemporaryOption = clickedOption.mIndex;
                //判断temporaryLabels中记录的index是否相等，如果不是，则清空
                if (currentMessage.mTemporary.mTemporaryLabels != null) {
                    currentMessage.mTemporary.mTemporaryLabels.clear();
                }

                //调用外部接口，监听点击的事件
                if (listener != null) {
                    listener.onReset();
                }
            } else {
                bind(currentMessage);
            }
        }

    }

    /**
     * Handles a star click on an unrated card by moving the highlighted run of stars so it ends at
     * the clicked star, and stores that star's position as the pick. Example: with stars 0 to 3
     * selected (mTemporaryOption 3), a click on star 1 gives used 2, so stars 2 and 3 turn
     * unselected. Clicking the star already stored matches neither branch, so the images stay and
     * only the listener fires.
     */
    public final void selectStar(View v) {
        if (message.mStatus == 0) {
            EvaluationCard1Temporary temporary = message.mTemporary;
            if (temporary == null) {
                temporary = new EvaluationCard1Temporary();
                message.mTemporary = temporary;
                temporary.mTemporaryOption = -1;
            }
            int index = starViews.indexOf(v);
            int used = index + 1;
            int green = temporary.mTemporaryOption;
            if (used <= green) {
                //点击位置之后已选中的星星全部取消选中
                for (int i = used; i <= temporary.mTemporaryOption; i++) {
                    starViews.get(i).setImageResource(R.drawable.gmacs_star_unselect);
                }
            } else if (index > green) {
                //把当前已选位置到点击位置之间的星星全部选中，尚未选择过时从第一颗开始
                for (int i = green; i <= index; i++) {
                    if (temporary.mTemporaryOption == -1) {
                        i = 0;
                        if (temporary.mTemporaryOption != index) {
                            temporary.mTemporaryOption = index;
                            if (temporary.mTemporaryLabels != null) {
                                temporary.mTemporaryLabels.clear();
                            }
                        }
                    }
                    starViews.get(i).setImageResource(R.drawable.gmacs_star_select);
                }
            }

            //判断temporaryLabels中记录的index是否相等，如果不是，则清空
            if (temporary.mTemporaryOption != index) {
                temporary.mTemporaryOption = index;

                if (temporary.mTemporaryLabels != null) {
                    temporary.mTemporaryLabels.clear();
                }
            }
            //确定已经选择过了
            temporary.mTemporaryOption = index;
            //调用外部接口，监听点击的事件
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    /**
     * 初始化控件
     */
    public void initViews() {
        // Children are looked up under this layout, so they must already be inflated when bind
        // calls this.
        oneLayout = (LinearLayout) findViewById(R.id.oneLayout);
        twoLayout = (LinearLayout) findViewById(R.id.twoLayout);
        threeLayout = (LinearLayout) findViewById(R.id.threeLayout);

        btnOne = (ImageView) findViewById(R.id.btnOne);
        btnOne.setTag(0);
        btnTwo = (ImageView) findViewById(R.id.btnTwo);
        btnTwo.setTag(1);
        btnThree = (ImageView) findViewById(R.id.btnThree);
        btnThree.setTag(2);

        textOne = (TextView) findViewById(R.id.textOne);
        textTwo = (TextView) findViewById(R.id.textTwo);
        textThree = (TextView) findViewById(R.id.textThree);

        starContainer = (LinearLayout) findViewById(R.id.starContainer);
        starViews.add((ImageView) findViewById(R.id.starOne));
        starViews.add((ImageView) findViewById(R.id.starTwo));
        starViews.add((ImageView) findViewById(R.id.starThree));
        starViews.add((ImageView) findViewById(R.id.starFour));
        starViews.add((ImageView) findViewById(R.id.starFive));

        btnOne.setOnClickListener(optionClickListener);
        btnTwo.setOnClickListener(optionClickListener);
        btnThree.setOnClickListener(optionClickListener);
        // Every star shares one listener; selectStar tells them apart by their position in
        // starViews.
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setOnClickListener(starClickListener);
        }
    }

    /**
     * Both listeners pass the click to WmdaAgent.onViewClick before handling it. As field
     * initializers, they are set by the time initViews attaches them.
     */
    public OnClickListener optionClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            selectOption(v);
        }
    };

    public OnClickListener starClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            WmdaAgent.onViewClick(v);
            selectStar(v);
        }
    };

    /**
     * Lays out two options in the first and third slots, hides the middle one, and puts the lower
     * mLevel first. While unrated it maps both buttons and highlights the pending pick: a stored
     * index equal to the left option selects it, and any other index selects the right one. Once
     * rated it reads mEvaluationResult.mSelectOption.mIndex and hides the slot that was not
     * picked.
     */
    public final void bindTwoOptions() {
        //只有二个选项的情况下
        twoLayout.setVisibility(GONE);
        oneLayout.setVisibility(VISIBLE);
        threeLayout.setVisibility(VISIBLE);

        BaseEvaluationOption left = currentMessage.mEvaluationOptions.get(0);
        BaseEvaluationOption right = currentMessage.mEvaluationOptions.get(1);
        //两个选项按mLevel由小到大排序
        if (left.mLevel > right.mLevel) {
            BaseEvaluationOption temporary = left;
            left = right;
            right = temporary;
        }

        textOne.setText(left.mTitle);
        textThree.setText(right.mTitle);

        if (currentMessage.mStatus == 0) {
            //待评价
            btnOne.setImageResource(R.drawable.gmac_evaluation_satisfy_unselect);
            // The cast expects each entry to be an EvaluationOption, as the mEvaluationOptions
            // list type declares.
            optionByView.put(btnOne, (EvaluationOption) left);

            btnThree.setImageResource(R.drawable.gmac_evaluation_unsatisfy_unselect);
            optionByView.put(btnThree, (EvaluationOption) right);

            if (currentMessage.mTemporary != null && currentMessage.mTemporary.mTemporaryOption != -1) {
                if (currentMessage.mTemporary.mTemporaryOption == left.mIndex) {
                    //初始化界面绘制，索引匹配，选中即可
                    btnOne.setImageResource(R.drawable.gmac_evaluation_satisfy_select);
                    textOne.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                } else {
                    //初始化界面绘制，索引匹配，选中即可
                    btnThree.setImageResource(R.drawable.gmac_evaluation_unsatisfy_select);
                    textThree.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                }
            }

        } else {
            //已评价
            int status = currentMessage.mEvaluationResult.mSelectOption.mIndex;
            if (status == left.mIndex) {
                btnOne.setImageResource(R.drawable.gmac_evaluation_satisfy_select);
                textOne.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                threeLayout.setVisibility(GONE);
            } else {
                btnThree.setImageResource(R.drawable.gmac_evaluation_unsatisfy_select);
                textThree.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                oneLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Works like bindTwoOptions but uses all three slots; once rated, only the slot matching the
     * result stays visible, and an index matching neither left nor right falls to the third.
     */
    public final void bindThreeOptions() {
        //说明有三个选项
        twoLayout.setVisibility(VISIBLE);
        oneLayout.setVisibility(VISIBLE);
        threeLayout.setVisibility(VISIBLE);

        BaseEvaluationOption left = currentMessage.mEvaluationOptions.get(0);
        BaseEvaluationOption right = currentMessage.mEvaluationOptions.get(1);
        BaseEvaluationOption choice = currentMessage.mEvaluationOptions.get(2);
        //三个选项按mLevel由小到大排序
        if (left.mLevel > right.mLevel) {
            BaseEvaluationOption temporary = left;
            left = right;
            right = temporary;
        }
        if (left.mLevel > choice.mLevel) {
            //left > choice
            BaseEvaluationOption temporary = left;
            left = choice;
            choice = temporary;
        }
        if (right.mLevel > choice.mLevel) {
            BaseEvaluationOption temporary = right;
            right = choice;
            choice = temporary;
        }

        textOne.setText(left.mTitle);
        textTwo.setText(right.mTitle);
        textThree.setText(choice.mTitle);

        if (currentMessage.mStatus == 0) {
            //待评价
            btnOne.setImageResource(R.drawable.gmac_evaluation_satisfy_unselect);
            optionByView.put(btnOne, (EvaluationOption) left);

            btnTwo.setImageResource(R.drawable.gmac_evaluation_commonly_unselect);
            optionByView.put(btnTwo, (EvaluationOption) right);

            btnThree.setImageResource(R.drawable.gmac_evaluation_unsatisfy_unselect);
            optionByView.put(btnThree, (EvaluationOption) choice);

            // Any stored index that matches neither left nor right highlights the third slot.
            if (currentMessage.mTemporary != null && currentMessage.mTemporary.mTemporaryOption != -1) {
                if (currentMessage.mTemporary.mTemporaryOption == left.mIndex) {
                    //初始化界面绘制，索引匹配，选中即可
                    btnOne.setImageResource(R.drawable.gmac_evaluation_satisfy_select);
                    textOne.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                } else if (currentMessage.mTemporary.mTemporaryOption == right.mIndex) {
                    //初始化界面绘制，索引匹配，选中即可
                    btnTwo.setImageResource(R.drawable.gmac_evaluation_commonly_select);
                    textTwo.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                } else {
                    //初始化界面绘制，索引匹配，选中即可
                    btnThree.setImageResource(R.drawable.gmac_evaluation_unsatisfy_select);
                    textThree.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                }
            }

        } else {
            //已评价
            int status = currentMessage.mEvaluationResult.mSelectOption.mIndex;
            if (status == left.mIndex) {
                btnOne.setImageResource(R.drawable.gmac_evaluation_satisfy_select);
                textOne.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                twoLayout.setVisibility(GONE);
                threeLayout.setVisibility(GONE);

            } else if (status == right.mIndex) {
                btnTwo.setImageResource(R.drawable.gmac_evaluation_commonly_select);
                textTwo.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                oneLayout.setVisibility(GONE);
                threeLayout.setVisibility(GONE);

            } else {
                btnThree.setImageResource(R.drawable.gmac_evaluation_unsatisfy_select);
                textThree.setTextColor(getResources().getColor(R.color.evaluation_satisfy_select));
                oneLayout.setVisibility(GONE);
                twoLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * Rebuilds the card for one message. resetViews runs before currentMessage is set, clearing
     * images, texts, colours and the option map left from an earlier message.
     */
    public void bind(IMMessage msg) {
        initViews();
        message = (IMEvaluationCard1Msg) msg;
        resetViews();//先进行view的reset
        currentMessage = message;
        ArrayList<EvaluationOption> option = currentMessage.mEvaluationOptions;
        // A null option list counts as zero, which hides the star row and shows no button slot.
        int count = option != null ? option.size() : 0;
        if (count == 5) {
            starContainer.setVisibility(VISIBLE);
            if (currentMessage.mStatus == 1 && currentMessage.mEvaluationResult != null) {
                //由于5星级布局是共用布局，已经评价数据渲染，此时数据选择不同的index即可
                int position = currentMessage.mEvaluationResult.mSelectOption.mLevel;
                for (int i = 0; i <= position; i++) {
                    if (i < starViews.size()) {
                        starViews.get(i).setImageResource(R.drawable.gmacs_star_select);
                    }
                }

            } else if (currentMessage.mStatus == 0 && currentMessage.mTemporary != null) {
                // A pending pick selects stars 0 through the stored index, matching what
                // selectStar drew.
                if (currentMessage.mTemporary.mTemporaryOption != -1) {
                    for (int i = 0; i < currentMessage.mTemporary.mTemporaryOption + 1; i++) {
                        starViews.get(i).setImageResource(R.drawable.gmacs_star_select);
                    }
                }
            }
        } else {
            starContainer.setVisibility(GONE);
        }

        if (count == 3 || count == 2) {

            // All three slots are shown here, and the helpers then hide the ones they don't use.
            oneLayout.setVisibility(VISIBLE);
            twoLayout.setVisibility(VISIBLE);
            threeLayout.setVisibility(VISIBLE);

            if (count == 2) {
                bindTwoOptions();
            }

            if (count == 3) {
                bindThreeOptions();
            }
        }
    }


    /**
     * 重置View
     */
    public void resetViews() {
        // Uses the views that initViews looked up, so it must run after initViews.
        oneLayout.setVisibility(GONE);
        twoLayout.setVisibility(GONE);
        threeLayout.setVisibility(GONE);
        textOne.setText("");
        textTwo.setText("");
        textThree.setText("");
        textOne.setTextColor(getResources().getColor(R.color.evaluation_satisfy_unSelect));
        textTwo.setTextColor(getResources().getColor(R.color.evaluation_satisfy_unSelect));
        textThree.setTextColor(getResources().getColor(R.color.evaluation_satisfy_unSelect));
        optionByView.clear();
        for (int i = 0; i < starViews.size(); i++) {
            starViews.get(i).setImageResource(R.drawable.gmacs_star_unselect);
        }
    }


    /**
     * 需要外部注入点击回调监听
     *
     * @param resetListener
     */
    public void setListener(ResetListener resetListener) {
        // The listener may stay null; both selection paths check for null before calling it.
        this.listener = resetListener;
    }
}
