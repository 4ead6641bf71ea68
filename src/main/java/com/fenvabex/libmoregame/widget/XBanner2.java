/*
 * Shows a looping image carousel: a ViewPager fills the frame and a row of dot indicators sits
 * over its bottom edge. update() copies the given items, rebuilds one dot per item, reattaches the
 * adapter and jumps to a start page whose item is the first one. The adapter reports twice as many
 * pages as items, and the page listener jumps without animation to the page showing the same item
 * whenever the pager sits on either end page, so swiping can go on in both directions. A task
 * posted on the handler advances one page per delay while autoplay is on, and touches pause it.
 * Page views are kept per item when destroyed and reused, and images are drawn through the image
 * loader set beforehand.
 */
package com.fenvabex.libmoregame.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Scroller;

import com.fenvabex.libmoregame.R;
import com.fenvabex.libmoregame.widget.transformer.CoverModeTransformer;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Deprecated
 */
@Deprecated
public class XBanner2 extends FrameLayout {

    private final static String TAG = "XBanner";

    private Context mContext;

    // Adapter
    private BannerPageAdapter bannerAdapter;
    /**
     * One dot per data item in list order, so a dot's index equals the item's real position.
     */
    private List<ImageView> indicatorImages;
    /**
     * Own copy of the items; the adapter's page count, the dot count and every position-to-item
     * mapping derive from its size.
     */
    private List<Object> dataList;

    /**
     * viewpager scroller
     */
    private ViewPagerScroller mViewPagerScroller;
    private int mPageWidth;
    private int mPageHeight;

    // Indicator
    private LinearLayout indicator;
    /**
     * Sizes and margins in pixels as given to LayoutParams; dot values are read each time the dots
     * are built, but the bottom margin only in the constructor.
     */
    private int mIndicatorWidth = 20;
    private int mIndicatorHeight = 20;
    private int mIndicatorMargin = 8;
    private int mIndicatorBottomMargin = 5;
    private int mIndicatorSelectedResId = R.drawable.gray_radius;
    private int mIndicatorUnselectedResId = R.drawable.white_radius;
    /**
     * Real index of the dot last set to the selected image; update() leaves it unchanged.
     */
    private int lastPosition;

    // Timer
    private long delayTime = 15000;
    /**
     * Read when the task runs, in setData and in dispatchTouchEvent.
     */
    private boolean isAutoPlay = true;

    private WeakHandler handler = new WeakHandler();
    private XViewPager bannerPager;
    // Loder / listener
    private XImageLoder imageLoder;
    private OnBannerItemClickListener itemClickListener;

    /**
     * Chooses an offscreen page limit of 2 instead of 1 in setData.
     */
    private boolean multiChildModel = false;

    public XBanner2(@NonNull Context context) {
        this(context, null);
    }

