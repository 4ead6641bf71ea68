/*
 * Drives the MoreGame singleton through one Robolectric activity: the required call order is init
 * with a root layout, then loadData, then showMoreGameButton. The entry button joins the root only
 * once loaded data makes isMoreGameAvailable true. From there the tests follow the popup list, the
 * store-or-launch click, and the install broadcast that turns a recent click into an install
 * event. They also check how onSuccess and onFailure switch availability and the loaded flag, and
 * that the APPStatusReceiver reports installs only for promo apps clicked recently enough.
 */
package com.fenvabex.libmoregame.imp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.fenvabex.RoboTest;
import com.fenvabex.libmoregame.R;
import com.fenvabex.libmoregame.bean.AppInfoBean;
import com.fenvabex.libmoregame.bean.MoreGameDataBean;
import com.fenvabex.libmoregame.utils.MoreGameUtils;
import com.fenvabex.utils.JacksonUtils;
import com.squareup.picasso.Picasso;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static com.fenvabex.statistics.service.AdEventStatistics.PromoForm.TABLE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class MoreGameTest extends RoboTest {
    private static final String D = "com.fenvabex.demo.";
    private Activity activity;
    private FrameLayout root;
    private MoreGame mg;

    @Before
    public void setUp() throws Exception {
        // getInstance keeps its object in this static field, so it is cleared first; otherwise
        // loaded data, the shown flag and the old root from an earlier test would carry over.
        Field f = MoreGame.class.getDeclaredField("sInstance");
        f.setAccessible(true);
        f.set(null, null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Container handed to init; the entry button is later looked up inside it by the icon's
        // id.
        root = new FrameLayout(activity);
        activity.setContentView(root);
        mg = MoreGame.getInstance();
    }

    /**
     * Package broadcasts carry the package as a "package:<name>" URI, which is the form built
     * here.
     */
    private static Intent added(String pkg) {
        return new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + pkg));
    }

    @Test
    public void moreGames() {
        // Installed before loading; the popup list asserted below has no solitaire entry, so an
        // installed promo app is expected to be left out.
        install(D + "solitaire");
        Picasso.get().setLoggingEnabled(true);
        mg.init(activity, root);
        mg.loadData();
        mg.showMoreGameButton(20, 20, 0, 0);
        // The button is already requested but must not exist yet, because no data has arrived.
        assertNull(root.findViewById(R.id.image_icon));
        waitFor(mg::isMoreGameAvailable);
        // The log lines prove the request carried the app id and channel and opened a TLS
        // connection to the more-game host.
        assertTrue(got("moregame appid=com.fenvabex channel=TOUTIAO"));
        assertTrue(got("tls moregame.example:443"));
        View icon = root.findViewById(R.id.image_icon);
        assertNotNull(icon);
        waitFor(() -> got("\"moregame\"", "\"show\"", "moregame_butt_main_entry"));
        waitFor(() -> picassoLoaded(D + "blocks/icon.png"));
        // The racing icon is awaited only after the clock has moved 5000 ms, so it is not expected
        // with the first one.
        idle(5000);
        waitFor(() -> picassoLoaded(D + "racing/icon.png"));

        mg.showMoreGamePop();
        assertTrue(mg.isShown());
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = pop.getContentView().findViewById(R.id.grid_moregame);
        // The list has header views, so its adapter is a HeaderViewListAdapter; the wrapped
        // adapter holds the AppInfoBean items.
        ListAdapter a = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < a.getCount(); i++) {
            // Strips the shared prefix, so "com.fenvabex.demo.blocks" is stored as "blocks".
            ids.add(((AppInfoBean) a.getItem(i)).getAppId().substring(D.length()));
        }
        assertEquals(List.of("blocks", "racing", "puzzle", "chess"), ids);

        // Runs the pending main-looper work so the list lays out its rows before getChildAt reads
        // them.
        idle(0);
        // Skipping the header views makes this the row for item 0, blocks.
        View row = list.getChildAt(list.getHeaderViewsCount());
        row.performClick();
        Intent it = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("market://details?id=" + D + "blocks", it.getDataString());
        // Item 0 is reported as "table_1", because promo positions are sent one-based.
        waitFor(() -> got("\"click\"", "\"moregame\"", "\"table_1\"", D + "blocks"));

        install(D + "blocks");
        // Package info is re-read after the install; the same row then launches the app's
        // MainActivity instead of opening the store.
        MoreGameUtils.refreshPackageInfo(activity);
        row.performClick();
        assertEquals(D + "blocks.MainActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The install broadcast follows the click above, so an install event for position 0 is
        // expected.
        activity.sendBroadcast(added(D + "blocks"));
        idle(0);
        waitFor(() -> got("\"install\"", "\"table_1\"", D + "blocks"));

        mg.dismissMoreGamePop();
        assertFalse(mg.isShown());
        // The clickable entry button is the icon's parent, and the same view whose visibility is
        // checked after destroy.
        View button = (View) icon.getParent();
        button.performClick();
        assertTrue(mg.isShown());
        waitFor(() -> got("\"moregame\"", "\"click\"", "moregame_butt_main_entry"));
        // destroy must both close the popup and set the button to GONE, whereas hideMoreGameButton
        // leaves it INVISIBLE.
        mg.destroy();
        assertFalse(mg.isShown());
        assertEquals(View.GONE, button.getVisibility());
    }

    @Test
    public void hideAfterAFailedReloadHidesTheButton() {
        mg.init(activity, root);
        mg.loadData();
        mg.showMoreGameButton(20, 20, 0, 0);
        waitFor(mg::isMoreGameAvailable);
        View button = (View) root.findViewById(R.id.image_icon).getParent();
        // A failed reload after a successful one must not keep hideMoreGameButton from hiding the
        // button.
        mg.onFailure(new Exception());
        mg.hideMoreGameButton();
        assertEquals(View.INVISIBLE, button.getVisibility());
    }

    @Test
    public void availableOnlyWhenLoadedSwitchedOnWithTableData() throws Exception {
        mg.init(activity, root);
        assertFalse(mg.isMoreGameAvailable());
        // A load with an empty app id is rejected before any data arrives, and it leaves isLoaded
        // false.
        appidMissing();
        assertFalse(mg.isLoaded());
        mg.loadData();
        waitFor(mg::isMoreGameAvailable);
        // Repeated after a successful load, the rejection leaves the game available; it therefore
        // does not reach onFailure, which would clear isLoaded, as the last lines show.
        appidMissing();
        assertTrue(mg.isMoreGameAvailable());
        // Table data alone is not enough when ifMoreGameOpen is false.
        mg.onSuccess(JacksonUtils.stringAsBean("{\"data\":{\"ifMoreGameOpen\":false,\"appTableData\":[{}]}}", MoreGameDataBean.class));
        assertFalse(mg.isMoreGameAvailable());
        // Switched on but without appTableData, the game stays unavailable even though isLoaded
        // turns true.
        mg.onSuccess(JacksonUtils.stringAsBean("{\"data\":{\"ifMoreGameOpen\":true}}", MoreGameDataBean.class));
        assertFalse(mg.isMoreGameAvailable());
        assertTrue(mg.isLoaded());
        mg.onFailure(new Exception());
        assertFalse(mg.isLoaded());
    }

    private void appidMissing() {
        // The log is cleared so the awaited message must come from this load and not from an
        // earlier one.
        ShadowLog.clear();
        DataCenter.load("", "TOUTIAO", mg);
        waitFor(() -> ShadowLog.getLogsForTag("moregame").stream().anyMatch(l -> l.msg.contains("appid is required")));
    }

    @Test
    public void installSentOnlyForPromoAppsClickedWithinTimeout() throws Exception {
        mg.init(activity, root);
        mg.loadData();
        waitFor(mg::isLoaded);
        Field f = MoreGame.class.getDeclaredField("promoApps");
        f.setAccessible(true);
        // The six promo apps come from the loaded data; isPromoApp is then checked against one of
        // them.
        assertEquals(6, ((List<?>) f.get(mg)).size());
        assertTrue(mg.isPromoApp(D + "farm"));
        EventPool pool = new EventPool();
        APPStatusReceiver receiver = new APPStatusReceiver(pool);
        String[] apps = {D + "racing", "com.other", D + "chess"};
        for (String app : apps) {
            // Records a TABLE click at position 0 for each app, with the click time kept in the
            // pool.
            pool.put(app, 0, TABLE);
        }
        // Racing's click is moved 601000 ms into the past and chess's 599000 ms, so the install
        // cutoff must lie between those two ages.
        pool.getEventInfoBean(apps[0]).eventTime -= 601000;
        pool.getEventInfoBean(apps[2]).eventTime -= 599000;
        for (String app : apps) {
            receiver.onReceive(activity, added(app));
        }
        waitFor(() -> got("\"install\"", apps[2]));
        assertFalse(got("\"install\"", apps[0]));
        // com.other has a recorded click but is not a promo app, so nothing about it may be sent.
        assertFalse(got("com.other"));
    }
}
