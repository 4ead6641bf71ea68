/*
 * Exercises AppActivity's native message bridge. nativeSendMessage ids trigger banner,
 * interstitial and rewarded-video actions, nativeGetRetString ids read states back, and each
 * callback to native appears as a WJUtils log line that back counts. Each test starts AppActivity
 * with nativeIsV2 on or off and drains the main looper after each message, so posted UI work runs
 * before the assertions. Dialog ads are found through ShadowDialog and tapped by child position.
 */
package com.fenvabex.libmlfx;

import android.app.Dialog;
import android.content.ContextWrapper;
import android.content.Intent;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fenvabex.AppActivity;
import com.fenvabex.RoboTest;
import com.fenvabex.jni.AdUtils;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.*;
import static wj.utils.WJUtils.nativeGetRetString;
import static wj.utils.WJUtils.nativeSendMessage;

public class MLFXUtilsTest extends RoboTest {

    /**
     * nativeIsV2 selects the ad path. idle(0) runs the work the activity posted while starting.
     */
    private static ActivityController<AppActivity> start(boolean v2) {
        ActivityController<AppActivity> c = Robolectric.buildActivity(AppActivity.class,
                new Intent().putExtra("nativeIsV2", v2)).setup();
        idle(0);
        return c;
    }

    private static void send(int id, String param) {
        nativeSendMessage(id, param);
        idle(0);
    }

