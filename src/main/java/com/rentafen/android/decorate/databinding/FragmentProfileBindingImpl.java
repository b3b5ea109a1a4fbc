/*
 * Binds a ProfileViewModel to the profile screen's views: text fields, the visibility of the
 * WeChat row and the reminder text, an avatar image and three toggle buttons. Twelve observable
 * fields of the view model are each watched under a local field id from 0 to 11. A change arrives
 * through onFieldChange, which sets one bit in mDirtyFlags and returns true so the base class
 * schedules executeBindings. executeBindings takes and clears the flags, re-reads only the data
 * whose bits are set, and pushes the values into the views. The three InverseBindingListener
 * fields run the other way, writing each toggle's checked state back into the view model.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.http.response.UserInfo;
import com.rentafen.android.decorate.ui.home.VoiceNotification;
import com.rentafen.android.decorate.ui.home.profile.ProfileViewModel;
import com.rentafen.android.decorate.ui.home.profile.ToggleBindings;
import com.bumptech.glide.request.RequestOptions;

/**
 * The bindings array built by mapBindings has 30 slots. Slots 0 to 14 hold views that carry
 * binding tags, with 0 being the root ScrollView. Slots 15 to 29 hold the views listed in
 * sViewsWithIds.
 */
public class FragmentProfileBindingImpl extends FragmentProfileBinding {

