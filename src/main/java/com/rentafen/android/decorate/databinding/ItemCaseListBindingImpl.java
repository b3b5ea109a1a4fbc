/*
 * Binds one case-info object to a case list row. The row shows a cover image loaded from a URL, a
 * title, a summary message, the house type, area and amount, an "ID: n" label, a verify-status
 * label with a status background, and a deny reason; a status container is removed when the verify
 * status is 2. The setter and setVariable store the object, mark a dirty bit and request a rebind.
 * executeBindings later snapshots and clears the bits under the lock, reads every value once and
 * writes all the views together. The constructor ends with invalidateAll, so the first pass runs
 * without any case info.
 */
package com.rentafen.android.decorate.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

public class ItemCaseListBindingImpl extends ItemCaseListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // The info container has no binding expression, so it is located by its id into slot 11;
        // the other slots come from the tagged views.
        sViewsWithIds.put(com.rentafen.android.decorate.R.id.ll_info, 11);
    }
    @NonNull
    public final android.widget.RelativeLayout root;
    @NonNull
    public final android.widget.TextView denyReasonText;
    @NonNull
    public final android.widget.TextView infoText;
    @NonNull
    public final android.widget.TextView houseTypeText;
    @NonNull
    public final android.widget.TextView areaText;
    @NonNull
    public final android.widget.TextView amountText;
    @NonNull
    public final android.widget.TextView idText;
    @NonNull
    public final android.widget.TextView verifyStatusText;

    public ItemCaseListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Twelve slots: root, cover, title, info, house type, area, amount, id, status container,
        // verify status, deny reason and, last, the info container.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    public ItemCaseListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[11]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.TextView) bindings[2]
            );
        this.coverImage.setTag(null);
        this.statusContainer.setTag(null);
        this.root = (android.widget.RelativeLayout) bindings[0];
        this.root.setTag(null);
        this.denyReasonText = (android.widget.TextView) bindings[10];
        this.denyReasonText.setTag(null);
        this.infoText = (android.widget.TextView) bindings[3];
        this.infoText.setTag(null);
        this.houseTypeText = (android.widget.TextView) bindings[4];
        this.houseTypeText.setTag(null);
        this.areaText = (android.widget.TextView) bindings[5];
        this.areaText.setTag(null);
        this.amountText = (android.widget.TextView) bindings[6];
        this.amountText.setTag(null);
        this.idText = (android.widget.TextView) bindings[7];
        this.idText.setTag(null);
        this.verifyStatusText = (android.widget.TextView) bindings[9];
        this.verifyStatusText.setTag(null);
        this.titleText.setTag(null);
        // Registers the binding on its root view; invalidateAll then replaces the all-ones initial
        // flags with the full-rebind bit.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 29 is the BR id of the layout variable
        if (29 == variableId) {
            setCaseInfo((com.rentafen.android.decorate.common.http.response.CaseInfo) variable);
        }
        else {
            // Any other id is refused, so the caller knows that the variable is not part of this
            // layout.
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setCaseInfo(@Nullable com.rentafen.android.decorate.common.http.response.CaseInfo CaseInfo) {
        // The object is stored before the dirty bit is set, so the scheduled pass reads the new
        // value.
        this.mCaseInfo = CaseInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because no observable fields are tracked; the case info is only read again
        // when it is set again or after invalidateAll.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Copy and clear under the lock, so a setter that runs during this pass sets its bit
            // again and is picked up by a later pass.
            mDirtyFlags = 0;
        }
        java.lang.CharSequence caseInfoDenyReason = null;
        boolean caseInfoVerifyStatusInt2 = false;
        java.lang.String caseInfoHouseTypeStr = null;
        java.lang.String caseInfoAreaNum = null;
        int statusContainerVisibility = 0;
        java.lang.String caseInfoVerifyStr = null;
        com.rentafen.android.decorate.common.http.response.CaseInfo caseInfo = mCaseInfo;
        java.lang.CharSequence caseInfoCaseInfoMsg = null;
        java.lang.String caseInfoIdText = null;
        int caseInfoVerifyStatus = 0;
        java.lang.String caseInfoTitle = null;
        android.graphics.drawable.Drawable caseInfoStatusDrawable = null;
        int caseInfoId = 0;
        java.lang.String caseInfoCoverImage = null;
        java.lang.String caseInfoAmount = null;
        int caseInfoGetStatusDrawableRes = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // The summary message is built with the root view's context. With a null case info
                // the reads are skipped, so the id stays 0 and the label reads "ID: 0" (an id of
                // 42 gives "ID: 42"), and a verify status of 0 leaves the status container
                // visible.
                if (caseInfo != null) {
                    // read caseInfo.getCaseInfoMsg(getRoot().getContext())
                    caseInfoCaseInfoMsg = caseInfo.getCaseInfoMsg(getRoot().getContext());
                    // read caseInfo.id
                    caseInfoId = caseInfo.getId();
                    // read caseInfo.houseTypeStr
                    caseInfoHouseTypeStr = caseInfo.getHouseTypeStr();
                    // read caseInfo.areaNum
                    caseInfoAreaNum = caseInfo.getAreaNum();
                    // read caseInfo.verifyStr
                    caseInfoVerifyStr = caseInfo.getVerifyStr();
                    // read caseInfo.amount
                    caseInfoAmount = caseInfo.getAmount();
                    // read caseInfo.verifyStatus
                    caseInfoVerifyStatus = caseInfo.getVerifyStatus();
                    // read caseInfo.getStatusDrawableRes()
                    caseInfoGetStatusDrawableRes = caseInfo.getStatusDrawableRes();
                    // read caseInfo.denyReason
                    caseInfoDenyReason = caseInfo.getDenyReason();
                    // read caseInfo.title
                    caseInfoTitle = caseInfo.getTitle();
                    // read caseInfo.coverImage
                    caseInfoCoverImage = caseInfo.getCoverImage();
                }

                // read "ID: " + caseInfo.id
                caseInfoIdText = ("ID: " + caseInfoId);
                // read caseInfo.verifyStatus == 2
                caseInfoVerifyStatusInt2 = (caseInfoVerifyStatus) == (2);
                // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), caseInfoGetStatusDrawableRes)
                caseInfoStatusDrawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), caseInfoGetStatusDrawableRes);
            if((dirtyFlags & 0x3L) != 0) {
                if(caseInfoVerifyStatusInt2) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read caseInfo.verifyStatus == 2 ? View.GONE : View.VISIBLE
                statusContainerVisibility = ((caseInfoVerifyStatusInt2) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
        }
        // Either dirty bit rewrites every view at once, including another load of the cover image.
        if ((dirtyFlags & 0x3L) != 0) {
            // The cover is loaded through the app's ImageBindings helper, which gets the URL, a
            // default drawable and a center-crop transform; the two nulls fill arguments that this
            // row does not supply.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.coverImage, caseInfoCoverImage, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.coverImage.getContext(), com.rentafen.android.decorate.R.drawable.ajlz_al_default_image), null, null, com.bumptech.glide.request.RequestOptions.centerCropTransform());
            // Example: a verify status of 2 gives GONE, so the container stops taking space; 0, 1
            // or any other value gives VISIBLE.
            this.statusContainer.setVisibility(statusContainerVisibility);
            // The deny reason and the info message are CharSequence values, so any styled spans
            // they carry are kept on screen.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.denyReasonText, caseInfoDenyReason);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.infoText, caseInfoCaseInfoMsg);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.houseTypeText, caseInfoHouseTypeStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.areaText, caseInfoAreaNum);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.amountText, caseInfoAmount);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.idText, caseInfoIdText);
            // The background drawable comes from the resource id that getStatusDrawableRes
            // returns, and the label text on the next line comes from the same case info.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.verifyStatusText, caseInfoStatusDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.verifyStatusText, caseInfoVerifyStr);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, caseInfoTitle);
        }
    }
    // bit 0: case info changed, bit 1: full rebind requested
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
