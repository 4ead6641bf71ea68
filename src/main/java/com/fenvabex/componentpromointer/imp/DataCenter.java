/*
 * Posts a serialized request to the cross-promotion endpoint and turns the parsed
 * PromoInterResponseBean into exactly one success or failure callback on the supplied
 * IDataListener.
 */
package com.fenvabex.componentpromointer.imp;

import android.util.Log;

import com.fenvabex.componentpromointer.bean.PromoInterResponseBean;
import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.network.http.HttpRequest;
import com.fenvabex.network.http.HttpUtils;

final class DataCenter {

    public interface IDataListener {
        /**
         * 请求成功时调用
         */
        void onSuccess(PromoInterResponseBean bean);

        /**
         * 请求失败时调用
         */
        void onFailure(Throwable e);
    }


    /**
     * json is sent as the request body; the listener may be null, in which case the result is
     * dropped without notice.
     */
    static void load(String json, final IDataListener dataListener) {
        HttpRequest request = new HttpRequest.ClientBuilder()
                .addBodyParams(json)
                .build();
        HttpUtils.getInstance().post("", "https://cpm.example/cross_promote_manage/app/an/ad_manage_info", request, new BeanCallback<PromoInterResponseBean>() {
            @Override
            public void onFailure(Throwable error) {
                if (dataListener != null) {
                    dataListener.onFailure(error);
                }
            }

            @Override
            public void onSuccess(PromoInterResponseBean bean) {
                // A successful transport is not enough: only act equal to 0 counts as success. Any
                // other value goes to onFailure with the server message wrapped in a Throwable, so
                // callers see a single failure path for both network and server errors.
                if (bean.getAct() == 0) {
                    if (dataListener != null) {
                        dataListener.onSuccess(bean);
                    }
                } else {
                    Log.w("promo_inter", "onfailed. " + bean.getMsg());
                    if (dataListener != null) {
                        dataListener.onFailure(new Throwable(bean.getMsg()));
                    }
                }
            }
        });
    }
}