    /**
     * No included layouts are bound, so mapBindings receives null for them.
     */
    @Nullable
    public static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids that have no binding expression to fixed slots in the bindings array, so the
     * constructor can cast bindings[15] through bindings[29] to the right views.
     */
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.header, 15);
        sViewsWithIds.put(R.id.modify_nickname, 16);
        sViewsWithIds.put(R.id.bind_wechat, 17);
        sViewsWithIds.put(R.id.fl_icon, 18);
        sViewsWithIds.put(R.id.mobile_number, 19);
        sViewsWithIds.put(R.id.auth_state, 20);
        sViewsWithIds.put(R.id.company, 21);
        sViewsWithIds.put(R.id.company_title, 22);
        sViewsWithIds.put(R.id.shop, 23);
        sViewsWithIds.put(R.id.shop_title, 24);
        sViewsWithIds.put(R.id.role, 25);
        sViewsWithIds.put(R.id.role_title, 26);
        sViewsWithIds.put(R.id.voice_notification, 27);
        sViewsWithIds.put(R.id.settings, 28);
        sViewsWithIds.put(R.id.logout, 29);
    }

    // views
    @NonNull
    public final android.widget.ScrollView mboundView0;
    /**
     * Views that have binding expressions but no id are reachable only through these fields, each
     * named after its slot in the bindings array; for example mboundView10 is bindings[10] and
     * shows the shop name.
     */
    @NonNull
    public final android.widget.TextView mboundView10;
    @NonNull
    public final android.widget.TextView mboundView11;
    /**
     * Toggle at bindings[12], bound both ways to orderRingEnabled: setChecked in executeBindings
     * pushes the value in, and firstToggleListener reads it back out.
     */
    @NonNull
    public final com.rentafen.broker.widget.BrokerToggleButton mboundView12;
    /**
     * Toggle at bindings[13], bound both ways to grabRingEnabled; secondToggleListener handles the
     * reverse path.
     */
    @NonNull
    public final com.rentafen.broker.widget.BrokerToggleButton mboundView13;
    @NonNull
    public final android.widget.TextView mboundView6;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;
    @NonNull
    public final android.widget.TextView mboundView9;
    // listeners
    public androidx.databinding.InverseBindingListener firstToggleListener = new androidx.databinding.InverseBindingListener() {
        // Runs when ToggleBindings reports a checked change on mboundView12. mViewModel is read at
        // call time, so a view model set later is used without reattaching the listener.
        @Override
        public void onChange() {
            // Read the checked state back from the toggle
            java.lang.Boolean firstToggleListenerassignment = com.rentafen.android.decorate.ui.home.profile.ToggleBindings.getCheckedValue(mboundView12);

            com.rentafen.android.decorate.ui.home.profile.ProfileViewModel vOrderRingEnabled = mViewModel;
            // Check ViewModel not null
            if (vOrderRingEnabled != null) {
                // If the view model or its orderRingEnabled is null, the new checked state is
                // dropped. Otherwise setValue triggers local field 4, which sets bit 0x10 and
                // leads to a rebind that calls setChecked on the same toggle.
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> vOrderRingEnabledDerefvOrderRingEnabled = vOrderRingEnabled.orderRingEnabled;
                // Check LiveData not null
                if (vOrderRingEnabledDerefvOrderRingEnabled != null) {
                    // Set value of the LiveData
                    vOrderRingEnabledDerefvOrderRingEnabled.setValue(firstToggleListenerassignment);
                }
            }
        }
    };
    /**
     * Same reverse path as firstToggleListener, from mboundView13 into grabRingEnabled, which is
     * observed as local field 9.
     */
    public androidx.databinding.InverseBindingListener secondToggleListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Read the checked state back from the toggle
            java.lang.Boolean secondToggleListenerassignment = com.rentafen.android.decorate.ui.home.profile.ToggleBindings.getCheckedValue(mboundView13);

            com.rentafen.android.decorate.ui.home.profile.ProfileViewModel vGrabRingEnabled = mViewModel;
            // Check ViewModel not null
            if (vGrabRingEnabled != null) {
                androidx.lifecycle.MutableLiveData<java.lang.Boolean> vGrabRingEnabledDerefvGrabRingEnabled = vGrabRingEnabled.grabRingEnabled;
                // Check LiveData not null
                if (vGrabRingEnabledDerefvGrabRingEnabled != null) {
                    // Set value of the LiveData
                    vGrabRingEnabledDerefvGrabRingEnabled.setValue(secondToggleListenerassignment);
                }
            }
        }
    };
    /**
     * Reverse path from voiceSwitch into the view model's voiceNotification, which is observed as
     * local field 11 and is checked for null in the same way.
     */
    public androidx.databinding.InverseBindingListener voiceSwitchListener = new androidx.databinding.InverseBindingListener() {
        @Override
        public void onChange() {
            // Read the checked state back from the toggle
            java.lang.Boolean voiceSwitchListenerassignment = com.rentafen.android.decorate.ui.home.profile.ToggleBindings.getCheckedValue(voiceSwitch);

            com.rentafen.android.decorate.ui.home.profile.ProfileViewModel vVoiceNotification = mViewModel;
            com.rentafen.android.decorate.ui.home.VoiceNotification vVoiceNotificationVoiceNotification = null;
            // Check ViewModel not null
            if (vVoiceNotification != null) {
                vVoiceNotificationVoiceNotification = vVoiceNotification.voiceNotification;

                // Check LiveData not null
                if (vVoiceNotificationVoiceNotification != null) {
                    // Set value of the LiveData
                    vVoiceNotificationVoiceNotification.setValue(voiceSwitchListenerassignment);
                }
            }
        }
    };
    // dirty flag
    public  long mDirtyFlags = -1L;

    /**
     * mapBindings walks the root's view tree once and fills the 30-slot array using view tags and
     * sViewsWithIds, then passes the array to the constructor below.
     */
    public FragmentProfileBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    public FragmentProfileBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 12 is the number of local observable fields, matching ids 0 to 11 used with
        // updateLiveDataRegistration and handled in onFieldChange; the views follow in the order
        // the parent constructor takes them.
        super(bindingComponent, root, 12
            , (android.widget.RelativeLayout) bindings[20]
            , (android.widget.ImageView) bindings[1]
            , (android.widget.RelativeLayout) bindings[17]
            , (android.widget.RelativeLayout) bindings[21]
            , (android.widget.TextView) bindings[22]
            , (android.widget.FrameLayout) bindings[18]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.TextView) bindings[29]
            , (android.widget.RelativeLayout) bindings[19]
            , (android.widget.TextView) bindings[16]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[4]
            , (android.widget.RelativeLayout) bindings[25]
            , (android.widget.TextView) bindings[26]
            , (android.widget.RelativeLayout) bindings[28]
            , (android.widget.RelativeLayout) bindings[23]
            , (android.widget.TextView) bindings[24]
            , (android.widget.TextView) bindings[3]
            , (android.widget.LinearLayout) bindings[27]
            , (com.rentafen.broker.widget.BrokerToggleButton) bindings[14]
            );
        // Clearing the tags that mapBindings relied on leaves each view's tag free for other use
        // once the views are located.
        this.avatarImgView.setTag(null);
        this.bindWeChatView.setTag(null);
        this.mboundView0 = (android.widget.ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (android.widget.TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (android.widget.TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.rentafen.broker.widget.BrokerToggleButton) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.rentafen.broker.widget.BrokerToggleButton) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView6 = (android.widget.TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (android.widget.TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.modifyNickNameTxt.setTag(null);
        this.reminderTxt.setTag(null);
        this.userNameTxt.setTag(null);
        this.voiceSwitch.setTag(null);
        // Links the root view to this binding, so the binding can later be looked up from its
        // root.
        setRootTag(root);
        // Marks everything dirty so the first executeBindings fills every view and attaches the
        // toggle listeners.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2000 instead of OR-ing it in is enough, because every mask in
                // executeBindings includes 0x2000, so this one bit re-runs all blocks.
                mDirtyFlags = 0x2000L;
        }
        // Schedules executeBindings for later instead of running it now.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit counts as a pending bind. This includes the starting value -1, which has
            // every bit set until the constructor's invalidateAll replaces it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        // Only the viewModel variable, id 21, is accepted. Any other id returns false so the
        // caller knows the variable does not belong to this layout. A value with id 21 that is not
        // a ProfileViewModel throws ClassCastException at the cast.
        boolean variableSet = true;
        // 21 is the binding id of the viewModel variable
        if (21 == variableId) {
            setViewModel((com.rentafen.android.decorate.ui.home.profile.ProfileViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setViewModel(@Nullable com.rentafen.android.decorate.ui.home.profile.ProfileViewModel ViewModel) {
        // The field is written before the 0x1000 bit is set, so the scheduled pass reads the new
        // model. 0x1000 is in every mask, so all twelve fields are re-read and their observers
        // move to the new model's data.
        this.mViewModel = ViewModel;
        synchronized(this) {
            mDirtyFlags |= 0x1000L;
        }
        // Tells observers of this binding that property 21, the view model, has changed.
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Maps a local field id n to dirty bit 1<<n; for example id 7 (userInfo) sets 0x80. Each
        // handler returns true to request a rebind, and an unknown id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeVNickName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeVReminderVisible((androidx.lifecycle.LiveData<java.lang.Boolean>) object, fieldId);
            case 2 :
                return onChangeVUserName((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeVAuthStateText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 4 :
                return onChangeVOrderRingEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 5 :
                return onChangeVNickNameText((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeVMobile((androidx.lifecycle.MutableLiveData<java.lang.String>) object, fieldId);
            case 7 :
                return onChangeVUserInfo((androidx.lifecycle.LiveData<com.rentafen.android.decorate.common.http.response.UserInfo>) object, fieldId);
            case 8 :
                return onChangeVWeChatBound((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 9 :
                return onChangeVGrabRingEnabled((androidx.lifecycle.MutableLiveData<java.lang.Boolean>) object, fieldId);
            case 10 :
                return onChangeVCompletionHint((androidx.lifecycle.LiveData<java.lang.String>) object, fieldId);
            case 11 :
                return onChangeVVoiceNotification((com.rentafen.android.decorate.ui.home.VoiceNotification) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVNickName(androidx.lifecycle.LiveData<java.lang.String> VNickName, int fieldId) {
        // Only fieldId 0, the whole-object id used for LiveData changes, marks the field dirty;
        // any other property id is ignored and returns false.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x2 controls reminderTxt's visibility through showHint.
     */
    public final boolean onChangeVReminderVisible(androidx.lifecycle.LiveData<java.lang.Boolean> VReminderVisible, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVUserName(androidx.lifecycle.LiveData<java.lang.String> VUserName, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVAuthStateText(androidx.lifecycle.LiveData<java.lang.String> VAuthStateText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x10 controls mboundView12's checked state. It is also set when firstToggleListener
     * writes into orderRingEnabled.
     */
    public final boolean onChangeVOrderRingEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VOrderRingEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVNickNameText(androidx.lifecycle.LiveData<java.lang.String> VNickNameText, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVMobile(androidx.lifecycle.MutableLiveData<java.lang.String> VMobile, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x80 covers the avatar and three text views, because all four read from one UserInfo
     * value.
     */
    public final boolean onChangeVUserInfo(androidx.lifecycle.LiveData<com.rentafen.android.decorate.common.http.response.UserInfo> VUserInfo, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVWeChatBound(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VWeChatBound, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVGrabRingEnabled(androidx.lifecycle.MutableLiveData<java.lang.Boolean> VGrabRingEnabled, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    public final boolean onChangeVCompletionHint(androidx.lifecycle.LiveData<java.lang.String> VCompletionHint, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    /**
     * Bit 0x800 controls voiceSwitch. VoiceNotification is handled with the same whole-object id
     * as the LiveData fields.
     */
    public final boolean onChangeVVoiceNotification(com.rentafen.android.decorate.ui.home.VoiceNotification VVoiceNotification, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // The flags are copied and cleared under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and schedules another pass instead of being
            // lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass uses a single view model reference.
        ProfileViewModel viewModel = this.mViewModel;
        // These defaults apply when the view model or its data is null: null text and unchecked
        // toggles. The visibility ints start at 0 but are always computed in the same block whose
        // bit decides whether they are applied.
        String nickName = null;
        int reminderVisibility = 0;
        String userName = null;
        String authStateText = null;
        boolean orderRingChecked = false;
        String nickNameText = null;
        String mobile = null;
        String companyName = null;
        String showFaceurl = null;
        String shopName = null;
        String roleName = null;
        int weChatVisibility = 0;
        boolean grabRingChecked = false;
        String completionHint = null;
        boolean voiceChecked = false;

        // 0x3fff covers the twelve field bits plus 0x1000 (view model replaced) and 0x2000 (full
        // invalidation). Each block below tests 0x3000 plus its own bit, so it runs when its field
        // changes or after either event; for example 0x3004 re-runs after userNameText changes or
        // after setViewModel.
        if ((dirtyFlags & 0x3fffL) != 0) {
            if ((dirtyFlags & 0x3001L) != 0) {
                LiveData<String> nickNameData = null;
                if (viewModel != null) {
                    // The text read here from bindMobileText is kept in nickName and shown in
                    // mboundView7.
                    nickNameData = viewModel.bindMobileText;
                }
                // Re-registering on each pass moves the observer to whatever object the current
                // view model holds, or to none if it is null. A later change then reports back
                // through onFieldChange with id 0.
                updateLiveDataRegistration(0, nickNameData);
                if (nickNameData != null) {
                    nickName = nickNameData.getValue();
                }
            }
            if ((dirtyFlags & 0x3002L) != 0) {
                LiveData<Boolean> reminderVisibleData = null;
                if (viewModel != null) {
                    reminderVisibleData = viewModel.showHint;
                }
                updateLiveDataRegistration(1, reminderVisibleData);
                // safeUnbox turns a null Boolean into false, so a missing or unset showHint hides
                // the reminder: null gives false, which gives View.GONE.
                boolean reminderVisible = ViewDataBinding.safeUnbox(reminderVisibleData != null ? reminderVisibleData.getValue() : null);
                if ((dirtyFlags & 0x3002L) != 0) {
                    if (reminderVisible) {
                        dirtyFlags |= 0x8000L;
                    }
                    else {
                        dirtyFlags |= 0x4000L;
                    }
                }
                reminderVisibility = reminderVisible ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x3004L) != 0) {
                LiveData<String> userNameData = null;
                if (viewModel != null) {
                    userNameData = viewModel.userNameText;
                }
                updateLiveDataRegistration(2, userNameData);
                if (userNameData != null) {
                    userName = userNameData.getValue();
                }
            }
            if ((dirtyFlags & 0x3008L) != 0) {
                LiveData<String> authStateTextData = null;
                if (viewModel != null) {
                    authStateTextData = viewModel.authStateText;
                }
                updateLiveDataRegistration(3, authStateTextData);
                if (authStateTextData != null) {
                    authStateText = authStateTextData.getValue();
                }
            }
            if ((dirtyFlags & 0x3010L) != 0) {
                MutableLiveData<Boolean> orderRingEnabledData = null;
                if (viewModel != null) {
                    orderRingEnabledData = viewModel.orderRingEnabled;
                }
                updateLiveDataRegistration(4, orderRingEnabledData);
                orderRingChecked = ViewDataBinding.safeUnbox(orderRingEnabledData != null ? orderRingEnabledData.getValue() : null);
            }
            if ((dirtyFlags & 0x3020L) != 0) {
                LiveData<String> nickNameTextData = null;
                if (viewModel != null) {
                    nickNameTextData = viewModel.nickNameText;
                }
                updateLiveDataRegistration(5, nickNameTextData);
                if (nickNameTextData != null) {
                    nickNameText = nickNameTextData.getValue();
                }
            }
            if ((dirtyFlags & 0x3040L) != 0) {
                MutableLiveData<String> mobileData = null;
                if (viewModel != null) {
                    // Read through getMobile() rather than a field, and shown in mboundView6.
                    mobileData = viewModel.getMobile();
                }
                updateLiveDataRegistration(6, mobileData);
                if (mobileData != null) {
                    mobile = mobileData.getValue();
                }
            }
            if ((dirtyFlags & 0x3080L) != 0) {
                LiveData<UserInfo> userInfoData = null;
                if (viewModel != null) {
                    userInfoData = viewModel.userInfo;
                }
                updateLiveDataRegistration(7, userInfoData);
                UserInfo userInfo = null;
                if (userInfoData != null) {
                    userInfo = userInfoData.getValue();
                }
                // A null UserInfo leaves the company, shop, role and avatar URL as null. These are
                // still pushed to the views below and replace whatever they showed before.
                if (userInfo != null) {
                    companyName = userInfo.getCompanyName();
                    showFaceurl = userInfo.getShowFaceurl();
                    shopName = userInfo.getShopName();
                    roleName = userInfo.getRoleName();
                }
            }
            if ((dirtyFlags & 0x3100L) != 0) {
                MutableLiveData<Boolean> weChatBoundData = null;
                if (viewModel != null) {
                    weChatBoundData = viewModel.getWechatBound();
                }
                updateLiveDataRegistration(8, weChatBoundData);
                // Null or false hides bindWeChatView with GONE; only true shows it.
                boolean weChatBound = ViewDataBinding.safeUnbox(weChatBoundData != null ? weChatBoundData.getValue() : null);
                if ((dirtyFlags & 0x3100L) != 0) {
                    if (weChatBound) {
                        dirtyFlags |= 0x20000L;
                    }
                    else {
                        dirtyFlags |= 0x10000L;
                    }
                }
                weChatVisibility = weChatBound ? View.VISIBLE : View.GONE;
            }
            if ((dirtyFlags & 0x3200L) != 0) {
                MutableLiveData<Boolean> grabRingEnabledData = null;
                if (viewModel != null) {
                    grabRingEnabledData = viewModel.grabRingEnabled;
                }
                updateLiveDataRegistration(9, grabRingEnabledData);
                grabRingChecked = ViewDataBinding.safeUnbox(grabRingEnabledData != null ? grabRingEnabledData.getValue() : null);
            }
            if ((dirtyFlags & 0x3400L) != 0) {
                LiveData<String> completionHintData = null;
                if (viewModel != null) {
                    completionHintData = viewModel.completionHint;
                }
                updateLiveDataRegistration(10, completionHintData);
                if (completionHintData != null) {
                    completionHint = completionHintData.getValue();
                }
            }
            if ((dirtyFlags & 0x3800L) != 0) {
                VoiceNotification voiceNotification = null;
                if (viewModel != null) {
                    voiceNotification = viewModel.voiceNotification;
                }
                updateLiveDataRegistration(11, voiceNotification);
                // The value is cast to Boolean before unboxing. Null becomes false, so the switch
                // shows unchecked.
                voiceChecked = ViewDataBinding.safeUnbox(voiceNotification != null ? (Boolean) voiceNotification.getValue() : null);
            }
        }
        if ((dirtyFlags & 0x3080L) != 0) {
            // Loads showFaceurl into avatarImgView through ImageBindings.loadUrl, with the
            // wl_person_moren drawable and Glide's circle-crop RequestOptions. The drawable is
            // resolved through AppCompatResources on every pass where 0x80, 0x1000 or 0x2000 is
            // set.
            ImageBindings.loadUrl(this.avatarImgView, showFaceurl, AppCompatResources.getDrawable(this.avatarImgView.getContext(), R.drawable.wl_person_moren), null, null, RequestOptions.circleCropTransform());
            TextViewBindingAdapter.setText(this.mboundView10, shopName);
            TextViewBindingAdapter.setText(this.mboundView11, roleName);
            TextViewBindingAdapter.setText(this.mboundView9, companyName);
        }
        if ((dirtyFlags & 0x3100L) != 0) {
            this.bindWeChatView.setVisibility(weChatVisibility);
        }
        if ((dirtyFlags & 0x3010L) != 0) {
            // This is the model-to-view half of the two-way toggle binding; firstToggleListener is
            // the view-to-model half.
            ToggleBindings.setChecked(this.mboundView12, orderRingChecked);
        }
        if ((dirtyFlags & 0x2000L) != 0) {
            // Listeners are attached only on a full invalidation, that is the first bind or a
            // later invalidateAll. They read mViewModel when fired, so replacing the view model
            // does not require reattaching them.
            ToggleBindings.bindCheckedListener(this.mboundView12, firstToggleListener);
            ToggleBindings.bindCheckedListener(this.mboundView13, secondToggleListener);
            ToggleBindings.bindCheckedListener(this.voiceSwitch, voiceSwitchListener);
        }
        if ((dirtyFlags & 0x3200L) != 0) {
            ToggleBindings.setChecked(this.mboundView13, grabRingChecked);
        }
        if ((dirtyFlags & 0x3040L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView6, mobile);
        }
        if ((dirtyFlags & 0x3001L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView7, nickName);
        }
        if ((dirtyFlags & 0x3008L) != 0) {
            TextViewBindingAdapter.setText(this.mboundView8, authStateText);
        }
        if ((dirtyFlags & 0x3020L) != 0) {
            TextViewBindingAdapter.setText(this.modifyNickNameTxt, nickNameText);
        }
        if ((dirtyFlags & 0x3400L) != 0) {
            // reminderTxt takes its text from completionHint and its visibility from showHint.
            // Each is updated only under its own bit, so one can change without touching the
            // other.
            TextViewBindingAdapter.setText(this.reminderTxt, completionHint);
        }
        if ((dirtyFlags & 0x3002L) != 0) {
            this.reminderTxt.setVisibility(reminderVisibility);
        }
        if ((dirtyFlags & 0x3004L) != 0) {
            TextViewBindingAdapter.setText(this.userNameTxt, userName);
        }
        if ((dirtyFlags & 0x3800L) != 0) {
            // voiceSwitch is updated last and only when bit 0x800, 0x1000 or 0x2000 is set.
            ToggleBindings.setChecked(this.voiceSwitch, voiceChecked);
        }
    }
}
