/*
 * Connects the native game layer to the mediation ad classes. start builds the banner,
 * interstitial and rewarded video, wires their callbacks to call_cpp_back with numeric codes, and
 * loads each one. Native requests arrive as numbered messages in onHandleMessage and as numbered
 * queries in onHandleRetStringMessage; ids these do not handle go to the superclass. The ad fields
 * are set only in start, so the handlers and onDestroy rely on start having run. Pause and resume
 * reach the log SDK only when the application flag enables it.
 */
package com.fenvabex.libmlfx;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;

import com.fenvabex.jni.AdUtils;
import com.fenvabex.jni.ChartboostLevel;
import com.fenvabex.jni.JNIAdHandler;
import com.fenvabex.libmodumediation.MEDBanner;
import com.fenvabex.libmodumediation.MEDInterstitial;
import com.fenvabex.libmodumediation.MEDSRewardedVideo;
import com.fenvabex.libmodumediation.OnAdListener;
import com.fenvabex.libtoutiaolog.LBTouTiaoLog;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.LogUtils;

import wj.utils.WJUtils;
import wj.utils.WJUtilsInterface;

public class MLFXUtils extends WJUtils {

    private MEDBanner banner;
    private MEDInterstitial interstitial;
    private MEDSRewardedVideo video;

    @Override
    public void start(WJUtilsInterface wjUtilsInterface) {
        super.start(wjUtilsInterface);

        // 生命周期
        banner = new MEDBanner(getActivity(), getAbsLayout());
        banner.onCreate();
        // load needs the ad view that onCreate creates, so the order of these two calls matters.
        banner.load();

        interstitial = new MEDInterstitial(getActivity());
        interstitial.setOnAdListener(new OnAdListener() {
            @Override public void onRewarded() {}
            @Override public void onShow() {WJUtils.call_cpp_back(0, "", 119);}
            @Override public void onClick() {WJUtils.call_cpp_back(0, "2", 122);}
            @Override public void onClose() {
                WJUtils.call_cpp_back(0, "", 120);
            }
        });
        interstitial.onCreate();
        interstitial.load();

        video = new MEDSRewardedVideo(getActivity());
        video.setOnAdListener(new OnAdListener() {
            @Override public void onShow() {WJUtils.call_cpp_back(0, "3", 54);}
            @Override public void onRewarded() {WJUtils.call_cpp_back(0, "3", 53);}
            @Override public void onClose() {
                WJUtils.call_cpp_back(0, "3", 55);
            }
            @Override public void onClick() {}
        });
        video.onCreate();
        video.load();

        // For the three listed levels the interstitial is shown; a null level or any other level
        // does nothing.
        AdUtils.addAdJniListener(new JNIAdHandler(){

            @Override
            public void showChartboost(ChartboostLevel level) {
                if(level != null) {
                    switch (level) {
                        case LEVEL_PICTURE:
                        case LEVEL_LOADING_IN_GAME:
                        case LEVEL_LOADING_OUT_GAME:
                            interstitial.show();
                            break;
                    }
                }
            }
        });
    }

    @Override
    protected void onActivityCreate() {

    }

    @Override
    protected void onActivityStart() {

    }

    @Override
    protected void onActivityPause() {
        if (MLFXApplication.isEnableToutiaoLog()) {
            LBTouTiaoLog.onPause(getActivity());
        }
    }

    @Override
    protected void onActivityResume() {
        if (MLFXApplication.isEnableToutiaoLog()) {
            LBTouTiaoLog.onResume(getActivity());
        }
    }

    @Override
    protected void onActivityStop() {

    }

    /**
     * The ads are torn down before the superclass. If start never ran, the fields are still null
     * and this throws.
     */
    @Override
    public void onDestroy() {
        // 生命周期
        banner.onDestroy();
        interstitial.onDestroy();
        video.onDestroy();
        super.onDestroy();
    }


    @Override
    public boolean onHandleMessage(Message msg) {
        // The superclass gets the first chance. Only messages it leaves unhandled reach the
        // switch, and false is returned for ids not listed below.
        if (super.onHandleMessage(msg)) return true;

        int id = msg.what;
        // param is null when the bundle has no "param" key, which the empty checks below allow
        // for.
        String param = msg.getData().getString("param");

        switch (id) {
            case 12:
                // param is split on commas and needs at least three fields; for example "0,0,5"
                // anchors the banner at the bottom. Fewer fields throw. With no param, the
                // alignment stays as it was.
                if (!TextUtils.isEmpty(param)) {
                    String[] strings = param.split(",");
                    // strings[2] is the position, "-1" puts the banner at the top
                    banner.alignTop("-1".equals(strings[2]));
                }

                banner.show();
                return true;
            case 13:
            case 35:
                banner.hide();
                return true;
            case 51:
                // For the same request, nativeIsV2 decides between the rewarded video and the
                // interstitial.
                if (nativeIsV2()) {
                    video.show();
                }else{
                    interstitial.show();
                }

                return true;
            case 135:
                LogUtils.D("cross_inter" + nativeIsV2());
                interstitial.show();
                return true;
            case 31:
                // A param of "1" or "2" skips the interstitial; null, empty or any other value
                // shows it.
                if (!TextUtils.isEmpty(param) && ("2".equals(param) || "1".equals(param))) {
                    LogUtils.D("skip chartboost home screen ad location");
                } else {
                    interstitial.show();
                }
                return true;
            case 19:
            case 20:
            case 21:
            // These ids count as handled without doing anything, so the caller gets true.
            case 25:
                return true;
        }
        return false;
    }



    @SuppressLint("MissingPermission")
    @Override
    protected String onHandleRetStringMessage(int id, String param) {
        // null means not answered here, whether no case matched or a call returned null; in both
        // cases the superclass is asked instead.
        String value = null;

        switch (id) {
            case 136:
                value = "Y";
                break;
            case 102:
                value = banner.getSize();
                break;
            case 36:
            case 57:
                // "Y" only when the banner has loaded and its container is actually on screen. The
                // load queries below answer "1"/"0" instead.
                value = banner.isShow() ? "Y" : "N";
                break;
            case 118:
                value = interstitial.isLoaded() ? "1" : "0";
                break;
            case 52:
                value = video.isLoaded() ? "1" : "0";
                break;
            case 79:
                value = "0";
                break;
            case 105:
                value = DeviceUtils.getDeviceIdV2();
                break;
        }
        if (value != null) {
            return value;
        } else {
            return super.onHandleRetStringMessage(id, param);
        }
    }



    @Override
    public void registerIap() {

    }

    @Override
    protected void requestIap(String param) {

    }

    @Override
    public void registerNotification() {

    }

    @Override
    public void unRegisterIap() {

    }


    @Override
    protected String getPlatformMoreGameUrl() {
        return null;
    }

    @Override
    public String getPlatformName() {
        return null;
    }

    @Override
    public String getStoreName() {
        return null;
    }


    @Override
    public void extractObbFile() {

    }
}
