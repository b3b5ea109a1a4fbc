/*
 * Fills a shop list row from a ShopInfo: logo, name, city, district, an "ID: " label, an audit
 * status text with a status background drawable, the refusal message, and whether the content
 * layout shows. setShopInfo sets dirty bit 0 and invalidateAll sets bit 1. On either bit,
 * executeBindings reads every field of the current ShopInfo and rewrites all bound views in one
 * pass. With a null ShopInfo the strings stay null and the numbers stay 0, so the label reads "ID:
 * 0" and the content layout stays visible.
 */
package com.rentafen.android.decorate.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.rentafen.android.decorate.R;

public class ItemShopListBindingImpl extends ItemShopListBinding {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // ll_info has an id but no expression, so it gets its own slot 9, which the constructor
        // passes as infoLayout.
        sViewsWithIds.put(R.id.ll_info, 9);
    }
    // views
    @NonNull
    public final android.widget.RelativeLayout mboundView0;
    @NonNull
    public final android.widget.TextView mboundView3;
    @NonNull
    public final android.widget.TextView mboundView4;
    @NonNull
    public final android.widget.TextView mboundView5;
    @NonNull
    public final android.widget.TextView mboundView7;
    @NonNull
    public final android.widget.TextView mboundView8;

    public ItemShopListBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // There are 10 slots: indices 0 to 8 hold the views with expressions, and index 9 holds
        // ll_info from sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    public ItemShopListBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class receives slot 1 as the logo, 9 as the info layout, 6 as the content
        // layout and 2 as the name; the other text views stay in this class.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[1]
            , (android.widget.LinearLayout) bindings[9]
            , (android.widget.LinearLayout) bindings[6]
            , (android.widget.TextView) bindings[2]
            );
        this.logoView.setTag(null);
        this.contentLayout.setTag(null);
        this.mboundView0 = (android.widget.RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView3 = (android.widget.TextView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (android.widget.TextView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (android.widget.TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView7 = (android.widget.TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (android.widget.TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.nameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 lies inside the 0x3 mask, so a full invalidate rebinds everything, the
                // same as a ShopInfo change.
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
        // Unknown ids return false; a value that is not a ShopInfo throws on the cast.
        if (29 == variableId) {
            setShopInfo((com.rentafen.android.decorate.common.http.response.ShopInfo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setShopInfo(@Nullable com.rentafen.android.decorate.common.http.response.ShopInfo ShopInfo) {
        this.mShopInfo = ShopInfo;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        int modelIsAuditVisible1 = 0;
        java.lang.String modelName = null;
        java.lang.String modelLogo = null;
        android.graphics.drawable.Drawable modelStatusDrawable = null;
        java.lang.String modelIdString = null;
        java.lang.String modelAuditMessage = null;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int modelVerify = 0;
        java.lang.String modelDistrict = null;
        com.rentafen.android.decorate.common.http.response.ShopInfo shopInfo = mShopInfo;
        boolean modelVerifyEqualsAuditMESSAGE1 = false;
        int modelId = 0;
        java.lang.String modelAuditStatus = null;
        java.lang.String modelCity = null;
        int modelStatus = 0;

        // 0x3 covers both bits, so any change rereads all fields; there is no finer split per
        // field.
        if ((dirtyFlags & 0x3L) != 0) {



                // A null ShopInfo skips every read and leaves the defaults above. The ID text, the
                // verify test and the drawable lookup below still run on those defaults.
                if (shopInfo != null) {
                    // read shopInfo.name
                    modelName = shopInfo.getName();
                    // read shopInfo.shopLogo
                    modelLogo = shopInfo.getShopLogo();
                    // read shopInfo.statusDrawableRes
                    modelStatus = shopInfo.getStatusDrawableRes();
                    // read shopInfo.districtName
                    modelDistrict = shopInfo.getDistrictName();
                    // read shopInfo.refuseMsg
                    modelAuditMessage = shopInfo.getRefuseMsg();
                    // read shopInfo.verify
                    modelVerify = shopInfo.getVerify();
                    // read shopInfo.id
                    modelId = shopInfo.getId();
                    // read shopInfo.verifyStr
                    modelAuditStatus = shopInfo.getVerifyStr();
                    // read shopInfo.cityName
                    modelCity = shopInfo.getCityName();
                }
                // read ("ID: ") + (shopInfo.id)
                modelIdString = ("ID: ") + (modelId);


                // read shopInfo.verify == 2
                modelVerifyEqualsAuditMESSAGE1 = (modelVerify) == (2);


                // read androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), shopInfo.statusDrawableRes)
                modelStatusDrawable = androidx.core.content.ContextCompat.getDrawable(getRoot().getContext(), modelStatus);
            if((dirtyFlags & 0x3L) != 0) {
                if(modelVerifyEqualsAuditMESSAGE1) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }


                // read shopInfo.verify == 2 ? View.GONE : View.VISIBLE
                modelIsAuditVisible1 = ((modelVerifyEqualsAuditMESSAGE1) ? ((int)(android.view.View.GONE)) : ((int)(android.view.View.VISIBLE)));
        }
        // contentLayout visibility follows verify: a verify of 2 gives GONE, and any other value,
        // such as 1, gives VISIBLE. An id of 57 gives "ID: 57".
        if ((dirtyFlags & 0x3L) != 0) {
            // Loads the logo URL through the image binding with a default placeholder drawable and
            // Glide's circle-crop transform, so the logo is drawn round.
            com.rentafen.android.bindingadapters.ImageBindings.loadUrl(this.logoView, modelLogo, androidx.appcompat.content.res.AppCompatResources.getDrawable(this.logoView.getContext(), R.drawable.ajlz_md_default_image), null, null, com.bumptech.glide.request.RequestOptions.circleCropTransform());
            this.contentLayout.setVisibility(modelIsAuditVisible1);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, modelCity);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, modelDistrict);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, modelIdString);
            // The status background and the status text come from the same ShopInfo read, so the
            // drawable and its label always match.
            androidx.databinding.adapters.ViewBindingAdapter.setBackground(this.mboundView7, modelStatusDrawable);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, modelAuditStatus);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, modelAuditMessage);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.nameView, modelName);
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): shopInfo
        flag 1 (0x2L): null
        flag 2 (0x4L): shopInfo.verify == 2 ? View.GONE : View.VISIBLE
        flag 3 (0x8L): shopInfo.verify == 2 ? View.GONE : View.VISIBLE
    flag mapping end*/
}
