/*
 * Shows a full-screen PopupWindow over a host Activity, with an XBanner as the list header and a
 * MoreGameGridAdapter table below it. The constructor builds everything in order: landscape
 * detection from the requested orientation, content inflation, banner setup, header, list, then
 * the window; update(DataBean) later feeds banner and table. Banner and table clicks return here
 * through the two listener interfaces to open the app or its store link and, for apps not
 * installed, record the click in the EventPool and the promo statistics. Banner auto-play starts
 * on show, resume and when the list rests at its top, and stops on pause, scrolling and dismissal.
 */
package com.fenvabex.libmoregame.imp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.ColorDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvabex.libmoregame.R;
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.bean.DataBean;
import com.fenvabex.libmoregame.stat.MoreGameEventStatisticsImp;
import com.fenvabex.libmoregame.utils.AndroidBarUtils;
import com.fenvabex.libmoregame.utils.MoreGameUtils;
import com.fenvabex.libmoregame.widget.XBanner;
import com.fenvabex.libmoregame.widget.XImageLoder;
import com.fenvabex.statistics.service.AdEventStatistics;
import com.fenvabex.utils.ConvertUtils;
import com.fenvabex.utils.ScreenUtils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;

import java.util.ArrayList;
import java.util.List;

public class MoreGamePop implements PopupWindow.OnDismissListener, MoreGameGridAdapter.OnItemClickListener,
        XBanner.OnBannerItemClickListener {

    private static final long DELAY_TIME = 5 * 1000;
    /**
     * Banner height divisor: in portrait a page is width/3 tall, and in landscape three page
     * heights are subtracted from the width when centering.
     */
    private static final int RATIO = 3;

    /**
     * Registered listeners hear onShow after the window appears and onDismiss whenever it closes.
     */
    public interface IMoreGameListener {
        void onShow();

        void onDismiss();
    }

    private Activity mHostActivity;
    private PopupWindow popupWindow;
    private boolean isLandscape = false;
    private MoreGameGridAdapter moreGameAdapter;
    /**
     * Last first-visible position reported by onScroll, read when scrolling stops; position 0 is
     * the banner header.
     */
    private int firstVisibleItem = 0;

    private XBanner moregameBanner;
    private int headerCount = 0;

    private ListView mGridMoreGame;
    private LinearLayout headerContainer;

    /**
     * Replaced rather than refilled by update(DataBean); the initial empty table list lets the
     * adapter count zero rows before data arrives.
     */
    private List<AppInfoBean> bannerList = new ArrayList<>();
    private List<AppInfoBean> tableList = new ArrayList<>();

    private List<IMoreGameListener> moreGameListeners = new ArrayList<>();

    public MoreGamePop(Activity activity) {
        mHostActivity = activity;
        // Only the four landscape constants count, so unspecified or sensor requests give the
        // one-column table.
        final int orientation = mHostActivity.getRequestedOrientation();
        isLandscape = orientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                || orientation == ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE;

        View contentView = LayoutInflater.from(mHostActivity).inflate(R.layout.layout_moregame, null);
        contentView.findViewById(R.id.close_moregame)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dismiss();
                    }
                });
        // Called before the banner and list exist; their binding and click paths query
        // MoreGameUtils for install state.
        MoreGameUtils.refreshPackageInfo(mHostActivity);
        moregameBanner = new XBanner(mHostActivity);
        configBanner();
        // The banner is wrapped in a LinearLayout that becomes the list header, so it scrolls away
        // with the rows.
        headerContainer = new LinearLayout(mHostActivity);
        headerContainer.addView(moregameBanner);
        mGridMoreGame = contentView.findViewById(R.id.grid_moregame);
        configList();
        initPop(contentView);
    }

    private void initPop(View contentView) {
        popupWindow = new PopupWindow(mHostActivity);
        popupWindow.setContentView(contentView);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable with a background drawable set, which lets the back key dismiss the window and
        // so reach onDismiss.
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(this);
        popupWindow.setAnimationStyle(R.style.moregame_pop_anim_style);
        // Lets the window extend beyond the screen bounds.
        popupWindow.setClippingEnabled(false);
    }

    private void configList() {
        moreGameAdapter = new MoreGameGridAdapter(mHostActivity);
        // The adapter gets the tableList object; the column count follows, still before
        // setAdapter, so no row has been inflated yet.
        moreGameAdapter.update(tableList);
        moreGameAdapter.setNumColumns(isLandscape ? 2 : 1);
        moreGameAdapter.setOnItemClickListener(this);

        // The header is added before setAdapter, which older Android versions require.
        mGridMoreGame.addHeaderView(headerContainer);
        mGridMoreGame.setAdapter(moreGameAdapter);

        // The header banner auto-plays only while the list rests at its top
        mGridMoreGame.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // On idle, play only when the header banner is the first visible item; a touch
                // scroll or fling stops it.
                if (scrollState == SCROLL_STATE_IDLE) {
                    if (firstVisibleItem == 0) {
                        moregameBanner.startAutoPlay();
                    } else {
                        moregameBanner.stopAutoPlay();
                    }
                } else if (scrollState == SCROLL_STATE_TOUCH_SCROLL
                        || scrollState == SCROLL_STATE_FLING) {
                    moregameBanner.stopAutoPlay();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                MoreGamePop.this.firstVisibleItem = firstVisibleItem;
            }
        });
    }

    private void configBanner() {
        moregameBanner.setAutoPlay(true);
        moregameBanner.setItemClickListener(this);
        moregameBanner.setImageLoder(new XImageLoder() {
            @Override
            public void displayImage(Context ctx, Object item, final ImageView imageView) {
                AppInfoBean infoBean = (AppInfoBean) item;
                // Banner items are AppInfoBean, and the image URL follows the same language check
                // as the table titles.
                String imageUrl = MoreGameUtils.isChinese() ? infoBean.getCnBanPic() : infoBean.getEnBanPic();

                // Cancels any request still loading into this recycled ImageView so a late image
                // does not land on the wrong page.
                Picasso.get().cancelRequest(imageView);
                // Tagged with this loader instance so cancel() can stop all of its requests at
                // once.
                Picasso.get().load(imageUrl)
                        .tag(this)
                        .fit()
                        .transform(new Transformation() {
                            @Override
                            public Bitmap transform(Bitmap source) {
                                Bitmap output;
                                Canvas canvas;
                                Paint paint = new Paint();
                                BitmapShader shader;

                                //设置抗锯齿
                                paint.setAntiAlias(true);

                                // The clamp shader paints the source inside a same-size rounded
                                // rectangle with a 10 px corner radius; outside the corners the
                                // ARGB_8888 output stays transparent.
                                shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                                paint.setShader(shader);

                                output = Bitmap.createBitmap(
                                        source.getWidth(),
                                        source.getHeight(),
                                        Bitmap.Config.ARGB_8888);
                                canvas = new Canvas(output);
                                canvas.drawRoundRect(new RectF(0, 0, source.getWidth(),
                                        source.getHeight()), 10, 10, paint);

                                // Picasso expects the source recycled when a different bitmap is
                                // returned, and output is freshly created here.
                                if (source != output) {
                                    source.recycle();
                                }

                                return output;
                            }

                            @Override
                            public String key() {
                                // Becomes part of Picasso's cache key for the transformed image.
                                return "circle";
                            }
                        })
                        .into(imageView, new Callback.EmptyCallback() {
                            @Override
                            public void onSuccess() {
                                super.onSuccess();
                                // The tag records the load outcome on the view: 1 on success, -1
                                // on error.
                                imageView.setTag(1);
                            }

                            @Override
                            public void onError(Exception e) {
                                super.onError(e);
                                imageView.setTag(-1);
                            }
                        });
            }

            @Override
            public void cancel() {
                Picasso.get().cancelTag(this);
            }
        });

        final Point metrics = ScreenUtils.getScreenMetrics(mHostActivity);
        final FrameLayout.LayoutParams params = moregameBanner.getPageParam();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // In landscape, pages are 130dp tall in multi-page mode. Margin = (width -
        // 3*height)/2 - 20dp. For example, if dip2px gives 260 and 40, a 1920 px wide screen gets
        // (1920 - 780)/2 - 40 = 530. The margin turns negative on narrower screens.
        if (ScreenUtils.getActivityScreenOrientation(mHostActivity) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            params.height = ConvertUtils.dip2px(130f);

            moregameBanner.setMultiPageModel(true);
            int margin = (metrics.x - RATIO * params.height) / 2 - ConvertUtils.dip2px(20f);
            params.setMargins(margin, 0, margin, 0);
        } else {
            // Portrait page height is a third of the screen width: 1080 px wide gives 360 px, with
            // no side margins.
            params.height = metrics.x / RATIO;

            moregameBanner.setMultiPageModel(false);
            params.setMargins(0, 0, 0, 0);
        }
        moregameBanner.setPageParam(params);
    }

    /**
     * Must be set before a click on an uninstalled app, since the click handlers call put on it
     * without a null check.
     */
    private EventPool eventPool;

    public void setEventPool(EventPool pool) {
        this.eventPool = pool;
    }

    /**
     * Adds rather than replaces; the same listener added twice is called twice.
     */
    public void setMoreGameListeners(IMoreGameListener listener) {
        moreGameListeners.add(listener);
    }

    public void setBannerLoopInterval(long interval) {
        // Only intervals above 1000 ms reach the banner; 800 is ignored and the banner keeps its
        // current delay.
        if (interval > 1 * 1000) moregameBanner.setDelayTime(interval);
    }

    public void update(DataBean dataBean) {
        // The old lists are emptied, then the fields point at the bean's lists, which the banner
        // and adapter receive.
        bannerList.clear();
        tableList.clear();
        bannerList = dataBean.getAppBannerData();
        tableList = dataBean.getAppTableData();
        moregameBanner.update(bannerList);
        moreGameAdapter.update(tableList);
    }

    /**
     * Refreshes both widgets whole; rebinding makes each table row start a fresh install check for
     * its button.
     */
    public void updateAppStatus(String appId) {
        if (moregameBanner != null) moregameBanner.update();
        if (mGridMoreGame != null) moreGameAdapter.update();
    }

    public void onPause() {
        moregameBanner.stopAutoPlay();
    }

    public void onResume() {
        moregameBanner.startAutoPlay();
    }

    public void show() {
        // Centered on the decor view, with the navigation bar hidden on the popup's content right
        // after showing.
        popupWindow.showAtLocation(mHostActivity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        AndroidBarUtils.hideNavigationBar(popupWindow.getContentView());

        // Auto-play starts only if the list has a header, which the constructor adds.
        if(mGridMoreGame.getHeaderViewsCount() != 0)
            moregameBanner.startAutoPlay();

        for (IMoreGameListener listener : moreGameListeners) listener.onShow();
    }

    public void dismiss() {
        // Reaches onDismiss through the listener set in initPop, which stops auto-play and
        // notifies listeners.
        popupWindow.dismiss();
    }

    public void destroy() {
        popupWindow.dismiss();
        moregameBanner.releaseBanner();
    }

    @Override
    public void onItemClick(Object item, int position) {
        // Banner callback: installed apps open with no event recorded; otherwise the click goes
        // into the event pool under the BANNER form, the store link opens and a click statistic is
        // sent.
        AppInfoBean infoBean = (AppInfoBean) item;

        String id = infoBean.getAppId();
        String androidLaunchUrl = infoBean.getAndroidLaunchUrl();
        String androidLinkUrl = infoBean.getAndroidLink();
        if (MoreGameUtils.isAppInstalled(id)) {
            MoreGameUtils.openAppLuncher(mHostActivity, androidLaunchUrl);
        } else {
            eventPool.put(id, position, AdEventStatistics.PromoForm.BANNER);
            MoreGameUtils.openLink(mHostActivity, androidLinkUrl);
            MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_CLICK, position, id, AdEventStatistics.PromoForm.BANNER);
        }
    }


    /**
     * The adapter has already opened the app or link before calling this, so here only clicks on
     * apps not installed are recorded, with the item index as position and the TABLE form.
     */
    @Override
    public void onItemClicked(int position, MoreGameGridAdapter.ViewHolder holder, View view) {
        if (!MoreGameUtils.isAppInstalled(holder.appid)) {
            eventPool.put(holder.appid, position, AdEventStatistics.PromoForm.TABLE);
            MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_CLICK, position, holder.appid, AdEventStatistics.PromoForm.TABLE);
        }
    }

    /**
     * Same recording as onItemClicked, for the cell's button.
     */
    @Override
    public void onButtonClicked(int position, MoreGameGridAdapter.ViewHolder holder, View view) {
        if (!MoreGameUtils.isAppInstalled(holder.appid)) {
            eventPool.put(holder.appid, position, AdEventStatistics.PromoForm.TABLE);
            MoreGameEventStatisticsImp.promoEventStatistics(MoreGameEventStatisticsImp.EVENT_CLICK, position, holder.appid, AdEventStatistics.PromoForm.TABLE);
        }
    }

    @Override
    public void onDismiss() {
        // Runs for every dismissal: the close button, dismiss(), destroy() or the back key.
        Log.d("moregame pop", "onDismiss.");
        moregameBanner.stopAutoPlay();
        for (IMoreGameListener listener : moreGameListeners) listener.onDismiss();
    }
}
