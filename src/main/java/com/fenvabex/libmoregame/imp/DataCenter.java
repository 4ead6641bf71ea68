/*
 * Fetches the more-game configuration with one HTTP GET that carries appid and channel as URL
 * parameters. It forwards the parsed MoreGameDataBean or the error to the given IDataListener.
 */
package com.fenvabex.libmoregame.imp;

import com.fenvabex.libmoregame.bean.MoreGameDataBean;
import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;

public class DataCenter {

    private static String URL = "https://moregame.example/moregame_manage/app/an/ad_manage_info";

    /**
     * MoreGame.loadData passes the host package name as appId.
     */
    public static void load(String appId, String channel, final IDataListener dataListener) {
        final HttpRequest httpRequest = new HttpRequest.ClientBuilder()
                .addUrlParams("appid", appId)
                .addUrlParams("channel", channel)
                .build();
        // The listener may be null, and the result is then dropped.
        HttpUtils.getInstance().get("", URL, httpRequest, new BeanCallback<MoreGameDataBean>() {
            @Override
            public void onFailure(Throwable e) {
                if (dataListener != null) {
                    dataListener.onFailure(e);
                }

            }

            @Override
            public void onSuccess(MoreGameDataBean bean) {
                if (dataListener != null) {
                    dataListener.onSuccess(bean);
                }
            }
        });
    }

    public interface IDataListener {
        /**
         * The data can still carry a non-zero act code; MoreGame's implementation checks getAct
         * before using it.
         */
        void onSuccess(MoreGameDataBean data);

        void onFailure(Throwable t);
    }
}