    public XBanner2(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XBanner2(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;

        dataList = new ArrayList<>();
        indicatorImages = new ArrayList<>();

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        bannerAdapter = new BannerPageAdapter();
        bannerPager = new XViewPager(mContext);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setFocusable(true);
        bannerPager.setLayoutParams(params);
        bannerPager.addOnPageChangeListener(new BannerOnPageChangeListener());

        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        indicatorParams.setMargins(0, 0, 0, mIndicatorBottomMargin);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator = new LinearLayout(mContext);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        indicator.setLayoutParams(indicatorParams);

        // FrameLayout draws later children on top, so adding the indicator second keeps the dots
        // over the pages.
        this.addView(bannerPager);
        this.addView(indicator);

        // Must run after bannerPager exists, because it replaces that pager's scroller.
        initViewPagerScroll();

        bannerPager.setPageTransformer(true, new CoverModeTransformer(bannerPager));
    }

    public void setItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FrameLayout.LayoutParams getPageParam() {
        // The cast holds for the params set in the constructor and for any passed to setPageParam,
        // which are FrameLayout params too.
        return (LayoutParams) bannerPager.getLayoutParams();
    }

    public void setPageParam(LayoutParams params) {
        bannerPager.setLayoutParams(params);
    }

    /**
     * Without clipping, neighbouring pages can draw outside the pager's bounds; passing false only
     * clears the flag, and either way it takes effect at the next update.
     */
    public void setMultiPageModel(boolean multiChildModel) {
        this.multiChildModel = multiChildModel;
        if (this.multiChildModel) {
            this.setClipChildren(false);
            this.bannerPager.setClipChildren(false);
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setImageLoder(XImageLoder imageLoder) {
        this.imageLoder = imageLoder;
    }

    public void setDelayTime(long time) {
        this.delayTime = time;
    }

    public void update(List<?> list) {
        indicatorImages.clear();
        // The old pages go while their data is still there; their kept views show the old data.
        bannerPager.setAdapter(null);
        // Cleared after setAdapter(null) because destroying the old pages puts their views into
        // this cache.
        bannerAdapter.imageViewSparseArray.clear();
        dataList.clear();

        // The list must be non-null, and for a non-empty list the image loader must already be
        // set, since building pages calls it.
        dataList.addAll(list);
        start();
    }

    /**
     * Reposts itself after each step, so one post keeps a chain going until it is removed or the
     * check fails; with 5 items it steps 5, 6, 7, 8, 9, then the idle reset moves 9 to 4 and it
     * carries on.
     */
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (dataList.size() > 1 && isAutoPlay) {
                int page = bannerPager.getCurrentItem();
                page++;
                bannerPager.setCurrentItem(page);
                handler.postDelayed(task, delayTime);
            }
        }
    };

    public void startAutoPlay() {
        // Removing before posting leaves a single pending task, so repeated calls restart the
        // delay rather than stacking steps.
        bannerPager.setCurrentItem(bannerPager.getCurrentItem(), false);
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(task);
    }

    public void releaseBanner() {
        // Drops everything pending on the handler, the autoplay task included.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 滚动到中间条目
     *
     * @param curPosition
     */
    private void resetItem(int curPosition) {
        // With 5 items (pages 0 to 9), page 9 goes to page 4 and page 0 goes to the start page 5,
        // both showing the same item as before.
        int realPosition = toRealPosition(curPosition);

        if (curPosition == 0) {
            bannerPager.setCurrentItem(bannerAdapter.getStartSelectItem(), false);
        } else {
            bannerPager.setCurrentItem(realPosition, false);
        }
    }

    /**
     * 开始轮播(手动控制自动轮播与否，便于资源控制)
     */
    private void start() {
        // With fewer than 3 items, multi-page mode is turned off and clipping restored, but the
        // items are still shown.
        if (dataList.size() < 3) {
            Log.e(TAG, "data list must >= 3.");
            this.multiChildModel = false;
            this.setClipChildren(true);
            this.bannerPager.setClipChildren(true);
        }
        createIndicator();
        setData();
    }

    /**
     * 初始化ViewPager Scroller
     */
    private void initViewPagerScroll() {
        try {
            // ViewPager keeps its scroller in a private field; swapping it makes page changes use
            // ViewPagerScroller's duration, and on failure the stack trace is printed and the
            // pager's own scroller stays.
            Field mScroller = ViewPager.class.getDeclaredField("mScroller");
            mScroller.setAccessible(true);
            mViewPagerScroller = new ViewPagerScroller(bannerPager.getContext());
            mScroller.set(bannerPager, mViewPagerScroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    private void createIndicator() {
        // indicatorImages was cleared in update, so the list and the views here are rebuilt in
        // step.
        indicator.removeAllViews();
        for (int i = 0; i < dataList.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mIndicatorWidth, mIndicatorHeight);
            params.leftMargin = mIndicatorMargin;
            params.rightMargin = mIndicatorMargin;
            // The start page is a multiple of the item count, so it shows item 0 and the first dot
            // starts selected.
            if (i == 0) imageView.setImageResource(mIndicatorSelectedResId);
            else imageView.setImageResource(mIndicatorUnselectedResId);
            indicatorImages.add(imageView);
            indicator.addView(imageView, params);
        }
    }

    private void setData() {
        bannerPager.setOffscreenPageLimit(multiChildModel ? 2 : 1);
        bannerPager.setAdapter(bannerAdapter);
        // With one item the adapter has one page, so swiping is turned off.
        if (dataList.size() > 1) {
            bannerPager.setScrollable(true);
        } else {
            bannerPager.setScrollable(false);
        }
        bannerPager.setCurrentItem(bannerAdapter.getStartSelectItem(), false);
        if (isAutoPlay) {
            startAutoPlay();
        }
    }

    private void changeIndicatorStatus(int newPosition) {
        int realPosition = toRealPosition(newPosition);
        // lastPosition may come from an earlier, longer list; if it is out of range for the
        // current dots, it is skipped.
        if (indicatorImages.size() > lastPosition) {
            indicatorImages.get(lastPosition).setImageResource(mIndicatorUnselectedResId);
        }
        indicatorImages.get(realPosition).setImageResource(mIndicatorSelectedResId);
        lastPosition = realPosition;
    }

    private int toRealPosition(int position) {
        // Maps a page to its item, e.g. 5 items and page 7 give item 2; the list must not be
        // empty.
        return position % dataList.size();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, ev.getAction() + "--" + isAutoPlay);
        if (!isAutoPlay) {
            return super.dispatchTouchEvent(ev);
        }
        // Touch down pauses autoplay and lifting or cancelling restarts its full delay; the event
        // is always passed on.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                stopAutoPlay();
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_OUTSIDE:
                startAutoPlay();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private class BannerOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            Log.d(TAG, "onPageSelected:" + position);
            changeIndicatorStatus(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // 控制当当前滑动到末端时，此时滑动到末端时，重新定位新的位置
            int curItemPosition = bannerPager.getCurrentItem();
            switch (state) {
                case ViewPager.SCROLL_STATE_IDLE://当前滑动到末端
                    // Idle on an end page happens after autoplay or a fling reaches it; jumping to
                    // the matching middle page keeps room to scroll either way.
                    if (curItemPosition == bannerAdapter.getCount() - 1 || curItemPosition == 0) {
                        resetItem(curItemPosition);
                    }
                    break;
                case ViewPager.SCROLL_STATE_DRAGGING:
                    // Starting a drag on an end page first moves to the matching page so the drag
                    // has a page to move towards.
                    if (curItemPosition == bannerAdapter.getCount() - 1 || curItemPosition == 0) {
                        resetItem(curItemPosition);
                    }

                    break;
            }
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }
    }

    /**
     * ViewPager 控制滑动速率的Scroller
     */
    private static class ViewPagerScroller extends Scroller {

        /**
         * Scroll time passed to Scroller, in milliseconds.
         */
        private int mDuration = 800;

        private boolean mIsUseDefaultDuration = false;

        public ViewPagerScroller(Context context) {
            super(context);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator) {
            super(context, interpolator);
        }

        public ViewPagerScroller(Context context, Interpolator interpolator, boolean flywheel) {
            super(context, interpolator, flywheel);
        }

        /**
         * Every scroll without its own duration uses mDuration.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            // Ignore received duration, use fixed one instead
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Ignore received duration, use current one instead
            super.startScroll(startX, startY, dx, dy, !mIsUseDefaultDuration ? mDuration : duration);
        }

        public void setUseDefaultDuration(boolean useDefaultDuration) {
            mIsUseDefaultDuration = useDefaultDuration;
        }

        public boolean isUseDefaultDuration() {
            return mIsUseDefaultDuration;
        }

        public void setDuration(int time) {
            mDuration = time;
        }

        public int getScrollDuration() {
            return mDuration;
        }

    }

    private class BannerPageAdapter extends XPagerAdapter {

        /**
         * Number of page copies of the item list; getCount multiplies by it.
         */
        private int mLooperCountFactor = 2;
        private SparseArray<ImageView> imageViewSparseArray = new SparseArray<>();

        BannerPageAdapter() {
        }

        int getStartSelectItem() {
            int realCount = getRealCount();
            if (realCount == 0) {
                return 0;
            }

            // 设置一个合适的开始位置
            int currentItem = getRealCount() * mLooperCountFactor / 2;
            if (currentItem % realCount == 0) {
                return currentItem;
            }
            while (true) {
                if (currentItem % realCount == 0) {
                    break;
                }
                currentItem++;
            }
            return currentItem;
        }

        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // Looping only with more than one item: 5 items give 10 pages, 1 item gives 1 page,
            // none gives 0.
            return getRealCount() > 1 ? getRealCount() * mLooperCountFactor : getRealCount();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            // Two pages map to the same item, e.g. pages 2 and 7 for 5 items; the view cached for
            // that item is taken if present.
            ImageView imageView = imageViewSparseArray.get(toRealPosition(position));
            // Two pages show the same item; the kept view goes to one of them only.
            imageViewSparseArray.remove(toRealPosition(position));

            // A new view loads its image through imageLoder, which must be set by then.
            if (imageView == null) {
                imageView = new ImageView(mContext);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageLoder.displayImage(mContext, dataList.get(toRealPosition(position)), imageView);
            }

            // Set again on each call because a cached view can serve a different page; the item
            // index is computed when the click happens.
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int i = toRealPosition(position);
                        itemClickListener.onItemClick(dataList.get(i), i);
                    }
                }
            });
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
            // The view is kept under its item's real position; a later destroy for the same item
            // replaces the earlier entry.
            imageViewSparseArray.put(toRealPosition(position), (ImageView) object);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            // Pages are the ImageViews themselves, so identity comparison matches them.
            return view == object;
        }


        private int getRealCount() {
            return dataList == null ? 0 : dataList.size();
        }
    }

    /**
     * Receives the clicked item and its real index, from 0 to the item count minus one.
     */
    public interface OnBannerItemClickListener {
        /**
         * click action
         *
         * @param data
         * @param position
         */
        void onItemClick(Object data, int position);
    }

}
