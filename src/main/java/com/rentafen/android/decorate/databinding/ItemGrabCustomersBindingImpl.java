/*
 * Turns one CustomerPoolItem into the state of a grab-customers card: texts, visibility, enabled
 * flags, a text color and an avatar image. setItem marks bit 0x1 and invalidateAll sets 0x2;
 * executeBindings copies and clears those bits under the lock, reads the item's fields, then
 * derives each view value through a chain of booleans. Extra high bits in the local dirtyFlags
 * record which branch each condition took, and later steps test those bits to decide which further
 * getters to call, so the steps must stay in order. All views are written together in the final
 * block.
 */
package com.rentafen.android.decorate.databinding;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.rentafen.android.bindingadapters.ImageBindings;
import com.rentafen.android.bindingadapters.TextViewBindingAdaptersKt;
import com.rentafen.android.decorate.R;
import com.rentafen.android.decorate.common.source.remote.CustomerPoolItem;
import com.rentafen.android.decorate.common.widget.CenterDrawableTextView;
import com.rentafen.broker.widget.shadow.ShadowLayout;
import com.bumptech.glide.request.RequestOptions;

public class ItemGrabCustomersBindingImpl extends ItemGrabCustomersBinding  {

    @Nullable
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    public static final SparseIntArray sViewsWithIds;
    static {
        // These six labels carry ids but no expressions, so they are found by id and stored at
        // indexes 18 to 23 of the bindings array.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.label_city, 18);
        sViewsWithIds.put(R.id.label_district, 19);
        sViewsWithIds.put(R.id.label_estimate_type, 20);
        sViewsWithIds.put(R.id.label_area, 21);
        sViewsWithIds.put(R.id.label_style, 22);
        sViewsWithIds.put(R.id.label_stage, 23);
    }
    // views
    @NonNull
    public final ShadowLayout mboundView0;
    @NonNull
    public final TextView mboundView10;
    @NonNull
    public final TextView mboundView11;
    @NonNull
    public final TextView mboundView5;
    @NonNull
    public final TextView mboundView6;
    @NonNull
    public final TextView mboundView7;
    @NonNull
    public final TextView mboundView8;
    @NonNull
    public final TextView mboundView9;

