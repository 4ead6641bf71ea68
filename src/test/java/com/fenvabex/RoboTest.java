package com.fenvabex;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.fenvabex.utils.UtilsManager;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import stubserver.StandInServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * What each test's host needs: the stand-in server as the JVM's HTTP proxy, and Picasso's
 * provider, which Android creates from the manifest and Robolectric leaves to the run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class RoboTest {
    protected static StandInServer server;

    @Before
    public void setUpHost() {
        if (server == null) {
            server = StandInServer.start(0);
        }
        server.pointJvmAtThis();
        server.clearReceived();
        Robolectric.setupContentProvider(PicassoProvider.class, "com.fenvabex.com.squareup.picasso");
    }

    /**
     * UtilsManager keeps the first Application it sees; each test has its own, so the next one is
     * looked up again.
     */
    @After
    public void forgetApplication() throws Exception {
        Field field = UtilsManager.class.getDeclaredField("sApplication");
        field.setAccessible(true);
        field.set(null, null);
    }

    /** An app the package manager lists as installed. */
    protected static void install(String pkg) {
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.applicationInfo = new ApplicationInfo();
        pi.applicationInfo.packageName = pkg;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(pi);
    }

    /** Whether the stand-in server printed a line holding all the parts. */
    protected static boolean got(String... parts) {
        return server.received().stream().anyMatch(l -> Arrays.stream(parts).allMatch(l::contains));
    }

    protected static boolean picassoLoaded(String url) {
        return ShadowLog.getLogsForTag("Picasso").stream().anyMatch(l -> l.msg.contains(url));
    }

    /** Runs the main looper's tasks due within the next ms milliseconds. */
    protected static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Lets worker threads (HTTP, Picasso) answer through the main looper until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting");
    }
}
