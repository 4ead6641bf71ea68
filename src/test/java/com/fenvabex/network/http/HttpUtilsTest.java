/*
 * Sends three requests through HttpUtils, each of which the test expects to end in onFailure and
 * never in onSuccess. It checks that every one of those failure callbacks runs on the main looper,
 * whatever went wrong, and that a 404 reply is logged along with its method and URL.
 */
package com.fenvabex.network.http;

import android.os.Looper;

import com.fenvabex.RoboTest;
import com.fenvabex.network.callback.BeanCallback;
import com.fenvabex.statistics.bean.UserLogResponseBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;

public class HttpUtilsTest extends RoboTest {

    @Test
    public void failuresReachOnFailureOnTheMainThread() {
        List<Boolean> onMain = new ArrayList<>();
        BeanCallback<UserLogResponseBean> callback = new BeanCallback<UserLogResponseBean>() {
            @Override
            public void onSuccess(UserLogResponseBean bean) {
                fail("success");
            }

            @Override
            public void onFailure(Throwable e) {
                // Records whether the failure arrived on the main thread rather than on a network
                // thread.
                onMain.add(Looper.myLooper() == Looper.getMainLooper());
            }
        };
        HttpRequest request = new HttpRequest.ClientBuilder().build();
        // A connection to port 1 on the loopback address is expected to be refused.
        HttpUtils.getInstance().get("", "http://127.0.0.1:1/", request, callback);
        HttpUtils.getInstance().post("", "http://stats.example/missing", request, callback);
        // The callback wants a UserLogResponseBean, so an icon download is expected to fail as
        // well.
        HttpUtils.getInstance().get("", "http://moregame.example/img/com.fenvabex.demo.chess/icon.png", request, callback);
        waitFor(() -> onMain.size() == 3);
        assertEquals(List.of(true, true, true), onMain);
        assertTrue(got("404 POST http://stats.example/missing"));
    }
}
