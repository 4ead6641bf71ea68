/*
 * Singleton that wires the more-game feature into a host activity. init builds the popup, the
 * entry button, a shared EventPool and a package broadcast receiver. loadData requests
 * configuration through DataCenter, and the answer arrives in onSuccess or onFailure. Loaded data
 * sets the enable switch, feeds the popup and button, and builds the promoted-id list the receiver
 * consults. Showing the popup or button is gated on isMoreGameAvailable, and a button request made
 * before data arrives is kept and replayed after a successful load.
 */
package com.fenvabex.libmoregame.imp;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.bean.DataBean;
import com.fenvabex.libmoregame.bean.MoreGameDataBean;
import com.fenvabex.libmoregame.stat.MoreGameEventStatisticsImp;
import com.fenvabex.utils.AppInfoUtils;

import java.util.ArrayList;
import java.util.List;

public class MoreGame implements DataCenter.IDataListener {

    /**
     * The instance holds an Activity; destroy sets mActivity and mRootViewGroup to null to drop
     * those references.
     */
    @SuppressLint("StaticFieldLeak")
    private static MoreGame sInstance;

    private boolean isMoreGameEnable;
    /**
     * Set by the public showMoreGameButton so a request made before data is available survives
     * until onSuccess calls the private overload.
     */
    private boolean needShowMoreGameButton;
    private boolean isShown, isLoaded, isLoading, dataEffective;
    /**
     * Stored for the deferred show; wPx and hPx go to setSize, whose body is empty.
     */
    private int xPx, yPx, wPx, hPx;

    private Activity mActivity;
    private ViewGroup mRootViewGroup;
    /**
     * App ids from the table data plus banner ids not already present; isPromoApp checks this list
     * for install reporting.
     */
    private List<String> promoApps = new ArrayList<>();
    private MoreGamePop moreGamePop;
    private MoreGameEntryButton moreGameButton;
    private String packageName;
    private EventPool eventPool;
    private APPStatusReceiver statusReceiver;

    private MoreGame() {
    }

    public static synchronized MoreGame getInstance() {
        if (sInstance == null) {
            sInstance = new MoreGame();
        }
        return sInstance;
    }

