package com.example.zhuoyue.elevatormastermanager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.zhuoyue.elevatormastermanager.activity.LoginActivity;
import com.example.zhuoyue.elevatormastermanager.activity.TaskActivity;
import com.example.zhuoyue.elevatormastermanager.application.MyApplication;
import com.example.zhuoyue.elevatormastermanager.fragment.RepairRecordsFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the back-end stand-in on 127.0.0.1 as the app's saved server address, logging in
 * through the login screen, waiting for HTTP callbacks on Robolectric's paused main looper, and
 * reading the screens the app starts, pulling lists.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /** Starts a fresh stand-in and saves its address as the server address (login_info/ip). */
    public static BackendServer startBackend() {
        BackendServer server = BackendServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // commit() writes synchronously, so the address is stored before the next activity reads
        // it. The in-memory copy on MyApplication is set as well.
        app.getSharedPreferences("login_info", Context.MODE_PRIVATE).edit().putString("ip", server.getAddress()).commit();
        MyApplication.curApp.setLOCALHOST_IP(server.getAddress());
        return server;
    }

    /** Runs the main looper until the condition holds, for at most thirty seconds (CI machines can be slow). */
    public static void waitUntil(String what, Callable<Boolean> condition) {
        // The deadline is checked only after a failed check, so a condition that already holds
        // passes even on a slow machine.
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                // Callbacks from HTTP threads are posted to the paused main looper and run only
                // when it is idled, so each round idles before it tests the condition.
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("timed out waiting for " + what);
                }
                Thread.sleep(10);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Logs in with account and password on the login screen and waits for the home screen to be
     * started and the dictionary to be loaded. Returns the intent the login screen started.
     */
    public static Intent logIn(String account, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.login_username_Edit)).setText(account);
        ((EditText) login.findViewById(R.id.login_password_Edit)).setText(password);
        login.findViewById(R.id.login_submit_btn).performClick();
        Intent home = waitForStart(login, TaskActivity.class);
        // The start of the home screen is not the end of login: the dictionary arrives later, and
        // later tests rely on failure_status_list.
        waitUntil("the dictionary", () -> !MyApplication.curApp.failure_status_list.isEmpty());
        return home;
    }

    /** Waits until from starts an activity of the given class (other started intents are skipped) and returns its intent. */
    public static Intent waitForStart(final Activity from, final Class<?> cls) {
        // The array holds the result because the lambda can only capture effectively final
        // variables.
        final Intent[] started = new Intent[1];
        waitUntil("the start of " + cls.getSimpleName(), () -> {
            // Unmatched intents are consumed and lost. The loop stops at the first match, so
            // intents started after it stay queued.
            for (Intent next; started[0] == null && (next = shadowOf(from).getNextStartedActivity()) != null; ) {
                if (next.getComponent() != null && next.getComponent().getClassName().equals(cls.getName())) {
                    started[0] = next;
                }
            }
            return started[0] != null;
        });
        return started[0];
    }

    /** The activity from started next (it must be of the given type), built and set up. */
    public static <T extends Activity> ActivityController<T> startedActivity(Activity from, Class<T> type) {
        // This takes exactly the next started intent, and fails if that intent is for another
        // class. If nothing was started, intent is null and this throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** The records of one kind (a1, a2, a3) waiting for confirmation: the list page in a host activity, once it shows rows. */
    public static ListView recordsToConfirm(String type) {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        RepairRecordsFragment page = RepairRecordsFragment.newInstance(type);
        page.setStatus("1");
        // commitNow adds the fragment synchronously, so getView() is available on the next lines.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        page.setUserVisibleHint(true);
        final ListView list = ((PullToRefreshListView) page.getView().findViewById(R.id.repair_list)).getRefreshableView();
        waitUntil(type + " rows", () -> rows(list) > 0);
        return list;
    }

    /** The rows of a list, without its header and footer views. */
    public static int rows(ListView list) {
        // For example, an adapter count of 7 with one header and one footer gives 5 rows.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    public static <T extends Fragment> T fragment(FragmentManager fm, Class<T> type) {
        for (Fragment f : fm.getFragments()) {
            if (type.isInstance(f)) {
                // The first fragment of the type in the manager's list wins.
                return type.cast(f);
            }
        }
        // A missing fragment fails the test instead of returning null.
        throw new AssertionError("no " + type.getSimpleName());
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Waits until the view shows the text (the view may not exist yet, e.g. pages built after a reply). */
    public static void waitText(final Activity a, final int id, final String expected) {
        // The null check comes first so that text() is never called on a view that does not exist
        // yet.
        waitUntil(expected, () -> a.findViewById(id) != null && expected.equals(text(a, id)));
    }

    /** The texts of the visible text views under view, each followed by '|'. */
    public static String texts(View view) {
        StringBuilder sb = new StringBuilder();
        texts(view, sb);
        return sb.toString();
    }

    private static void texts(View view, StringBuilder sb) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Only the text is collected, never the hint, and views that are not VISIBLE are
            // skipped with their children.
            sb.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), sb);
            }
        }
    }

    /** Scrolled to its top (or end), a finger pulls the list down (or up). */
    public static void pull(PullToRefreshListView list, boolean down) {
        ListView rows = list.getRefreshableView();
        rows.setSelection(down ? 0 : rows.getCount() - 1);
        // Pulling up gets at most 20 extra half-height scrolls to bring the last row into view.
        for (int i = 0; !down && i < 20 && rows.getLastVisiblePosition() < rows.getCount() - 1; i++) {
            rows.scrollListBy(rows.getHeight() / 2);// rows taller than the list: setSelection stops short of the footer
        }
        // Measuring and laying out again applies the selection and scrolls, so the list sees its
        // real position before the touches.
        rows.measure(View.MeasureSpec.makeMeasureSpec(rows.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(rows.getHeight(), View.MeasureSpec.EXACTLY));
        rows.layout(rows.getLeft(), rows.getTop(), rows.getRight(), rows.getBottom());
        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        // The finger starts 10 px inside the edge it pulls from.
        float y = down ? 10 : list.getHeight() - 10;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 40 px each, 400 px in all. The finger is lifted at the same 400 px.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y + (down ? 40 : -40) * i, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y + (down ? 400 : -400), 0));
        // The pull must have started a refresh; a list that was not at its edge would only scroll.
        assertTrue("pulled", list.isRefreshing());
    }
}
