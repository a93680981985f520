/*
 * Shared static helpers for the Robolectric tests. backend() starts one BackendServer and resets
 * the app's static state, launch() and startToHome() bring HomeActivity up from the launcher
 * intent, and the network helpers set the shadow ConnectivityManager. idleUntil awaits work the
 * app hands to pool threads by running the main looper in a polling loop, while click() and idle()
 * run queued main-thread work at once. The remaining helpers read what dialogs, toasts and views
 * show.
 */
package com.evvator.apps.mobile.bevafamilyedu;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevafamilyedu.activity.HomeActivity;
import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.ui.StateDialog;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;
import com.yanzhenjie.permission.PermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.Callable;

import backend.BackendServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app the way the launcher and a user would: the backend replacement on loopback with
 * server.url pointing at it, the launcher intent, taps on the views the screens show.
 */
public final class AppTestSupport {

    /**
     * Phone-state plus external-storage read and write permissions.
     */
    public static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * Created on the first backend() call and kept for the rest of the JVM, so its recorded state
     * spans tests.
     */
    private static BackendServer server;

    private AppTestSupport() {
    }

    /**
     * One backend for the JVM; the app's process state is cleared for each run, as at a new start.
     */
    public static BackendServer backend() {
        if (server == null) {
            // Port 0 is passed to start, and the address really used is read back from url().
            server = BackendServer.start(0);
            System.setProperty("server.url", server.url());
        }
        // Reset on every call, even when the server already runs: no signed-in user, no devcode,
        // mobile data not allowed, analytics off and the statement dialog due again.
        Constant.mUserInstance = null;
        Constant.DEVCODE = "";
        Constant.IS_ALLOW_MOBILE_NET = false;
        AnalyticsManager.IS_ALLOW_ANALY = false;
        BaseApplication.showState = true;
        // Singleton holders are nulled, private ones through reflection, so each test builds them
        // anew instead of reusing an earlier test's.
        PayedAlbumDbManager.mManager = null;
        clearStatic("com.evvator.apps.mobile.bevafamilyedu.db.DBManager", "manager");
        clearStatic("com.evvator.apps.mobile.bevafamilyedu.utils.ToastUtils", "mToast");
        // Removes any default uncaught-exception handler an earlier launch installed.
        Thread.setDefaultUncaughtExceptionHandler(null);
        return server;
    }

    private static void clearStatic(String className, String field) {
        // Only static fields can be cleared this way; a missing class or field, or an instance
        // field, fails the test with an AssertionError.
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Under wifi(), NetworkUtils.is3G is false and isNetworkAvailable true; under mobile(), both
     * are true.
     */
    public static void wifi() {
        network(ConnectivityManager.TYPE_WIFI);
    }

    public static void mobile() {
        network(ConnectivityManager.TYPE_MOBILE);
    }

    public static void offline() {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, NetworkUtils.isNetworkAvailable returns false.
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    private static void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Arguments: detailed state, network type, subtype 0, available, connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Runs the main looper until the condition holds: requests answer from pool threads.
     */
    public static void idleUntil(Callable<Boolean> condition) {
        // The looper is idled before each check, so a condition met by queued main-thread work
        // returns without sleeping; 20 ms sleeps give pool threads time, for about 15 s at most.
        // The timeout's AssertionError passes through unwrapped, while exceptions from the
        // condition become AssertionErrors.
        long end = System.currentTimeMillis() + 15000;
        try {
            while (true) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("condition not met in time");
                }
                Thread.sleep(20);
            }
        } catch (AssertionError e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    public static void idle() {
        // Runs the tasks queued on the main looper now, without waiting for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int id) {
        // idle() follows so work the click posted has run before the caller checks.
        dialog.findViewById(id).performClick();
        idle();
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String toastText() {
        // Reads the toast_content view of the app's custom toast layout; null when no toast was
        // shown since the last reset.
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.toast_content)).getText().toString();
    }

    public static ActivityController<HomeActivity> launch() {
        // The package manager's launch intent, so HomeActivity receives what a launcher sends;
        // setup() takes it through create, start and resume.
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return Robolectric.buildActivity(HomeActivity.class, intent).setup();
    }

    /**
     * Answers AndPermission's request screens the way a user would: grants or denies each ask.
     */
    public static void answerPermissions(boolean grant) {
        Intent next;
        // Every started activity is drained; those that are not the permission screen are skipped
        // and lost to later getNextStartedActivity calls.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() == null || !PermissionActivity.class.getName().equals(next.getComponent().getClassName())) {
                continue;
            }
            Activity screen = Robolectric.buildActivity(PermissionActivity.class, next).setup().get();
            idle();
            ShadowActivity.PermissionsRequest asked = shadowOf(screen).getLastRequestedPermission();
            if (asked != null) {
                // A new int array is all zeros, which equals PERMISSION_GRANTED, so granting only
                // needs the shadow application's grant; denying fills it with PERMISSION_DENIED.
                int[] results = new int[asked.requestedPermissions.length];
                if (grant) {
                    shadowOf(app()).grantPermissions(asked.requestedPermissions);
                } else {
                    Arrays.fill(results, PackageManager.PERMISSION_DENIED);
                }
                screen.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
                idle();
            }
        }
    }

    /**
     * From the launcher to the home grid: consent, permissions, the mobile-data prompt if shown.
     */
    public static HomeActivity startToHome() {
        HomeActivity home = launch().get();
        Dialog state = null;
        // The last StateDialog shown wins; if none was shown, state stays null and the click below
        // fails.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            // a late answer to an earlier run's request may have shown a dialog of its own
            state = shown instanceof StateDialog ? shown : state;
        }
        click(state, R.id.dialog_state_done);
        answerPermissions(true);
        // A different dialog that is showing and has btn_cancel_view is closed with that button.
        if (latestDialog() != state && latestDialog().isShowing() && latestDialog().findViewById(R.id.btn_cancel_view) != null) {
            click(latestDialog(), R.id.btn_cancel_view);
        }
        return home;
    }

    public static boolean visible(View view) {
        // Only VISIBLE counts; INVISIBLE and GONE both give false.
        return view.getVisibility() == View.VISIBLE;
    }
}