    public void init(Activity activity, ViewGroup viewGroup) {
        mActivity = activity;
        mRootViewGroup = viewGroup;
        packageName = activity.getPackageName();
        eventPool = new EventPool();
        moreGamePop = new MoreGamePop(mActivity);
        moreGamePop.setEventPool(eventPool);
        // The show and dismiss callbacks keep isShown in step, and onResume and onPause rely on
        // it.
        moreGamePop.setMoreGameListeners(new MoreGamePop.IMoreGameListener() {
            @Override
            public void onDismiss() {
                isShown = false;
            }

            @Override
            public void onShow() {
                isShown = true;
            }
        });
        moreGameButton = new MoreGameEntryButton(activity);
        moreGameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMoreGamePop();
                MoreGameEventStatisticsImp.entryEventStatistics(MoreGameEventStatisticsImp.EVENT_CLICK, MoreGameEventStatisticsImp.MOREGAME_TYPE_BUTTON);
            }
        });
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: URI, so the filter needs this scheme to match them.
        intentFilter.addDataScheme("package");
        statusReceiver = new APPStatusReceiver(eventPool);
        mActivity.registerReceiver(statusReceiver, intentFilter);
    }

    public void setMoreGamePopListener(MoreGamePop.IMoreGameListener listener) {
        if (moreGamePop != null) {
            moreGamePop.setMoreGameListeners(listener);
        }
    }

    /**
     * 游戏自带的更多游戏按钮被点击时上报统计事件
     */
    public void sendNativeMoreGameButtonCLickEvent() {
        MoreGameEventStatisticsImp.entryEventStatistics(MoreGameEventStatisticsImp.EVENT_CLICK, MoreGameEventStatisticsImp.MOREGAME_TYPE_NATIVE);
    }

    public void refreshAppStatus(String packageName) {
        // Does nothing until a load has enabled the feature.
        if (!isMoreGameEnable) {
            return;
        }
        if (moreGamePop != null) {
            moreGamePop.updateAppStatus(packageName);
        }
    }

    private void updateData(MoreGameDataBean moreGameData) {
        // Cleared first so ids from a previous load never linger, even when the new data turns the
        // feature off.
        promoApps.clear();
        final DataBean data = moreGameData.getData();
        isMoreGameEnable = data.isIfMoreGameOpen();
        if (isMoreGameEnable) {
            //无有效数据 统一设置为false
            dataEffective = !data.getAppTableData().isEmpty();
            if (moreGamePop != null) {
                // The interval arrives in seconds and becomes milliseconds, so 3 turns into 3000.
                moreGamePop.setBannerLoopInterval(data.getBannerRolliInterval() * 1000L);
                moreGamePop.update(data);
            }
            if (moreGameButton != null) {
                moreGameButton.update(data);
            }
            //表格数据
            for (AppInfoBean bean : data.getAppTableData()) {
                promoApps.add(bean.getAppId());
            }
            //banner数据
            for (AppInfoBean bean : data.getAppBannerData()) {
                if (!promoApps.contains(bean.getAppId())) {
                    promoApps.add(bean.getAppId());
                }
            }
        }
    }

    public void loadData() {
        // Blocks overlapping requests; both onSuccess and onFailure clear the flag.
        if (isLoading) {
            Log.d("moregame", "moregame is loading...");
            return;
        }
        isLoading = true;
        DataCenter.load(packageName, AppInfoUtils.getFenvabexChannel(), this);
    }

    boolean isPromoApp(String appId) {
        return promoApps.contains(appId);
    }

    /**
     * 更多游戏界面是否有在显示
     */
    public boolean isShown() {
        return isShown;
    }

    /**
     * 更多游戏数据是否加载成功
     */
    public boolean isLoaded() {
        return isLoaded;
    }

    public boolean isLoading() {
        return isLoading;
    }

    /**
     * 更多游戏开关是否打开
     */
    public boolean isMoreGameEnable() {
        return isMoreGameEnable;
    }

    /**
     * 是否可用
     * 表示 1. 接口加载成功 2. 开关打开 3. 数据可用
     */
    public boolean isMoreGameAvailable() {
        if (!isLoaded) {
            Log.d("moregame", "is not loaded.");
            return false;
        }
        if (!isMoreGameEnable) {
            Log.d("moregame", "is disable.");
            return false;
        }
        if (!dataEffective) {
            Log.d("moregame", "data is null.");
            return false;
        }
        return true;
    }

    //显示更多游戏界面
    public void showMoreGamePop() {
        // Checked before the null test, so an unloaded or disabled state returns without logging
        // the init error.
        if (!isMoreGameAvailable()) {
            return;
        }
        if (moreGamePop != null) {
            moreGamePop.show();
        } else {
            Log.e("moregame", "moregame is not init finish.");
        }
    }

    //关闭更多游戏界面
    public void dismissMoreGamePop() {
        if (moreGamePop != null) {
            moreGamePop.dismiss();
        } else {
            Log.e("moregame", "moregame is not init finish.");
        }
    }

    //显示更多游戏入口按钮
    public void showMoreGameButton(int xPx, int yPx, int wPx, int hPx) {
        needShowMoreGameButton = true;
        this.xPx = xPx;
        this.yPx = yPx;
        this.wPx = wPx;
        this.hPx = hPx;
        // Shows at once if data is already available; otherwise needShowMoreGameButton stays true
        // for onSuccess.
        showMoreGameButton();
    }

    private void showMoreGameButton() {
        if (!needShowMoreGameButton) {
            return;
        }
        if (!isMoreGameAvailable()) {
            return;
        }
        if (moreGameButton != null) {
            // The button is inflated without a parent and has no LayoutParams until show adds it,
            // and setPosition reads them, so show has to come first.
            moreGameButton.show(mRootViewGroup);
            moreGameButton.setPosition(xPx, yPx);
            moreGameButton.setSize(wPx, hPx);
        }
        // Cleared only after a successful show, so the request survives an unavailable state.
        needShowMoreGameButton = false;
    }

    //隐藏更多游戏入口按钮
    public void hideMoreGameButton() {
        // Cancels a pending show even when the button is not visible yet, and hides a shown one
        // even when a later load made the data unavailable.
        needShowMoreGameButton = false;
        if (moreGameButton != null) {
            moreGameButton.hide();
        }
    }

    public void onResume() {
        // Lifecycle calls are forwarded only while the popup is on screen.
        if (moreGamePop != null && isShown) {
            moreGamePop.onResume();
        }
    }

    public void onPause() {
        if (moreGamePop != null && isShown) {
            moreGamePop.onPause();
        }
    }

    public void destroy() {
        // A second destroy, or one without init, throws here because mActivity is null; the
        // exception is caught, so the popup and button cleanup below still runs.
        try {
            mActivity.unregisterReceiver(statusReceiver);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (moreGamePop != null) {
            moreGamePop.destroy();
            moreGamePop = null;
        }
        if (moreGameButton != null) {
            moreGameButton.destroy();
            moreGameButton = null;
        }
        mActivity = null;
        mRootViewGroup = null;
    }

    @Override
    public void onSuccess(MoreGameDataBean data) {
        isLoading = false;
        // act 0 marks success; any other value leaves isLoaded as it was and logs the code and
        // message.
        if (data.getAct() == 0) {
            isLoaded = true;
            updateData(data);
            // Carries out a button show that was requested before the data arrived.
            showMoreGameButton();
        } else {
            Log.e("moregame", "load more game data failed." + data.getAct() + "," + data.getMsg());
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // A failed reload marks the feature unloaded, so isMoreGameAvailable returns false even
        // after an earlier success.
        isLoaded = false;
        isLoading = false;
    }

}
