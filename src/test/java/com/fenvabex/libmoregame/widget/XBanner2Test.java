/*
 * Exercises XBanner2 with an image loader and a click listener that only record what they receive,
 * and with a 1000 ms play delay. The tests cover the looping adapter, the auto-play ticks, the
 * sequence of selected pages and a replacing update. They also cover multi-page mode, a single
 * item that neither scrolls nor plays, and the ScaleYTransformer's scale curve.
 */
package com.fenvabex.libmoregame.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.fenvabex.RoboTest;
import com.fenvabex.libmoregame.widget.transformer.ScaleYTransformer;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.util.Arrays.asList;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class XBanner2Test extends RoboTest {
    /**
     * Items in the order the loader was asked to display them.
     */
    private final List<Object> shown = new ArrayList<>();
    /**
     * The last ImageView each item was shown in, so a test can click a given item's view.
     */
    private final Map<Object, ImageView> views = new HashMap<>();
    /**
     * Clicks recorded as "data@position".
     */
    private final List<Object> clicks = new ArrayList<>();
    /**
     * Every position reported by onPageSelected, in order.
     */
    private final List<Integer> pages = new ArrayList<>();
    private XBanner2 banner;
    private XViewPager pager;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        banner = new XBanner2(activity);
        banner.setImageLoder(new XImageLoder() {
            public void displayImage(Context context, Object item, ImageView imageView) {
                shown.add(item);
                views.put(item, imageView);
            }

            public void cancel() {
            }
        });
        banner.setItemClickListener((data, position) -> clicks.add(data + "@" + position));
        // With a 1000 ms delay, idle(999) and then idle(1) fall just before and just at the first
        // auto-advance.
        banner.setDelayTime(1000);
        activity.setContentView(banner);
        pager = (XViewPager) banner.getChildAt(0);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            public void onPageSelected(int position) {
                pages.add(position);
            }
        });
    }

    /** Robolectric draws no frames, and the pager finishes a page turn only while drawn. */
    private void drawUntilPages(int count) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
        // Capped at 1000 rounds, so the loop ends even if the wanted number of page selections
        // never comes.
        for (int i = 0; i < 1000 && pages.size() < count; i++) {
            idle(20);
            banner.draw(canvas);
        }
    }

    @Test
    public void loopsAutoPlaysAndReportsClicks() {
        banner.update(asList("A", "B", "C"));
        idle(999);
        // Three items give six adapter pages, and the pager starts on page 3.
        assertEquals(6, pager.getAdapter().getCount());
        assertEquals(3, pager.getCurrentItem());
        idle(1);
        assertEquals(4, pager.getCurrentItem());
        views.get("B").performClick();
        // The click reports B's position among the three items, 1, and not its adapter page.
        assertEquals(asList("B@1"), clicks);

        drawUntilPages(6);
        // Pages 5 and 2 are three apart, the item count, so the jump from 5 back to 2 keeps the
        // same item in view, and the turns then go on to 3 and 4.
        assertEquals(asList(3, 4, 5, 2, 3, 4), pages);
    }

    @Test
    public void secondUpdateShowsTheNewItemsInAVisiblePager() {
        banner.update(asList("A", "B", "C"));
        banner.update(asList("D", "E", "F"));
        idle(100);
        // The second update must reach the loader; a positive pager height shows the pager is laid
        // out and visible.
        assertTrue(shown.containsAll(asList("D", "E", "F")));
        assertTrue(pager.getHeight() > 0);
        banner.update(new ArrayList<>());
        // An empty update leaves the adapter with no pages.
        assertEquals(0, pager.getAdapter().getCount());
    }

    @Test
    public void multiPageModeTakesItsFirstData() {
        banner.setMultiPageModel(true);
        banner.update(asList("A", "B", "C"));
        idle(100);
        assertTrue(shown.containsAll(asList("A", "B", "C")));
    }

    @Test
    public void singleItemNeitherScrollsNorPlays() {
        banner.update(asList("A"));
        idle(1000);
        assertEquals(1, pager.getAdapter().getCount());
        // With one item a touch down is not consumed.
        assertFalse(pager.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0)));
        // A zero next-task time means nothing is queued on the main looper, so no auto-play tick
        // is pending.
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }

    @Test
    public void scaleYTransformer() {
        View page = new View(banner.getContext());
        // Pairs of page position and expected scaleY; the cases fit 1 - |position| with a floor of
        // 0.9, e.g. 0.05 gives 0.95 while 0.5 gives 0.9.
        float[][] cases = {{0, 1}, {0.05f, 0.95f}, {-0.05f, 0.95f}, {0.5f, 0.9f}, {-1, 0.9f}, {1.5f, 0.9f}, {-3, 0.9f}};
        for (float[] c : cases) {
            new ScaleYTransformer().transformPage(page, c[0]);
            assertEquals(c[1], page.getScaleY(), 1e-6);
        }
    }
}
