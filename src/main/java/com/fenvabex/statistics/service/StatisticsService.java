/*
 * Uploads two kinds of log records as JSON by POST: user activity records built here from an
 * action, device id and session number, and batches of ad event records built by the caller. In a
 * response, only a nonzero act code is treated as a failure, and it is logged with its message.
 * Transport errors are logged as well. Nothing is retried or reported back to the caller.
 */
package com.fenvabex.statistics.service;

import android.text.TextUtils;

import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;
import com.fenvabex.statistics.bean.AdLogRequestBean;
import com.fenvabex.statistics.bean.AdLogResponseBean;
import com.fenvabex.statistics.bean.UserLogRequestBean;
import com.fenvabex.statistics.bean.UserLogResponseBean;
import com.fenvabex.utils.AppInfoUtils;
import com.fenvabex.utils.DeviceUtils;
import com.fenvabex.utils.JacksonUtils;
import com.fenvabex.utils.LogUtils;

import java.util.Arrays;

final class StatisticsService {
    private StatisticsService() {
        // Throwing here means that even reflective construction fails. Only the static methods are
        // meant to be used.
        throw new IllegalArgumentException("don't instantiate this class.");
    }

    private static final String DEFAULT_DEVICE_ID = "-1";

    static void userActiveStatistics(final String action, final String udid, final int sessionId) {
        // A null or empty udid becomes "-1", so the record always carries some id.
        String deviceId = TextUtils.isEmpty(udid) ? DEFAULT_DEVICE_ID : udid;
        LogUtils.I("user stat action: " + action + " device id: " + deviceId);
        // Callers pass -1 for events with no session, so the session id is logged only for other
        // values. It is still sent as the session flag in every case.
        if (sessionId != -1) {
            LogUtils.I("session id: " + sessionId);
        }
        UserLogRequestBean requestBean = new UserLogRequestBean();
        requestBean.setUdid(deviceId);
        requestBean.setAppId(AppInfoUtils.getAppPackageName());
        requestBean.setChannel(AppInfoUtils.getFenvabexChannel());
        requestBean.setActionType(action);
        requestBean.setSessionFlag(sessionId);
        requestBean.setDeviceModel(DeviceUtils.getDeviceModelTransform());
        HttpRequest request = new HttpRequest.ClientBuilder().addBodyParams(JacksonUtils.beanAsString(requestBean)).build();
        HttpUtils.getInstance().post("STATISTICS", "https://stats.example/user/log/game", request, new BeanCallback<UserLogResponseBean>() {
            @Override
            public void onFailure(Throwable e) {
                if (e != null) {
                    LogUtils.E(e.getMessage());
                }
            }

            @Override
            public void onSuccess(UserLogResponseBean response) {
                // A null response is ignored. Only a nonzero act code counts as a failure.
                if (response != null && response.getAct() != 0) {
                    LogUtils.E("user active log failed. " + response.getMsg());
                }
            }
        });
    }

    static void adEventStatistics(final AdLogRequestBean... adLogRequestBean) {

        // The varargs are wrapped in a list so the body is always a JSON array, even for a single
        // record.
        String json = JacksonUtils.beanAsString(Arrays.asList(adLogRequestBean));
        HttpRequest request = new HttpRequest.ClientBuilder().addBodyParams(json).build();
        HttpUtils.getInstance().post("adEventStatistics", "https://stats.example/user/log/ad", request, new BeanCallback<AdLogResponseBean>() {
            @Override
            public void onFailure(Throwable e) {
                if (e != null) {
                    LogUtils.E(e.getMessage());
                }
            }

            @Override
            public void onSuccess(AdLogResponseBean adLogResponseBean) {
                if (adLogResponseBean != null && adLogResponseBean.getAct() != 0) {
                    LogUtils.E("***ad event statistics failed ***" + adLogResponseBean.getMsg());
                }
            }
        });
    }
}
