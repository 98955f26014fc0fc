/*
 * Base class for the app's Robolectric tests: starts and resets the in-JVM BackendServer before
 * each test and cancels outstanding HTTP calls after it. Its helpers chain screens as the system
 * would (start, follow), type into fields, read the latest toast, sign in through the real login
 * screen, and gather visible texts. There are two kinds of waiting: idle advances the paused main
 * looper's virtual clock, while waitUntil loops in real time because replies come back on OkHttp
 * threads and are only handled when the main looper runs.
 */
package com.brasatia.community;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.brasatia.community.activity.login.LoginAty;
import com.brasatia.community.utils.SharePreferenceUtil;
import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubs.backend.BackendServer;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Shared set-up: the backend stand-in runs in this JVM and the app is pointed at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void startBackend() {
        BackendServer.start();
        // Resetting after start keeps data written by an earlier test from reaching this one.
        BackendServer.reset();
    }

    /** Replies still on their way belong to this test's screens; the next test must not get them. */
    @After
    public void dropPendingReplies() {
        // Cancelling on the shared client's dispatcher stops both queued and running calls, whose
        // callbacks would otherwise reach screens of the next test.
        OkHttpUtils.getInstance().getOkHttpClient().dispatcher().cancelAll();
    }

    /** Runs the main looper until the condition holds (network replies arrive on other threads). */
    protected static void waitUntil(Callable<Boolean> condition) {
        // The budget is 30 s of real time. Each pass runs all due main-looper tasks, checks the
        // condition, then sleeps 20 ms so network threads can post their replies.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                // Boolean.TRUE.equals treats a null result as not yet reached.
                if (Boolean.TRUE.equals(condition.call())) return;
                Thread.sleep(20);
            } catch (Exception e) {
                // A checked exception from the condition, or an interrupt during the sleep, ends
                // the wait at once. AssertionErrors are not Exceptions and pass through unwrapped.
                throw new RuntimeException(e);
            }
        }
        fail("condition not reached");
    }

    /** Lets queued main-thread work and the given virtual time run. */
    protected static void idle(long millis) {
        // idleFor runs tasks due within that span of the looper's virtual clock; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        // setup takes the activity through create, start, resume and making its window visible.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static <T extends Activity> T start(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    /** Starts the screen that {@code from} asked for, with its intent, as the system would. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent from the queue, so each started screen can be
        // followed only once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), next);
        if (!expected.getName().equals(next.getComponent().getClassName())) {
            fail("expected " + expected.getSimpleName() + " but " + next.getComponent().getClassName() + " was started");
        }
        // The queued intent itself is reused, so the new screen receives the extras the app put on
        // it.
        return start(expected, next);
    }

    protected static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** Signs in through LoginAty as a user would: phone, SMS code from the stand-in, sign in. */
    protected static void signIn(String phone) {
        LoginAty login = start(LoginAty.class);
        type(login, R.id.login_edit_user_phone_number, phone);
        login.findViewById(R.id.btn_get_verification_code).performClick();
        // BackendServer keeps the last code sent to each phone; it stays null until the code
        // request has reached it.
        waitUntil(() -> BackendServer.lastCode(phone) != null);
        type(login, R.id.login_edit_verification_code, BackendServer.lastCode(phone));
        login.findViewById(R.id.btn_login).performClick();
        // Sign-in counts as done once "user_id" in the app's preferences is positive; -1 is the
        // default while it is absent.
        waitUntil(() -> (int) SharePreferenceUtil.get(login, "user_id", -1) > 0);
    }

    /** Every visible text under the view, in layout order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // An invisible or gone view is skipped together with its whole subtree, so hidden text is
        // never reported.
        if (v == null || v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            // Pre-order depth-first, trimmed, with blanks dropped. For example, a car row holding
            // plate, name and phone yields those three in that order.
            if (t != null && t.toString().trim().length() > 0) out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) collect(g.getChildAt(i), out);
        }
    }
}
