/*
 * Draws one dot ImageView per ViewPager page in a horizontal row and moves the selected drawable
 * as pages change. setupViewPager builds dots from the current adapter, then registers an adapter
 * listener that rebuilds them and a page listener that swaps drawables between the old and new
 * selected dot. indicatorViews, selectedPosition and isBannerMode are shared by these listeners
 * and buildIndicators, so a rebuild resets the selection to the first dot.
 */
package com.rentafen.broker.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

public class BrokerViewPagerIndicator extends LinearLayout {

    public ViewPager viewPager;
    public List<ImageView> indicatorViews;
    public Drawable selectedDrawable;
    public Drawable unselectedDrawable;
    public int spacing;
    public int selectedPosition = 0;
    public boolean isBannerMode = false;

    public BrokerViewPagerIndicator(Context context){
        this(context, null);
    }

    public BrokerViewPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public BrokerViewPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs,
            R.styleable.BrokerViewPagerIndicator, defStyleAttr, 0);

        selectedDrawable = attributes.getDrawable(R.styleable.BrokerViewPagerIndicator_selectedDrawable);
        unselectedDrawable = attributes.getDrawable(R.styleable.BrokerViewPagerIndicator_unselectedDrawable);
        // The fallback spacing is 5 raw pixels, not dp; it is applied as both left and right
        // margin, so neighbouring dots end up twice that far apart.
        spacing = attributes.getDimensionPixelSize(R.styleable.BrokerViewPagerIndicator_space,5);
        attributes.recycle();

        setOrientation(HORIZONTAL);

        if (selectedDrawable == null){
            selectedDrawable = getResources().getDrawable(R.drawable.broker_indicator_selected);
        }

        if (unselectedDrawable == null){
            unselectedDrawable = getResources().getDrawable(R.drawable.broker_indicator_unselected);
        }

        indicatorViews = new ArrayList<>();
    }

    /**
     * Appends dots to indicatorViews without clearing it, so callers clear the list first, as both
     * paths in setupViewPager do; otherwise positions would point at stale views.
     */
    public final void buildIndicators(PagerAdapter adapter){
        int itemCount = adapter.getCount();
        isBannerMode = false;

        // An adapter whose class name matches this banner adapter name carries one extra page at
        // each end, so two are dropped: a count of 5 gives 3 dots.
        if (adapter.getClass().getName().equalsIgnoreCase("com.youth.banner.Banner$BannerPagerAdapter")){
            isBannerMode = true;
            itemCount = itemCount - 2;
        }

        removeAllViews();

        for (int i = 0; i < itemCount; i++) {
            ImageView imageView = new ImageView(getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER);

            LinearLayout.LayoutParams layoutParams = (LayoutParams) generateDefaultLayoutParams();
            layoutParams.rightMargin = layoutParams.leftMargin = spacing;

            indicatorViews.add(imageView);
            // The first dot starts selected, matching selectedPosition being reset to 0 below.
            imageView.setImageDrawable(i == 0 ? selectedDrawable : unselectedDrawable);

            addView(imageView, layoutParams);
        }

        selectedPosition = 0;
    }

    public void setupViewPager(ViewPager viewPager){
        this.viewPager = viewPager;
        if (viewPager == null){
            return;
        }

        if (viewPager.getAdapter() != null){
            indicatorViews.clear();
            buildIndicators(this.viewPager.getAdapter());
        }

        viewPager.addOnAdapterChangeListener(new ViewPager.OnAdapterChangeListener() {
            @Override
            public void onAdapterChanged(@NonNull ViewPager viewPager, @Nullable PagerAdapter adapter, @Nullable PagerAdapter adapter1) {
                indicatorViews.clear();
                // A null new adapter removes every dot; indicatorViews was already cleared above,
                // so later page events return early.
                if (adapter1 == null){
                    removeAllViews();
                    return;
                }
                buildIndicators(adapter1);
            }
        });


        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener(){
            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                if (indicatorViews.isEmpty()){
                    return;
                }

                // Banner pages are shifted back by one and wrapped: with 3 dots, page 1 maps to
                // dot 0, page 3 to dot 2, page 0 to dot 2 and page 4 to dot 0.
                if (isBannerMode){
                    position = (position-1 + indicatorViews.size()) % indicatorViews.size();
                }

                indicatorViews.get(position).setImageDrawable(selectedDrawable);
                // The new dot is marked first, and the old one is cleared only when it differs, so
                // reselecting the same page leaves it selected.
                if (selectedPosition != position){
                    indicatorViews.get(selectedPosition).setImageDrawable(unselectedDrawable);
                    selectedPosition = position;
                }
            }
        });


    }
}