    /**
     * Counts only log lines whose message matches exactly, so repeated events can be told apart.
     */
    private static long n(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.equals(msg)).count();
    }

    /**
     * For example, back(122, "2") counts lines equal to "call_cpp_back code=0 param=2 id=122".
     */
    private static long back(int id, String param) {
        return n("WJUtils", "call_cpp_back code=0 param=" + param + " id=" + id);
    }

    /**
     * The dialog's context wraps the activity it was built on, and unwrapping one level gives that
     * activity.
     */
    private static Object owner(Dialog d) {
        return ((ContextWrapper) d.getContext()).getBaseContext();
    }

    /**
     * In these tests child 0 of the ad layout is the clickable ad and child 1 closes it.
     */
    private static void tap(Dialog d, int child) {
        ViewGroup content = d.findViewById(android.R.id.content);
        ((ViewGroup) content.getChildAt(0)).getChildAt(child).performClick();
        idle(0);
    }

    @Test
    public void startLoadsAdsAndChartboostLevelsShowTheInterstitial() {
        AppActivity a = start(true).get();
        // The banner view sits two levels under the absolute layout and holds one ad after
        // start-up.
        ViewGroup bannerView = (ViewGroup) ((ViewGroup) a.getAbsLayout().getChildAt(0)).getChildAt(0);
        assertEquals(1, bannerView.getChildCount());
        assertEquals("1", nativeGetRetString(118, ""));
        assertEquals("1", nativeGetRetString(52, ""));
        // Chartboost level 3 shows nothing, while level 2 shows the interstitial over this
        // activity and reports 119.
        AdUtils.showChartboost(3);
        idle(0);
        assertNull(ShadowDialog.getLatestDialog());
        AdUtils.showChartboost(2);
        idle(0);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertSame(a, owner(ShadowDialog.getLatestDialog()));
        assertTrue(back(119, "") > 0);
    }

    @Test
    public void bannerShowsOnTopHidesAndAnswers() {
        AppActivity a = start(true).get();
        // With "a,b,-1" the banner is aligned to the parent's top and not to its bottom.
        send(12, "a,b,-1");
        int[] rules = ((RelativeLayout.LayoutParams) a.getAbsLayout().getChildAt(0).getLayoutParams()).getRules();
        assertNotEquals(0, rules[RelativeLayout.ALIGN_PARENT_TOP]);
        assertEquals(0, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        assertEquals("Y", nativeGetRetString(36, ""));
        assertEquals("Y", nativeGetRetString(57, ""));
        idle(100);
        // After 100 ms of looper time the banner reports its size as {320,50}.
        assertEquals("{320,50}", nativeGetRetString(102, ""));
        // 36 and 57 change separately: 13 turns 36 to N while 57 stays Y, and only 35 turns 57 to
        // N.
        send(13, "");
        assertEquals("N", nativeGetRetString(36, ""));
        send(12, "");
        assertEquals("Y", nativeGetRetString(57, ""));
        send(35, "");
        assertEquals("N", nativeGetRetString(57, ""));
    }

    @Test
    public void interstitialSkipsShowsAndReportsBack() {
        start(true);
        // Params 1 and 2 show no dialog; an empty param shows the interstitial.
        send(31, "1");
        send(31, "2");
        assertNull(ShadowDialog.getLatestDialog());
        send(31, "");
        Dialog d = ShadowDialog.getLatestDialog();
        // One show reports 119 once and logs one impression event and one IPU event.
        assertEquals(1, back(119, ""));
        assertEquals(1, n("MobclickAgent", "onEvent Impression_Inter chuanshanjia"));
        assertEquals(1, n("MobclickAgent", "onEvent IPU_Interstitial IPU{0}"));
        tap(d, 0);
        // Tapping the ad reports 122 with param 2. The close child then dismisses it, reports 120,
        // and leaves an interstitial loaded again.
        assertEquals(1, back(122, "2"));
        tap(d, 1);
        assertFalse(d.isShowing());
        assertEquals(1, back(120, ""));
        assertEquals("1", nativeGetRetString(118, ""));
        // 135 shows the interstitial again, which brings the 119 count to two.
        send(135, "");
        assertEquals(2, back(119, ""));
    }

    @Test
    public void rewardedVideoShowsRewardsAndCloses() {
        start(true);
        send(51, "");
        Dialog d = ShadowDialog.getLatestDialog();
        // The show reports 54 with param 3 at once, while 53 arrives only after three seconds of
        // looper time. The close tap reports 55, and a video is loaded again.
        assertEquals(1, back(54, "3"));
        assertEquals(0, back(53, "3"));
        idle(3000);
        assertEquals(1, back(53, "3"));
        tap(d, 1);
        assertEquals(1, back(55, "3"));
        assertEquals("1", nativeGetRetString(52, ""));
    }

    @Test
    public void noVideoReadyToastsThenShowsTheLoadedOne() {
        start(true);
        // Both requests are sent before the looper runs: a toast appears, yet two dialogs are
        // shown and 54 is reported twice.
        nativeSendMessage(51, "");
        nativeSendMessage(51, "");
        idle(0);
        assertEquals("正在获取...", ShadowToast.getTextOfLatestToast());
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        assertEquals(2, back(54, "3"));
    }

    @Test
    public void withoutV2TheInterstitialStandsInForTheVideo() {
        // Without v2, message 51 shows the interstitial and reports no video event.
        start(false);
        send(51, "");
        assertEquals(1, back(119, ""));
        assertEquals(0, back(54, "3"));
    }

    @Test
    public void otherRetStrings() {
        start(true);
        // 105 returns ANDROID_ID, and an unknown id such as 999 yields the empty string.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
        assertEquals("Y", nativeGetRetString(136, ""));
        assertEquals("0", nativeGetRetString(79, ""));
        assertEquals("dev-42", nativeGetRetString(105, ""));
        assertEquals("", nativeGetRetString(999, ""));
    }

    @Test
    public void toutiaoLogFollowsPauseAndResume() {
        ActivityController<AppActivity> c = start(true);
        // Clearing first leaves only the TeaAgent lines from this pause and resume.
        ShadowLog.clear();
        c.pause();
        assertEquals(1, n("TeaAgent", "onPause com.fenvabex.AppActivity"));
        c.resume();
        assertEquals(1, n("TeaAgent", "onResume com.fenvabex.AppActivity"));
    }
}
