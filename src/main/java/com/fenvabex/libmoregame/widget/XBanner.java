/*
 * Shows a horizontally paged image banner with a row of indicator dots, optional looping
 * auto-play, and click callbacks that report the underlying data item. update copies and filters
 * the data, builds one view per pager page, rebuilds the dots and resets the pager to page 2. With
 * n items (n > 1) the pager holds n + 4 pages: pages 2..n+1 show the items in order, and two
 * copies on each side let swipes and auto-play wrap around by jumping without animation to the
 * real page with the same content. Auto-play is a self-reposting Runnable guarded by isStop; a
 * touch-down pauses it, a release resumes it, and releaseBanner clears it.
 */
package com.fenvabex.libmoregame.widget;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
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
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.filter.BannerDataFilter;
import com.fenvabex.libmoregame.filter.IDataFilter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Places the pager filling the width and the indicator row over its bottom edge, and listens to
 * its own pager's page changes.
 */
public class XBanner extends FrameLayout implements ViewPager.OnPageChangeListener {
    private final static String TAG = "XBanner";

    private Context mContext;
    private XViewPager bannerPager;
    private PagerAdapter bannerAdapter;
    private LinearLayout indicator;
    private IDataFilter<AppInfoBean> dataFilter;
    private XImageLoder imageLoder;
    /**
     * Index into indicatorImages of the dot currently drawn as selected; it starts at 0, matching
     * the dot that createIndicator selects.
     */
    private int lastPosition;
    private ViewPagerScroller mViewPagerScroller;
    private int mPageWidth;
    private int mPageHeight;
    private List<AppInfoBean> dataList;
    private List<View> itemViews;
    private List<ImageView> indicatorImages;
    private OnBannerItemClickListener itemClickListener;

