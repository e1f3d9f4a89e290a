package com.elvatec.said;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Scroller;
import android.widget.TextView;

import com.elvatec.said.util.Preference;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import in.srain.cube.views.ptr.PtrFrameLayout;
import standin.BackendServer;

/**
 * Runs the app on Robolectric against the backend stand-in on this machine (BuildConfig.SERVER_HOST).
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppTestBase.FrameScroller.class)
public abstract class AppTestBase {

    /**
     * Each step of a Scroller takes one frame of the looper's clock, which otherwise stands still
     * while the pull-to-refresh posts its scroll steps again and again.
     */
    @Implements(Scroller.class)
    public static class FrameScroller {
        @RealObject
        private Scroller scroller;

        @Implementation
        protected boolean computeScrollOffset() {
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            return reflector(ScrollerReflector.class, scroller).computeScrollOffset();
        }
    }

    @ForType(Scroller.class)
    interface ScrollerReflector {
        @Direct
        boolean computeScrollOffset();
    }

    protected static BackendServer server;

    private static final List<ActivityController<?>> opened = new ArrayList<>();

    private static NetworkInfo network;

    @BeforeClass
    public static void startServer() throws Exception {
        server = BackendServer.start(BuildConfig.SERVER_HOST);
    }

    /**
     * Loads the framework's spinner drawable once through the application's resources. AppCompat's
     * TintResources inflate class-named drawables with the system class loader, which here is not
     * Robolectric's sandbox; once cached, the first ProgressBar under an activity works.
     */
    @Before
    public void warmUpSpinner() {
        new ProgressBar(RuntimeEnvironment.getApplication());
    }

    /**
     * ButterKnife ignores clicks until a runnable it posts has run; a test that ends right after
     * a click must not leave the next test's clicks ignored.
     */
    @Before
    public void enableButterKnifeClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    /**
     * Closes the screens that the test opened, as leaving the app does, so that none of them stays
     * on the bus and takes the next test's events.
     */
    @After
    public void closeScreens() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        opened.clear();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    /**
     * Runs the main looper, where Retrofit answers, until the condition holds (30 s at most). Its
     * clock moves on 20 ms a round, so that animations that post themselves again (the
     * pull-to-refresh's scroll) end, and a round runs at most 200 tasks.
     */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            for (int i = 0; i < 200 && !looper.isIdle(); i++) {
                looper.runOneTask();
            }
            if (condition.call()) {
                return;
            }
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(20));
            Thread.sleep(10);
        }
    }

    /** Lets the answers to the requests already asked arrive, a second one included. */
    protected static void settle() throws Exception {
        settle(1000);
    }

    /**
     * Runs the looper for this many milliseconds, of its clock and of real time both, so that the
     * answers and the delayed work of the screens come meanwhile.
     */
    protected static void settle(long millis) throws Exception {
        final long clock = SystemClock.uptimeMillis() + millis;
        final long end = System.currentTimeMillis() + millis;
        waitFor(millis + " ms", () -> SystemClock.uptimeMillis() > clock && System.currentTimeMillis() > end);
    }

    /** The activity that the given one started last, waiting for it if a thread starts it. */
    protected static Intent nextStarted(final Activity activity) throws Exception {
        final Intent[] next = new Intent[1];
        waitFor("an activity to start", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Starts the app as a user does, from LauncherActivity through the guide of the first launch
     * and the start screen, and returns the main screen.
     */
    protected static MainActivity startApp() throws Exception {
        LauncherActivity launcher = open(LauncherActivity.class, null);
        GuideActivity guide = open(GuideActivity.class, nextStarted(launcher));
        guide.findViewById(R.id.btn_guide_start).performClick();
        StartActivity start = open(StartActivity.class, nextStarted(guide));
        return open(MainActivity.class, nextStarted(start));
    }

    /** Keeps the seeded user (13800000000, uaid 1) logged in, as LoginActivity does. */
    protected static void logIn() {
        Preference.setUaid("1");
        Preference.setLogin(true);
    }

    /** Opens the activity that the given one started last. */
    protected static <T extends Activity> T openNext(Class<T> type, Activity from) throws Exception {
        Intent next = nextStarted(from);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return open(type, next);
    }

    /** Leaves the screen as a user does (pause, stop, destroy), whether or not its answers came. */
    protected static void leave(Activity activity) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == activity) {
                opened.remove(controller);
                controller.pause().stop().destroy();
                return;
            }
        }
    }

    /** Opens the screen and leaves it before it shows, so that its answers come after. */
    protected static void openAndLeave(Class<? extends Activity> type, Intent intent) {
        Robolectric.buildActivity(type, intent).create().start().resume().pause().stop().destroy();
    }

    /** Stops the stand-in, so that each request fails as over a broken connection, or starts it again. */
    protected static void serverDown(boolean down) throws Exception {
        if (down) {
            server.stop();
        } else {
            server = BackendServer.start(BuildConfig.SERVER_HOST);
        }
    }

    /** Takes the network away, as SystemServiceUtil.checkNetworkStatus reads it, or gives it back. */
    protected static void offline(boolean off) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (off) {
            network = manager.getActiveNetworkInfo();
        }
        shadowOf(manager).setActiveNetworkInfo(off ? null : network);
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * Whether the pull-to-refresh around the list is at rest. One that is still loading or closing
     * takes no other refresh, neither a pull nor an automatic one.
     */
    protected static boolean atRest(RecyclerView list) {
        return list.getTop() == 0 && !((PtrFrameLayout) list.getParent()).isRefreshing();
    }

    protected static int itemCount(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** The view of the main screen's tab at this index (0 Home, 1 Stores, 2 Trending, 3 My). */
    protected static View tab(MainActivity main, int index) {
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentByTag(String.valueOf(index)).getView();
    }

    /** The text of the view with this id under root, or "" when there is none. */
    protected static String text(View root, int id) {
        TextView view = (TextView) root.findViewById(id);
        return view == null ? "" : view.getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Whether a shown row of the list holds the text. */
    protected static boolean shows(RecyclerView list, String text) {
        return rowWithText(list, text) != null;
    }

    /** The shown row of the list that holds the text, or null. */
    protected static View rowWithText(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (findByText(list.getChildAt(i), text) != null) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** The view, or the first one within it, whose text holds the text, or null. */
    protected static View findByText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findByText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