    public ItemGrabCustomersBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 24 slots cover index 0 for the root, 1 to 17 for the views the bindings write to and
        // 18 to 23 for the id-only labels.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 24, sIncludes, sViewsWithIds));
    }
    public ItemGrabCustomersBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (ImageView) bindings[1]
            , (TextView) bindings[13]
            , (TextView) bindings[12]
            , (TextView) bindings[14]
            , (TextView) bindings[15]
            , (TextView) bindings[21]
            , (TextView) bindings[18]
            , (TextView) bindings[19]
            , (TextView) bindings[20]
            , (TextView) bindings[23]
            , (TextView) bindings[22]
            , (TextView) bindings[4]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            , (CenterDrawableTextView) bindings[17]
            , (CenterDrawableTextView) bindings[16]
            );
        this.avatarImage.setTag(null);
        this.ackedView.setTag(null);
        this.quotaPrefixView.setTag(null);
        this.quotaSuffixView.setTag(null);
        this.actionButton.setTag(null);
        this.typeLabel.setTag(null);
        this.consultTimeView.setTag(null);
        this.mboundView0 = (ShadowLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView10 = (TextView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (TextView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView5 = (TextView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (TextView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (TextView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (TextView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (TextView) bindings[9];
        this.mboundView9.setTag(null);
        this.remarkView.setTag(null);
        this.firstActionView.setTag(null);
        this.secondActionView.setTag(null);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; invalidateAll replaces
        // that with 0x2 and schedules the first full bind.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning 0x2 drops a pending 0x1 bit, which does no harm because mask 0x3
                // treats both bits the same way.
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
        // Only variable id 29 is accepted; any other id returns false and leaves the binding
        // unchanged.
        if (29 == variableId) {
            setItem((CustomerPoolItem) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setItem(@Nullable CustomerPoolItem Item) {
        // The item is stored before the lock is taken; only the dirty bit is guarded, and the
        // rebind is requested after observers of id 29 are notified.
        this.mItem = Item;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(29);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With a local field count of 0 nothing is observed, so no field change ever triggers a
        // rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing under the lock lets a concurrent setItem mark fresh work for the
        // next pass instead of having it cleared.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        CustomerPoolItem item = this.mItem;
        int itemSource = 0;
        int itemQuota = 0;
        int itemEstimateType = 0;
        int itemAcked = 0;
        String itemEstimateTypeStr = null;
        String itemQuotaSuffix = null;
        String itemStageStr = null;
        String itemAreaNum = null;
        String itemQuotaPrefix = null;
        String itemConsultTime = null;
        String itemHeadImg = null;
        String itemStyle = null;
        String itemCityName = null;
        String itemRemarkName = null;
        String itemDistrictName = null;
        boolean itemSource4 = false;
        boolean itemQuota0 = false;
        boolean itemQuotaNot0 = false;
        boolean itemEstimateType3 = false;
        boolean remarkNameEmpty = false;
        boolean itemAcked1 = false;
        boolean itemAcked2 = false;
        boolean itemAcked3 = false;
        String typeLabelText = null;
        String actionButtonText = null;
        int ackedViewVisibility = 0;
        int firstActionViewVisibility = 0;
        int actionButtonVisibility = 0;

        if ((dirtyFlags & 0x3L) != 0) {

                // With a null item every getter is skipped, leaving ints at 0 and strings null;
                // the booleans below then treat it as quota 0, acked 0 and source 0.
                if (item != null) {
                    itemSource = item.getSource();
                    itemQuota = item.getQuota();
                    itemEstimateTypeStr = item.getEstimateTypeStr();
                    itemQuotaSuffix = item.getQuotaSuffix();
                    itemStageStr = item.getStageStr();
                    itemAreaNum = item.getAreaNum();
                    itemQuotaPrefix = item.getQuotaPrefix();
                    itemEstimateType = item.getEstimateType();
                    itemConsultTime = item.getConsultTime();
                    itemHeadImg = item.getHeadImg();
                    itemStyle = item.getStyle();
                    itemCityName = item.getCityName();
                    itemRemarkName = item.getRemarkName();
                    itemAcked = item.getAcked();
                    itemDistrictName = item.getDistrictName();
                }

                itemSource4 = itemSource == 4;
                itemQuota0 = itemQuota == 0;
                itemQuotaNot0 = itemQuota != 0;
                itemEstimateType3 = itemEstimateType == 3;
                remarkNameEmpty = TextUtils.isEmpty(itemRemarkName);
                itemAcked2 = itemAcked == 2;
                itemAcked3 = itemAcked == 3;
                itemAcked1 = itemAcked == 1;
            // Each pair of bits below records one condition's outcome; for example, source 4 sets
            // 0x8 and any other source sets 0x4, which the showSecondAction line reads.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemSource4) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemQuota0) {
                        dirtyFlags |= 0x2000000L;
                }
                else {
                        dirtyFlags |= 0x1000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemQuotaNot0) {
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4000L;
                }
            }
            // Estimate type 3 sets 0x800000 so the space string is fetched later; any other type
            // sets 0x400000 so the structure string is fetched instead.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemEstimateType3) {
                        dirtyFlags |= 0x200000L;
                        dirtyFlags |= 0x800000L;
                }
                else {
                        dirtyFlags |= 0x100000L;
                        dirtyFlags |= 0x400000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(remarkNameEmpty) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            // Acked 2 sets 0x80000 and 0x80000000, any other value sets 0x40000 and 0x40000000;
            // the latter bit also opens the color block below.
            if((dirtyFlags & 0x3L) != 0) {
                if(itemAcked2) {
                        dirtyFlags |= 0x80000L;
                        dirtyFlags |= 0x80000000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                        dirtyFlags |= 0x40000000L;
                }
            }
            if((dirtyFlags & 0x40000003L) != 0) {
                if(itemAcked3) {
                        dirtyFlags |= 0x8000000L;
                }
                else {
                        dirtyFlags |= 0x4000000L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                // Acked 1 sets 0x20000000, which fetches the acked-company value, while any other
                // value sets 0x10000000, which builds quotaText.
                if(itemAcked1) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x2000L;
                        dirtyFlags |= 0x20000000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x1000L;
                        dirtyFlags |= 0x10000000L;
                }
            }
                // typeLabel shows one fixed label for estimate type 3 and another for every other
                // type; the action button text depends only on whether quota is 0.
                typeLabelText = itemEstimateType3 ? "空间" : "户型";
                // Example: acked 1 shows firstActionView and hides actionButton; acked 2 hides
                // ackedView; acked 0 or 3 shows ackedView and actionButton and hides
                // firstActionView.
                ackedViewVisibility = itemAcked2 ? View.GONE : View.VISIBLE;
                firstActionViewVisibility = itemAcked1 ? View.VISIBLE : View.GONE;
                actionButtonVisibility = itemAcked1 ? View.GONE : View.VISIBLE;
                actionButtonText = itemQuota0 ? "已被抢光" : "抢客户";
        }

        // 0x8000 is set only when quota is not 0, and the later !itemQuotaNot0 check repeats that
        // test, so the button is enabled exactly when quota is non-zero and acked is not 2; for
        // example, quota 3 with acked 0 gives enabled, and quota 0 gives disabled.
        boolean actionButtonEnabled = (dirtyFlags & 0x8000L) != 0 && itemAcked != 2;
        // true when the item comes from source 2 (source 4 is added below)
        boolean showSecondAction = (dirtyFlags & 0x4L) != 0 && itemSource == 2;

        String quotaText = null;
        String itemSpaceStr = null;
        String itemUserName = null;
        String ackedViewText = null;
        String layoutText = null;
        // 0x38c00020 gathers the branch bits whose outcome needs an extra getter: remark name
        // empty, estimate type 3 or not, and acked 3, acked not 1 or acked 1; only the getters for
        // the bits that are set get called.
        if ((dirtyFlags & 0x38c00020L) != 0) {
            if ((dirtyFlags & 0x18000000L) != 0) {
                if (item != null) {
                    itemQuota = item.getQuota();
                }
                if ((dirtyFlags & 0x8000000L) != 0) {
                    itemQuota0 = itemQuota == 0;
                    if((dirtyFlags & 0x3L) != 0) {
                        if(itemQuota0) {
                                dirtyFlags |= 0x2000000L;
                        }
                        else {
                                dirtyFlags |= 0x1000000L;
                        }
                    }
                }
                // quotaText is the quota in decimal, for example quota 5 gives "5".
                if ((dirtyFlags & 0x10000000L) != 0) {
                    quotaText = String.valueOf(itemQuota);
                }
            }
            if ((dirtyFlags & 0x800000L) != 0 && item != null) {
                itemSpaceStr = item.getSpaceStr();
            }
            if ((dirtyFlags & 0x20L) != 0 && item != null) {
                itemUserName = item.getUserName();
            }
            if ((dirtyFlags & 0x20000000L) != 0) {
                // When acked is 1 the acked view shows the acked-company value as text, with 0
                // used when there is no item.
                ackedViewText = String.valueOf(item != null ? item.getAckedCompany() : 0);
            }
            if ((dirtyFlags & 0x400000L) != 0 && item != null) {
                layoutText = item.getStructure();
            }
        }

        String remarkText = null;
        if ((dirtyFlags & 0x3L) != 0) {
            if (itemSource4) {
                showSecondAction = true;
            }
            // Uses the user name when the remark name is null or empty; the user name was fetched
            // above only in that case, through bit 0x20.
            remarkText = remarkNameEmpty ? itemUserName : itemRemarkName;
            if (!itemQuotaNot0) {
                actionButtonEnabled = false;
            }
            // Estimate type 3 shows the space string; any other type keeps the structure string
            // fetched above.
            if (itemEstimateType3) {
                layoutText = itemSpaceStr;
            }
            // So ackedView shows the company value for acked 1 and the quota otherwise; for
            // example, acked 0 with quota 5 shows 5.
            if (!itemAcked1) {
                ackedViewText = quotaText;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(showSecondAction) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
        }
        else {
            // Without the item or invalidate bits nothing is written to the views below, so these
            // resets only keep the locals consistent.
            layoutText = null;
            ackedViewText = null;
            showSecondAction = false;
            actionButtonEnabled = false;
        }

        int ackedViewTextColor = 0;
        boolean ackedViewEnabled = false;
        if ((dirtyFlags & 0x40000003L) != 0) {
            // from here on itemQuota0 means acked == 3 and quota == 0
            if (!itemAcked3) {
                itemQuota0 = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemQuota0) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
            }
            if ((dirtyFlags & 0x3L) != 0) {
                // Example: acked 3 with quota 0 picks the first color and disables ackedView;
                // acked 3 with quota 2, or acked 0, picks the second color and stays enabled;
                // acked 2 is always disabled.
                ackedViewTextColor = Color.parseColor(itemQuota0 ? "#0b0f12" : "#fd4d39");
                ackedViewEnabled = !(itemAcked2 || itemQuota0);
            }
        }

        int secondActionViewVisibility = 0;
        if ((dirtyFlags & 0x3L) != 0) {
            // itemAcked1 is reused: from here it is true only when the second action is shown and
            // acked is 1, so source 4 with acked 1 shows secondActionView while source 2 with
            // acked 0 hides it.
            if (!showSecondAction) {
                itemAcked1 = false;
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(itemAcked1) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            secondActionViewVisibility = itemAcked1 ? View.VISIBLE : View.GONE;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            ImageView avatarImage = this.avatarImage;
            // Passes the head image URL, a default person drawable and a circle-crop option to
            // ImageBindings.loadUrl.
            ImageBindings.loadUrl(avatarImage, itemHeadImg,
                    AppCompatResources.getDrawable(avatarImage.getContext(), R.drawable.wl_person_moren), null, null, RequestOptions.circleCropTransform());
            this.ackedView.setEnabled(ackedViewEnabled);
            TextViewBindingAdapter.setText(this.ackedView, ackedViewText);
            this.ackedView.setTextColor(ackedViewTextColor);
            this.ackedView.setVisibility(ackedViewVisibility);
            TextViewBindingAdapter.setText(this.quotaPrefixView, itemQuotaPrefix);
            TextViewBindingAdapter.setText(this.quotaSuffixView, itemQuotaSuffix);
            this.actionButton.setEnabled(actionButtonEnabled);
            TextViewBindingAdapter.setText(this.actionButton, actionButtonText);
            this.actionButton.setVisibility(actionButtonVisibility);
            TextViewBindingAdapter.setText(this.typeLabel, typeLabelText);
            TextViewBindingAdapter.setText(this.consultTimeView, itemConsultTime);
            TextViewBindingAdapter.setText(this.mboundView10, itemStageStr);
            TextViewBindingAdapter.setText(this.mboundView11, itemStyle);
            TextViewBindingAdapter.setText(this.mboundView5, itemCityName);
            // District text goes through setTextAndFallback with a fixed fallback string, unlike
            // the other labels.
            TextViewBindingAdaptersKt.setTextAndFallback(this.mboundView6, itemDistrictName, "暂无");
            TextViewBindingAdapter.setText(this.mboundView7, layoutText);
            TextViewBindingAdapter.setText(this.mboundView8, itemAreaNum);
            TextViewBindingAdapter.setText(this.mboundView9, itemEstimateTypeStr);
            TextViewBindingAdapter.setText(this.remarkView, remarkText);
            this.firstActionView.setVisibility(firstActionViewVisibility);
            this.secondActionView.setVisibility(secondActionViewVisibility);
        }
    }
    // dirty flag: 0x1 item changed, 0x2 invalidate all, higher bits are branch flags set during binding
    public  long mDirtyFlags = 0xffffffffffffffffL;
}