    private int indicatorWidth = 20;
    private int indicatorHeight = 20;
    private int indicatorMargin = 8;
    private int indicatorBottomMargin = 5;
    private int indicatorSelected = R.drawable.white_radius;
    private int indicatorUnSelector = R.drawable.gray_radius;
    /**
     * Last page index reported by onPageSelected, or -1 before any selection.
     */
    private int currentItemPosition = -1;
    private long delayTime = 5000;
    private boolean isAutoPlay = true;
    private boolean multiChildModel = false;
    /**
     * Number of pager pages built when there is more than one item: showPageCount plus two copies
     * on each side.
     */
    private int realPageCount;
    /**
     * Number of items after filtering, which is also the number of indicator dots.
     */
    private int showPageCount;
    private WeakHandler handler = new WeakHandler();
    /**
     * True while no auto-play run is pending; startAutoPlay and stopAutoPlay check it so repeated
     * calls neither post a second chain nor cancel an absent one.
     */
    private boolean isStop = true;
    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (showPageCount > 1 && isAutoPlay) {
                int pageIndex = bannerPager.getCurrentItem();
                // For the real pages 2..n+1 this is simply the next page; with 3 items, page 3
                // gives 3 % 6 + 1 = 4.
                int pos = pageIndex % (showPageCount + 3) + 1;
                // Landing on an outer copy jumps without animation to the real page with the same
                // content and reruns at once, so the next animated step continues from there. With
                // 3 items, page 5 (copy of item 0) jumps to 2, page 1 to 4, page 0 to 3 and page 6
                // to 3.
                if (pageIndex == showPageCount + 2) {
                    bannerPager.setCurrentItem(2, false);
                    handler.post(task);
                } else if(pageIndex == 1){
                    bannerPager.setCurrentItem(showPageCount + 1, false);
                    handler.post(task);
                } else if(pageIndex == 0){
                    bannerPager.setCurrentItem(showPageCount, false);
                    handler.post(task);
                } else if(pageIndex == showPageCount + 3){
                    bannerPager.setCurrentItem(3, false);
                    handler.post(task);
                } else {
                    bannerPager.setCurrentItem(pos, true);
                    // Only an animated step waits delayTime before the next run.
                    handler.postDelayed(task, delayTime);
                }
            } else {
                // The chain ends here, so startAutoPlay may begin it again.
                isStop = true;
            }
        }

    };

    public XBanner(@NonNull Context context) {
        this(context, null);
    }

    public XBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Builds the pager and indicator once; later update calls reuse them and rebuild only the
     * pages and dots.
     */
    public XBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        dataFilter = new BannerDataFilter();
        dataList = new ArrayList<>();
        itemViews = new ArrayList<>();
        indicatorImages = new ArrayList<>();
        // The pager starts centered with zero height; setPageParam replaces these params.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        params.gravity = Gravity.CENTER;
        bannerAdapter = new BannerPageAdapter();
        bannerPager = new XViewPager(mContext);
        bannerPager.setAdapter(bannerAdapter);
        bannerPager.setFocusable(true);
        bannerPager.setLayoutParams(params);
        bannerPager.addOnPageChangeListener(this);

        FrameLayout.LayoutParams indicatorParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indicatorParams.setMargins(0, 0, 0, indicatorBottomMargin);
        indicatorParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        indicator = new LinearLayout(context);
        indicator.setOrientation(LinearLayout.HORIZONTAL);
        indicator.setGravity(Gravity.CENTER);
        indicator.setLayoutParams(indicatorParams);

        addView(bannerPager);
        addView(indicator);

        initViewPagerScroll();
    }


    /**
     * Swaps ViewPager's private mScroller for a ViewPagerScroller through reflection, so page
     * scrolls take that scroller's fixed duration. If the field cannot be found or set, the
     * exception is only printed and the pager keeps its own scroller.
     */
    private void initViewPagerScroll() {
        try {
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

    public void setItemClickListener(OnBannerItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public FrameLayout.LayoutParams getPageParam() {
        return (FrameLayout.LayoutParams) bannerPager.getLayoutParams();
    }

    public void setPageParam(FrameLayout.LayoutParams pageParam) {
        bannerPager.setLayoutParams(pageParam);
    }


    /**
     * Passing true turns off child clipping on this view and on the pager, so neighbouring pages
     * can draw beyond the pager's bounds; passing false only stores the flag and does not restore
     * clipping.
     */
    public void setMultiPageModel(boolean multiPageModel) {
        this.multiChildModel = multiPageModel;
        if (multiChildModel) {
            changeModel();
        }
    }

    public void setAutoPlay(boolean autoPlay) {
        isAutoPlay = autoPlay;
    }

    public void setImageLoder(XImageLoder imageLoder) {
        this.imageLoder = imageLoder;
    }

    /**
     * Takes effect from the next scheduled run; a run that is already posted keeps its old delay.
     */
    public void setDelayTime(long delayTime) {
        this.delayTime = delayTime;
    }


    private void changeModel() {
        setClipChildren(false);
        bannerPager.setClipChildren(false);
    }

    /**
     * Reruns filtering and rebuilding on the data already held.
     */
    public void update() {
        update(dataList);
    }

    public void update(List<AppInfoBean> appInfoList) {
        // When handed dataList itself, the copy is skipped, because clearing it first would also
        // empty the source.
        if (dataList != appInfoList) {
            dataList.clear();
            dataList.addAll(appInfoList);
        }
        itemViews.clear();
        indicatorImages.clear();
        // The filter is applied to the held copy, and the item count is read only after it, so
        // pages and dots follow the filtered list.
        dataFilter.filter(dataList);
        showPageCount = dataList.size();
        // two extra pages on each side for endless scrolling
        realPageCount = showPageCount + 4;
        start();
    }

    private void start() {
        setImageList();
        createIndicator();
        setData();
    }


    /**
     * With no items the whole banner is hidden. With one item a single page is built with no
     * copies, so getItemData, whose wrap cases need at least two items, is not used.
     */
    private void setImageList() {
        if (showPageCount <= 0) {
            setVisibility(View.GONE);
            Log.e(TAG, "The image data set is empty.");
            return;
        }
        setVisibility(View.VISIBLE);
        if (dataList.size() == 1) {
            View inflate = createItemView(dataList.get(0));
            itemViews.add(inflate);
            return;
        }
        for (int i = 0; i < realPageCount; i++) {
            View inflate = createItemView(getItemData(i));
            itemViews.add(inflate);
        }
    }

    /**
     * Maps a pager page to its item: with 4 items, page 0 shows item 2, page 1 item 3, pages 2..5
     * items 0..3, page 6 item 0 and page 7 item 1.
     */
    private Object getItemData(int position) {
        Object tempData = null;
        if (position == 0) {
            tempData = dataList.get(showPageCount - 2);
        } else if (position == 1) {
            tempData = dataList.get(showPageCount - 1);
        } else if (position == showPageCount + 2) {
            tempData = dataList.get(0);
        } else if (position == showPageCount + 3) {
            tempData = dataList.get(1);
        } else {
            tempData = dataList.get(position - 2);
        }
        return tempData;
    }

    /**
     * Each page is an ImageView stretched to fill a LinearLayout with 5 px side padding. The image
     * is requested when the page is built, not when it is shown; without a loader the page stays
     * empty and an error is logged.
     */
    private View createItemView(Object o) {
        LinearLayout ll = new LinearLayout(mContext);
        ll.setPadding(5, 0, 5, 0);
        ImageView item = new ImageView(mContext);
        item.setScaleType(ImageView.ScaleType.FIT_XY);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        item.setLayoutParams(params);
        ll.addView(item);

        if (imageLoder != null) {
            imageLoder.displayImage(mContext, o, item);
        } else {
            Log.e(TAG, "Please set images loader.");
        }
        return ll;
    }

    /**
     * Creates one dot per item, sized indicatorWidth by indicatorHeight with indicatorMargin on
     * both sides. The first dot starts selected to match page 2, which shows item 0.
     */
    private void createIndicator() {
        indicator.removeAllViews();
        for (int i = 0; i < showPageCount; i++) {
            ImageView image = new ImageView(mContext);
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(indicatorWidth, indicatorHeight);
            params.leftMargin = indicatorMargin;
            params.rightMargin = indicatorMargin;
            if (i == 0) {
                image.setImageResource(indicatorSelected);
            } else {
                image.setImageResource(indicatorUnSelector);
            }
            indicatorImages.add(image);
            indicator.addView(image, params);
        }
    }

    /**
     * Setting the adapter again makes the pager pick up the rebuilt itemViews, and page 2 is the
     * first real item. An offscreen limit of 2 keeps two pages built on each side of the current
     * one.
     */
    private void setData() {
        bannerPager.setOffscreenPageLimit(2);
        bannerPager.setAdapter(bannerAdapter);
        if (showPageCount > 1) {
            bannerPager.setScrollable(true);
        } else {
            bannerPager.setScrollable(false);
        }
        bannerPager.setCurrentItem(2, false);
    }

    /**
     * Starts a chain only if none is pending, and its first step waits delayTime. removeCallbacks
     * clears any task still queued before the new one is posted.
     */
    public void startAutoPlay() {
        if(!this.isStop){
            return;
        }else{
            isStop = false;
        }
        handler.removeCallbacks(task);
        handler.postDelayed(task, delayTime);
    }

    /**
     * Cancels the pending step; setting isStop lets a later startAutoPlay begin a new chain.
     */
    public void stopAutoPlay() {
        if(isStop){
            return;
        }else{
            isStop = true;
        }
        handler.removeCallbacks(task);
    }


    /**
     * The size check skips unselecting when lastPosition is out of range, which can happen after
     * update shrinks the item list; the newly selected dot is then set and remembered.
     */
    private void changeIndicatorStatus(int currentPosition) {
        int realIndex = toRealPosition(currentPosition);
        if (indicatorImages.size() > lastPosition) {
            indicatorImages.get(lastPosition).setImageResource(indicatorUnSelector);
        }
        indicatorImages.get(realIndex).setImageResource(indicatorSelected);
        lastPosition = realIndex;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        Log.i(TAG, ev.getAction() + "--" + isAutoPlay);
        if (isAutoPlay) {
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
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the dot row in step with every page change, whether it comes from a swipe or from
     * auto-play.
     */
    @Override
    public void onPageSelected(int position) {
        currentItemPosition = position;
        changeIndicatorStatus(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // When the pager is idle or a new drag starts, a current page of 1 (copy of the last item)
        // jumps without animation to the real last page, and a last selected page of showPageCount
        // + 2 (copy of item 0) jumps to page 2, so manual swiping wraps around. With 3 items, page
        // 1 goes to 4 and page 5 goes to 2.
        int position = bannerPager.getCurrentItem();
        switch (state) {
            case ViewPager.SCROLL_STATE_IDLE:
            case ViewPager.SCROLL_STATE_DRAGGING:
                if (position == 1) {
                    bannerPager.setCurrentItem(showPageCount + 1, false);
                } else if (currentItemPosition == showPageCount + 2) {
                    bannerPager.setCurrentItem(2, false);
                }
                break;
            case ViewPager.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * Removes every queued task and message from the handler, marks auto-play as stopped so
     * startAutoPlay can run again, and calls cancel on the image loader.
     */
    public void releaseBanner() {
        handler.removeCallbacksAndMessages(null);
        isStop = true;
        if (imageLoder != null) {
            imageLoder.cancel();
        }
    }

    /**
     * Maps a pager page to an item index with wrap-around, and needs showPageCount above zero
     * because it divides by it. With 3 items, page 0 gives (0 - 2) % 3 = -2, which is raised to 1;
     * page 5 gives 3 % 3 = 0.
     */
    public int toRealPosition(int position) {
        int realPosition = (position - 2) % showPageCount;
        if (realPosition < 0) {
            realPosition = realPosition + showPageCount;
        } else if (realPosition >= showPageCount) {
            realPosition = 0;
        }
        return realPosition;
    }

    /**
     * Scroller that ignores requested durations and uses mDuration (1000 ms by default) for every
     * scroll, unless setUseDefaultDuration(true) is called.
     */
    private static class ViewPagerScroller extends Scroller {
        private int mDuration = 1000;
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
         * The four-argument form also uses mDuration instead of the platform default.
         */
        @Override
        public void startScroll(int startX, int startY, int dx, int dy) {
            super.startScroll(startX, startY, dx, dy, mDuration);
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            super.startScroll(startX, startY, dx, dy, mIsUseDefaultDuration ? duration : mDuration);
        }

        public void setUseDefaultDuration(boolean useDefaultDuration) {
            this.mIsUseDefaultDuration = useDefaultDuration;
        }

        public boolean isUseDefaultDuration() {
            return mIsUseDefaultDuration;
        }

        public void setDuration(int duration) {
            this.mDuration = duration;
        }

        public int getScrollDuration() {
            return mDuration;
        }
    }


    /**
     * Serves the prebuilt views in itemViews by position; pages are never recreated, only added to
     * and removed from the container.
     */
    private class BannerPageAdapter extends XPagerAdapter {
        @Override
        public void notifyDataSetChanged() {
            super.notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return itemViews.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            ViewGroup item = (ViewGroup) itemViews.get(position);
            ImageView v = (ImageView) item.getChildAt(0);
            Object tag = v.getTag();
            // An Integer tag of -1 on the image is taken as a request to load its image again
            // before the page is shown.
            if (tag instanceof Integer && ((Integer) tag) == -1) {
                Object tempData = getItemData(position);
                if (imageLoder != null) {
                    imageLoder.displayImage(mContext, tempData, v);
                }
            }
            container.addView(item);
            // The click listener is replaced each time the page is instantiated. The captured
            // pager position is mapped to an item index, so a click on a copy page reports the
            // original item.
            item.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemClickListener != null) {
                        int pos = toRealPosition(position);
                        itemClickListener.onItemClick(dataList.get(pos), pos);
                    }
                }
            });
            return item;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }

    }

    /**
     * Receives the clicked item from the held list and its index among the real items.
     */
    public interface OnBannerItemClickListener {
        void onItemClick(Object object, int position);
    }

}
