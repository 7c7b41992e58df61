/*
 * Small stand-in for ConvenientBanner of the ConvenientBanner library (com.bigkoo:convenientbanner),
 * written from the app's callers. A ViewPager shows one page per data item (the creator's layout,
 * bound by its Holder); a row of dots at the bottom marks the current page; startTurning moves to
 * the next page at a fixed interval, wrapping after the last one. No XML attributes are read.
 */
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bigkoo.convenientbanner.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {

    public enum PageIndicatorAlign {
        CENTER_HORIZONTAL
    }

    private final ViewPager viewPager;
    private final LinearLayout indicator;
    private final List<ImageView> pointViews = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private List<T> datas;
    private int[] pageIndicatorId;
    private OnItemClickListener onItemClickListener;
    private long autoTurningTime = 3000;
    private boolean turning;

    private final Runnable adSwitchTask = new Runnable() {
        @Override
        public void run() {
            if (!turning) {
                return;
            }
            int count = datas == null ? 0 : datas.size();
            if (count > 1) {
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % count);
            }
            handler.postDelayed(this, autoTurningTime);
        }
    };

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        int margin = dp2px(8);
        LayoutParams indicatorParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        indicatorParams.setMargins(margin, margin, margin, margin);
        addView(indicator, indicatorParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
    }

    /**
     * Replaces all pages: one page per item of datas (copied; later changes to the list are not
     * shown), built from holderCreator; shows the first one.
     */
    public ConvenientBanner setPages(CBViewHolderCreator holderCreator, List<T> datas) {
        this.datas = new ArrayList<>(datas);
        viewPager.setAdapter(new BannerAdapter(holderCreator, this.datas));
        viewPager.setCurrentItem(0, false);
        if (pageIndicatorId != null) {
            setPageIndicator(pageIndicatorId);
        }
        return this;
    }

    /**
     * One dot per page: the current page shows page_indicatorId[1], the others page_indicatorId[0].
     */
    public ConvenientBanner setPageIndicator(int[] page_indicatorId) {
        this.pageIndicatorId = page_indicatorId;
        indicator.removeAllViews();
        pointViews.clear();
        if (datas == null) {
            return this;
        }
        int size = dp2px(6);
        int gap = dp2px(4);
        for (int i = 0; i < datas.size(); i++) {
            ImageView pointView = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            params.setMargins(gap, 0, gap, 0);
            pointViews.add(pointView);
            indicator.addView(pointView, params);
        }
        updateIndicator(viewPager.getCurrentItem());
        return this;
    }

    /**
     * The align argument is ignored here and the dots always stay at the bottom centre. The
     * library's enum also has ALIGN_PARENT_LEFT and ALIGN_PARENT_RIGHT, and it moves the dots to
     * the bottom left or right for those values.
     */
    public ConvenientBanner setPageIndicatorAlign(PageIndicatorAlign align) {
        LayoutParams params = (LayoutParams) indicator.getLayoutParams();
        params.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator.setLayoutParams(params);
        return this;
    }

    public ConvenientBanner setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
        return this;
    }

    /**
     * Moves to the next page every autoTurningTime ms until stopTurning; a negative time does nothing.
     */
    public ConvenientBanner startTurning(long autoTurningTime) {
        if (autoTurningTime < 0) {
            return this;
        }
        if (turning) {
            stopTurning();
        }
        this.autoTurningTime = autoTurningTime;
        turning = true;
        handler.postDelayed(adSwitchTask, autoTurningTime);
        return this;
    }

    /**
     * Turns with the last interval given to startTurning(long), 3000 ms before one.
     */
    public ConvenientBanner startTurning() {
        return startTurning(autoTurningTime);
    }

    public void stopTurning() {
        turning = false;
        handler.removeCallbacks(adSwitchTask);
    }

    private void updateIndicator(int position) {
        if (pageIndicatorId == null) {
            return;
        }
        for (int i = 0; i < pointViews.size(); i++) {
            pointViews.get(i).setImageResource(i == position ? pageIndicatorId[1] : pageIndicatorId[0]);
        }
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }

    private class BannerAdapter extends PagerAdapter {

        private final CBViewHolderCreator holderCreator;
        private final List<T> pages;

        BannerAdapter(CBViewHolderCreator holderCreator, List<T> pages) {
            this.holderCreator = holderCreator;
            this.pages = pages;
        }

        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = LayoutInflater.from(container.getContext())
                    .inflate(holderCreator.getLayoutId(), container, false);
            Holder<T> holder = holderCreator.createHolder(itemView);
            holder.updateUI(pages.get(position));
            // the page's position, so that a page can be found with findViewWithTag(position)
            itemView.setTag(position);
            itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(position);
                    }
                }
            });
            container.addView(itemView);
            return itemView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
