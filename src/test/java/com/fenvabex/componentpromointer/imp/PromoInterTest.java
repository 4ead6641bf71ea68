/*
 * Drives the cross-promotion interstitial end to end against the test server: the load request
 * with the installed-package list, the dialog and its Picasso image, the store link on tap, and
 * the show, click and install events the server logs. Other cases cover a failed reload while
 * showing, the landscape picture, a reload that leaves nothing loaded, the time window for install
 * events and a rejected request body. got matches a server line only when every fragment is in
 * that one line.
 */
package com.fenvabex.componentpromointer.imp;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;

import com.fenvabex.RoboTest;
import com.fenvabex.componentpromointer.R;
import com.fenvabex.componentpromointer.bean.PromoInterResponseBean;
import com.fenvabex.componentpromointer.utils.PromoInterUtils;
import com.squareup.picasso.Picasso;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class PromoInterTest extends RoboTest {
    private static final String D = "com.fenvabex.demo.";
    /**
     * JUnit makes a new instance for each test, so each test gets its own host activity and its
     * own started-intent queue.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static Intent added(String pkg) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
    }

    @Test
    public void crossPromotion() {
        install(D + "blocks");
        install(D + "solitaire");
        PromoInter promoInter = new PromoInter(activity);
        promoInter.load();
        waitFor(promoInter::isLoaded);
        // The load request lists the installed packages in installList, and both must appear in
        // the same logged line.
        assertTrue(got("cpm ", "\"installList\":[", D + "blocks\"", D + "solitaire\""));
        // The server also logs the TLS connection to cpm.example on port 443.
        assertTrue(got("tls cpm.example:443"));
        String racing = D + "racing\"";
        // With blocks and solitaire installed, the inner get event names racing.
        waitFor(() -> got("\"inner\"", "\"get\"", racing));

        // With logging on, each loaded URL appears under the Picasso log tag, which picassoLoaded
        // scans.
        Picasso.get().setLoggingEnabled(true);
        promoInter.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.im_bg));
        waitFor(() -> picassoLoaded(D + "racing/portrait.png"));
        // Show, click and install events carry both pictures joined by ++: the landscape path
        // first, then the full portrait URL.
        String pictures = "/landscape.png++http://moregame.example/img/" + D + "racing/portrait.png\"";
        waitFor(() -> got("\"show\"", racing, pictures));

        dialog.findViewById(R.id.ib_dowload).performClick();
        // Tapping download opens the app's market link through an ACTION_VIEW intent.
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("market://details?id=" + D + "racing", it.getDataString());
        waitFor(() -> got("\"click\"", racing, pictures));

        dialog.findViewById(R.id.ib_close).performClick();
        assertFalse(dialog.isShowing());
        // After the close, the test waits until exactly two cpm requests have been logged.
        waitFor(() -> server.received().stream().filter(l -> l.contains("cpm ")).count() == 2);

        install(D + "racing");
        // Racing is installed after its click, so broadcasting the addition yields the install
        // event.
        activity.sendBroadcast(added(D + "racing"));
        idle(0);
        waitFor(() -> got("\"install\"", racing, pictures));
    }

    @Test
    public void tapAfterAFailedReloadThenDestroyWhileShowing() {
        PromoInter promoInter = new PromoInter(activity);
        promoInter.load();
        waitFor(promoInter::isLoaded);
        promoInter.show();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reload fails while the dialog is still up.
        promoInter.onFailure(new Exception("reload failed"));
        dialog.findViewById(R.id.ib_dowload).performClick();
        // The download tap after that failure leaves the dialog open.
        assertTrue(dialog.isShowing());

        List<String> heard = new ArrayList<>();
        // The listener is set only now, so it records only what destory does.
        promoInter.setPromoInterListener(new PromoInter.IPromoInterListener() {
            public void onSuccess() {
                heard.add("success");
            }

            public void onShow() {
            }

            public void onDismiss() {
                heard.add("dismiss");
            }

            public void onFailed() {
                heard.add("failed");
            }
        });
        promoInter.destory();
        idle(0);
        assertFalse(dialog.isShowing());
        // destory dismisses the dialog without calling any of the listener's methods.
        assertEquals(List.of(), heard);
    }

    @Test
    @Config(qualifiers = "land")
    public void landscapeShowsTheLandscapePicture() {
        PromoInter promoInter = new PromoInter(activity);
        promoInter.load();
        waitFor(promoInter::isLoaded);
        Picasso.get().setLoggingEnabled(true);
        promoInter.show();
        waitFor(() -> picassoLoaded(D + "blocks/landscape.png"));
    }

    @Test
    public void closedAnswerToAReloadLeavesNothingLoaded() {
        PromoInter promoInter = new PromoInter(activity);
        promoInter.load();
        waitFor(promoInter::isLoaded);
        // Installing all six demo apps and refreshing the cached package list leaves nothing to
        // offer on the reload.
        for (String app : new String[]{"blocks", "solitaire", "racing", "puzzle", "farm", "chess"}) {
            install(D + app);
        }
        PromoInterUtils.refreshPackageInfo(activity);
        promoInter.load();
        // isLoading turning false marks the end of the reload, whatever its result.
        waitFor(() -> !promoInter.isLoading());
        assertFalse(promoInter.isLoaded());
    }

    @Test
    public void installSentOnlyWithinTimeoutOfTheClick() {
        PromoInterResponseBean.AppInfoBean.ImageBean image = new PromoInterResponseBean.AppInfoBean.ImageBean();
        EventPool.put("late.app", image);
        EventPool.put("soon.app", image);
        // Backdates the two clicks by just over and just under 600 seconds. Only the install
        // within 600000 ms of its click is reported.
        EventPool.getEventInfoBean("late.app").eventTime -= 601000;
        EventPool.getEventInfoBean("soon.app").eventTime -= 599000;
        APPStatusReceiver receiver = new APPStatusReceiver();
        receiver.onReceive(activity, added("late.app"));
        receiver.onReceive(activity, added("soon.app"));
        waitFor(() -> got("\"install\"", "soon.app"));
        // late.app appears in no logged line at all, not only in no install line.
        assertFalse(got("late.app"));
    }

    @Test
    public void nonZeroActIsAFailure() {
        // A one-element array lets the anonymous listener store the error it receives on another
        // thread.
        Throwable[] failure = new Throwable[1];
        DataCenter.load("[]", new DataCenter.IDataListener() {
            @Override
            public void onSuccess(PromoInterResponseBean bean) {
                fail("success");
            }

            @Override
            public void onFailure(Throwable e) {
                failure[0] = e;
            }
        });
        waitFor(() -> failure[0] != null);
        // A JSON array as the request body is answered with a nonzero act, which DataCenter
        // reports through onFailure with the server's message.
        assertEquals("request body must be a JSON object", failure[0].getMessage());
    }
}
