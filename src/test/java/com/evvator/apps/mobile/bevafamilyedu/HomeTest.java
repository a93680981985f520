/*
 * Robolectric tests for the launcher screen and what it opens: the consent dialog and its
 * keep-choice flag, the permission prompts, the mobile-data prompt on the home, category and
 * payment screens, the category grid, the update prompt, the about screen and the exit dialog. A
 * last group checks the request signature against the test backend, error recovery when the
 * category request fails, and the branches of the update answer. Most tests walk the same path:
 * launch, confirm consent, answer permissions, then drive dialogs by view id. Several static
 * settings are shared across steps: system properties, the connection type and shared preferences.
 */
package com.evvator.apps.mobile.bevafamilyedu;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.beva.commonlib.interfaces.IResponseCallBack;
import com.beva.commonlib.request.FProtocol;
import com.beva.commonlib.utils.CrashHandler;
import com.evvator.apps.mobile.bevafamilyedu.activity.AboutActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.ClassificationActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.HomeActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PaymentActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PrivacyActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.commonlib.ExecutorTaskBuilder;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaCommonDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaUpdateDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.RejectDialog;
import com.evvator.apps.mobile.bevafamilyedu.ui.StateDialog;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.evvator.apps.mobile.umenglib.AnalyticsManager;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yanzhenjie.permission.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.net.ServerSocket;
import java.security.Permission;
import java.util.HashMap;
import java.util.Map;

import static com.evvator.apps.mobile.bevafamilyedu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Consent, permissions, mobile-data prompt, categories, update prompt, about and exit from the
 * launcher, then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Runs before every test. Tests that relaunch the home screen call backend() again before each
     * extra launch so that every launch meets the same backend.
     */
    @Before
    public void setUp() {
        backend();
    }

    // ---- consent at start ----

    @Test
    public void consentDialogTogglesOpensPrivacyAndCancelCloses() {
        // The consent dialog shows on a fresh launch. The first tap on the checkbox row turns it
        // on and the second turns it off, and the left icon shows which state it is in.
        HomeActivity home = launch().get();
        Dialog state = latestDialog();
        assertTrue(state instanceof StateDialog && state.isShowing());
        // Not cancelable, so back or an outside touch cannot skip the choice. Only done or cancel
        // close it.
        assertFalse(shadowOf(state).isCancelable());
        click(state, R.id.tv_dialog_state_ns);
        assertEquals(R.mipmap.dialog_state_ns, nsIcon(state));
        click(state, R.id.tv_dialog_state_ns);
        assertEquals(R.mipmap.dialog_state_s, nsIcon(state));
        click(state, R.id.tv_dialog_state_privacy);
        // The privacy link starts its screen from the application context, so the intent is read
        // from the application's shadow and not from the activity's.
        assertEquals(PrivacyActivity.class.getName(), shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        // Cancelling consent finishes the home screen instead of going on to permissions.
        click(state, R.id.dialog_state_cancel);
        assertTrue(home.isFinishing());
    }

    @Test
    public void dontRemindIsKeptOnlyWhenConfirmedWithItOn() {
        // Four launches in a row. The choice is not kept if it is on but cancelled, nor if it is
        // confirmed while off. It is kept only if it is on when confirmed.
        launch();
        click(latestDialog(), R.id.tv_dialog_state_ns);
        click(latestDialog(), R.id.dialog_state_cancel);
        backend();
        launch();
        Dialog second = latestDialog();
        assertTrue(second instanceof StateDialog && second.isShowing());
        click(second, R.id.dialog_state_done);
        // Confirming consent goes on to the permission request activity. lastStarted drains the
        // queue, so earlier intents don't hide this one.
        assertEquals(PermissionActivity.class.getName(), lastStarted().getComponent().getClassName());
        backend();
        launch();
        Dialog third = latestDialog();
        // The second confirm was made with the flag off, so the third launch shows a new consent
        // dialog.
        assertNotSame(second, third);
        click(third, R.id.tv_dialog_state_ns);
        click(third, R.id.dialog_state_done);
        backend();
        launch();
        // The latest dialog is still the third one, so the fourth launch skipped consent and went
        // straight to permissions.
        assertSame(third, latestDialog());
        assertEquals(PermissionActivity.class.getName(), lastStarted().getComponent().getClassName());
    }

    // ---- permissions and init ----

    @Test
    public void grantedPermissionsRunInitAndTheNetworkCheck() {
        // Destroying the loader first means that isInited can only be true if this launch ran the
        // init step after the grant.
        ImageLoader.getInstance().destroy();
        launch();
        click(latestDialog(), R.id.dialog_state_done);
        // The device code stays empty until the permissions are granted and init fills it in.
        assertEquals("", Constant.DEVCODE);
        answerPermissions(true);
        assertTrue(ImageLoader.getInstance().isInited());
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
        assertFalse(Constant.DEVCODE.isEmpty());
        // Init ends with the network check. With the connection this test leaves in place, that
        // check shows the common prompt dialog.
        assertTrue(latestDialog() instanceof BevaCommonDialog && latestDialog().isShowing());
    }

    @Test
    public void rationaleAndAlwaysDeniedDialogs() {
        // Makes the package manager report that a rationale should be shown for every entry of
        // PERMISSIONS, so the answer leads to the rationale alert.
        rationale(true);
        HomeActivity first = launch().get();
        click(latestDialog(), R.id.dialog_state_done);
        answerPermissions(true);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.permission_title_permission_rationale), shadowOf(dialog).getTitle());
        // Declining the rationale stops the flow and leaves the home error view showing.
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(visible(first.findViewById(R.id.rlyt_home_error)));

        backend();
        HomeActivity home = launch().get();
        click(latestDialog(), R.id.dialog_state_done);
        answerPermissions(true);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // Turning the rationale off before denying makes the denial look permanent, which picks
        // the "failed" alert instead of the rationale alert.
        rationale(false);
        answerPermissions(false);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app().getString(R.string.permission_title_permission_failed), shadowOf(dialog).getTitle());
        alertButton(DialogInterface.BUTTON_NEGATIVE);
        View error = home.findViewById(R.id.rlyt_home_error);
        assertTrue(visible(error));
        // Reload asks for the permissions again. A second permanent denial followed by the
        // positive button opens the app's system detail page.
        tap(error.findViewById(R.id.btn_reload));
        answerPermissions(false);
        alertButton(DialogInterface.BUTTON_POSITIVE);
        // The settings screen is started for a result, so it is read from the for-result queue,
        // with a package: URI built from the app's own package name.
        Intent settings = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + app().getPackageName(), settings.getDataString());
    }

    // ---- mobile-data prompt ----

    @Test
    public void mobileDataPromptOnHome() {
        HomeActivity home = launch().get();
        click(latestDialog(), R.id.dialog_state_done);
        answerPermissions(true);
        Dialog prompt = latestDialog();
        // The prompt's title row holds the warning that mobile data will be used.
        assertEquals("您正在使用移动网络，使用APP将产生流量费用", text(prompt, R.id.tv_purchase_title));
        // Back on the prompt counts as a refusal, and the home screen falls back to its error
        // view.
        prompt.onBackPressed();
        idle();
        View error = home.findViewById(R.id.rlyt_home_error);
        assertTrue(visible(error));
        tap(error.findViewById(R.id.btn_reload));
        assertNotSame(prompt, latestDialog());
        prompt = latestDialog();
        // On this prompt the purchase-view button is the refusal. It closes the dialog and the
        // error view stays.
        click(prompt, R.id.btn_purchase_view);
        assertFalse(prompt.isShowing());
        assertTrue(visible(error));
        tap(error.findViewById(R.id.btn_reload));
        // The cancel-view button is the acceptance. It turns analytics on, hides the error view
        // and loads the categories.
        click(latestDialog(), R.id.btn_cancel_view);
        assertTrue(AnalyticsManager.IS_ALLOW_ANALY);
        assertFalse(visible(error));
        // The test backend answers with five categories.
        idleUntil(() -> grid(home).getAdapter().getItemCount() == 5);
    }

    @Test
    public void mobileDataPromptOnCategoryScreenFragmentAndPayment() {
        // The category screen runs its own network check on load and shows the same prompt type.
        ClassificationActivity screen = Robolectric.buildActivity(ClassificationActivity.class,
                new Intent(app(), ClassificationActivity.class).putExtra("type_id", 1)).setup().get();
        Dialog prompt = latestDialog();
        assertTrue(prompt instanceof BevaCommonDialog);
        click(prompt, R.id.btn_purchase_view);
        View error = screen.findViewById(R.id.rlyt_classify_error);
        assertTrue(visible(error));
        // Wi-Fi when the screen loads, mobile data by the time the album's fragment checks
        wifi();
        error.findViewById(R.id.btn_reload).performClick();
        mobile();
        // The reload started on Wi-Fi, so the screen loads. The album fragment checks again after
        // the switch to mobile and raises a second, separate prompt.
        idleUntil(() -> latestDialog() instanceof BevaCommonDialog && latestDialog() != prompt);
        click(latestDialog(), R.id.btn_purchase_view);
        View fragment = screen.getSupportFragmentManager().findFragmentById(R.id.right_containter_view).getView();
        // Refusing inside the fragment shows the fragment's own error view, not the screen's.
        assertTrue(visible(fragment.findViewById(R.id.rlyt_frag_classify_error)));

        // A minimal album with only an id and a price is enough for the payment screen to start.
        AlbumBean album = new AlbumBean();
        album.setId(201);
        album.setPrice(1990);
        PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
                new Intent(app(), PaymentActivity.class).putExtra("itembean", album)).setup().get();
        // Confirming payment runs the network check. Refusing the prompt ends with the no-network
        // toast.
        pay.findViewById(R.id.puw_confirm).performClick();
        idle();
        click(latestDialog(), R.id.btn_purchase_view);
        assertEquals("无网络", toastText());
    }

    // ---- home categories ----

    @Test
    public void homeGridShowsTheBackendCategoriesAndATileOpensItsScreen() {
        HomeActivity home = home();
        // On Wi-Fi no shown dialog may be the mobile-data prompt.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            assertFalse("no mobile-data prompt on Wi-Fi", d instanceof BevaCommonDialog);
        }
        RecyclerView grid = grid(home);
        // A RecyclerView creates no child views until it is measured and laid out. A fixed
        // 1920×1080 pass makes room for all five tiles, so getChildCount equals the item count.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1920, 1080);
        String[] names = {"儿歌", "动画", "故事", "英语", "国学"};
        assertEquals(names.length, grid.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], ((TextView) grid.getChildAt(i).findViewById(R.id.tv_home_tab_item)).getText().toString());
        }
        // The third tile (index 2) opens the category screen with that category's id from the
        // backend, 3, and its position in the grid, 2.
        grid.getChildAt(2).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(ClassificationActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("type_id", 0));
        assertEquals(2, open.getIntExtra("type_index", -1));
    }

    // ---- update prompt ----

    @Test
    public void updatePromptListsTheChangesAndOpensTheStorePage() {
        HomeActivity home = home();
        Dialog update = latestDialog();
        // The change list from the update answer is joined with one item per line, each numbered
        // and ending in a newline.
        assertEquals("1.新增英语专辑\n2.修复已知问题\n", text(update, R.id.tv_update_content));
        assertEquals("忽略此版本", text(update, R.id.btn_update_confirm));
        click(update, R.id.btn_update_cancel);
        // The cancel button opens the store page as a plain ACTION_VIEW intent.
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://appstore.huawei.com/dl/C27162", store.getDataString());
        // The confirm button, labelled to ignore the version, only closes the optional prompt. The
        // home screen keeps running.
        click(update, R.id.btn_update_confirm);
        assertFalse(update.isShowing());
        assertFalse(home.isFinishing());
    }

    // ---- about ----

    @Test
    public void aboutScreenVersionPrivacyChatAndWithdrawConsent() {
        HomeActivity home = home();
        tap(home.findViewById(R.id.iv_home_config));
        // The About screen is built from the intent the settings icon queued, so it gets the same
        // extras the home screen sent.
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals("版本号:1.1.2", text(about, R.id.tv_about_version));

        about.findViewById(R.id.rl_about_privacy).performClick();
        PrivacyActivity privacy = Robolectric.buildActivity(PrivacyActivity.class, shadowOf(about).getNextStartedActivity()).setup().get();
        WebView page = (WebView) privacy.findViewById(R.id.wv_privacy_content);
        // Robolectric's WebView shadow records the last URL loaded.
        assertEquals("https://service.example/hwpad/service.html", shadowOf(page).getLastLoadedUrl());

        about.findViewById(R.id.rl_about_qq).performClick();
        Intent chat = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, chat.getAction());
        assertEquals("mqqwpa", chat.getData().getScheme());
        // From here on startActivity throws when no activity resolves the intent. The second chat
        // tap therefore takes the not-installed branch and shows the toast.
        shadowOf(app()).checkActivities(true);
        about.findViewById(R.id.rl_about_qq).performClick();
        assertEquals("请安装QQ后重试", toastText());

        about.findViewById(R.id.rl_about_reject).performClick();
        Dialog reject = latestDialog();
        assertTrue(reject instanceof RejectDialog && reject.isShowing());
        click(reject, R.id.dialog_reject_cancel);
        assertFalse(reject.isShowing());
        // Withdrawing consent is tested with the page hidden, so the assertion below proves that
        // the done button turned it back on.
        SharedPreferencesUtils.neverShowStatePage(true);
        about.findViewById(R.id.rl_about_reject).performClick();
        final Dialog confirm = latestDialog();
        assertNotSame(reject, confirm);
        // The done button ends the process. exitsOn blocks System.exit and reports whether it was
        // called.
        assertTrue(exitsOn(() -> confirm.findViewById(R.id.dialog_reject_done).performClick()));
        assertFalse(confirm.isShowing());
        // After the exit the consent page is due again on the next launch.
        assertTrue(SharedPreferencesUtils.showStatePage());
    }

    // ---- exit ----

    @Test
    public void backOrBackIconAsksBeforeExit() {
        HomeActivity home = home();
        // Back on home does not leave at once. It raises a confirm dialog.
        home.onBackPressed();
        Dialog exit = latestDialog();
        assertEquals("是否退出童趣乐园？", text(exit, R.id.tv_purchase_title));
        // The purchase-view button declines. It closes the dialog and home stays open.
        click(exit, R.id.btn_purchase_view);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        home.findViewById(R.id.iv_home_back_btn).performClick();
        // The back icon's dialog is shown after a posted step, so idle runs it before the dialog
        // is read.
        idle();
        assertNotSame(exit, latestDialog());
        // The cancel-view button confirms the exit and finishes home.
        click(latestDialog(), R.id.btn_cancel_view);
        assertTrue(home.isFinishing());
    }

    // ---- rules ----

    @Test
    public void requestSignIsAcceptedByTheBackendAndAWrongOneIsNot() {
        Map<String, String> p = new HashMap<>();
        p.put("vcode", "33");
        // The space, the non-ASCII text and the & and = characters check that the signature and
        // the posted body encode the values in the same way.
        p.put("version", "1.1.2 测试&a=b");
        p.put("nonce", SystemUtils.getSystemTimeSeconds());
        p.put("devcode", "");
        p.put("platform", "3");
        // The signature is computed over every parameter put before it. Changing platform
        // afterwards without signing again has to be refused.
        p.put("sign", SignUtils.getSign(p));
        assertEquals(0, post("info/update", p).get("errorCode").getAsInt());
        p.put("platform", "4");
        JsonObject refused = post("info/update", p);
        // The backend refuses a signature that does not match with code 1001 and this message.
        assertEquals(1001, refused.get("errorCode").getAsInt());
        assertEquals("sign error", refused.get("message").getAsString());
    }

    @Test
    public void failedOrRefusedCategoryRequestShowsTheErrorViewAndReloadRetries() throws Exception {
        String url = System.getProperty("server.url");
        // Binding port 0 takes a free port, and closing the socket at once leaves it unused, so
        // connections to it are refused.
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        try {
            wifi();
            System.setProperty("server.url", "http://127.0.0.1:" + closed.getLocalPort());
            // With the backend unreachable, the category request fails and the error view appears.
            HomeActivity home = startToHome();
            View error = home.findViewById(R.id.rlyt_home_error);
            idleUntil(() -> visible(error));
            System.setProperty("server.url", url + "/gone");
            tap(error.findViewById(R.id.btn_reload));
            // Reload hides the error view at once, before the new request is answered. The /gone
            // path then fails as well and the error view comes back.
            assertFalse(visible(error));
            idleUntil(() -> visible(error));
            // A failed request leaves the grid empty, with no leftover tiles.
            assertEquals(0, grid(home).getAdapter().getItemCount());
            System.setProperty("server.url", url);
            tap(error.findViewById(R.id.btn_reload));
            // With the real URL back, one reload fills the grid with the five categories and keeps
            // the error view hidden.
            idleUntil(() -> grid(home).getAdapter().getItemCount() == 5);
            assertFalse(visible(error));
        } finally {
            // Restores the property even when an assertion fails, so later tests reach the
            // backend.
            System.setProperty("server.url", url);
        }
    }

    @Test
    public void updateDialogVersionAndIgnoreBranches() {
        HomeActivity home = launch().get();
        Dialog before = latestDialog();
        // Request code 3 feeds update answers straight in. Version 33, version 34 with an empty
        // change list and the non-numeric "v34" each leave the latest dialog unchanged.
        home.success(3, update("33", "[\"a\"]", "Y"));
        home.success(3, update("34", "[]", "Y"));
        home.success(3, update("v34", "[\"a\"]", "Y"));
        assertSame(before, latestDialog());

        // Version 40 with ignore "N" gives a forced prompt. It cannot be cancelled and its confirm
        // button exits the app.
        home.success(3, update("40", "[\"a\",\"b\"]", "N"));
        Dialog forced = latestDialog();
        assertTrue(forced instanceof BevaUpdateDialog);
        assertFalse(shadowOf(forced).isCancelable());
        assertEquals("退出APP", text(forced, R.id.btn_update_confirm));
        PackageInfo store = new PackageInfo();
        store.packageName = "com.huawei.appmarket";
        // With the store package installed, the cancel button goes to that store's own detail
        // action, passing this app's package name, instead of a plain view intent.
        shadowOf(app().getPackageManager()).installPackage(store);
        click(forced, R.id.btn_update_cancel);
        Intent detail = shadowOf(home).getNextStartedActivity();
        assertEquals("com.huawei.appmarket.intent.action.AppDetail", detail.getAction());
        assertEquals(app().getPackageName(), detail.getStringExtra("APP_PACKAGENAME"));
        // On the forced prompt, confirm finishes home.
        click(forced, R.id.btn_update_confirm);
        assertTrue(home.isFinishing());
    }

    // ---- helpers ----

    /** Wi-Fi start to the loaded home grid, with the backend's update prompt showing. */
    private static HomeActivity home() {
        wifi();
        HomeActivity home = startToHome();
        // Waits for both asynchronous results: the grid has items and the update prompt is the
        // latest dialog.
        idleUntil(() -> grid(home).getAdapter().getItemCount() > 0 && latestDialog() instanceof BevaUpdateDialog);
        return home;
    }

    private static RecyclerView grid(HomeActivity home) {
        return (RecyclerView) home.findViewById(R.id.recycler_home_tab);
    }

    /** Home buttons drop a tap within 500 ms (wall clock) of the last one. No idle after. */
    private static void tap(View view) {
        try {
            // 510 ms clears the 500 ms window with a margin against timer granularity.
            Thread.sleep(510);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        view.performClick();
    }

    private static int nsIcon(Dialog state) {
        // Index 0 of the compound drawables is the left icon. Its resource id shows whether the
        // box is drawn checked.
        return shadowOf(((TextView) state.findViewById(R.id.tv_dialog_state_ns)).getCompoundDrawables()[0]).getCreatedFromResId();
    }

    private static Intent lastStarted() {
        Intent last = null;
        // Reads the queue until it returns null and keeps the last intent. Null means nothing was
        // started.
        for (Intent i; (i = shadowOf(app()).getNextStartedActivity()) != null; ) {
            last = i;
        }
        return last;
    }

    private static void rationale(boolean show) {
        // Each entry of PERMISSIONS gets the same flag, so any permission the code asks about
        // gives the same answer.
        for (String p : PERMISSIONS) {
            shadowOf(app().getPackageManager()).setShouldShowRequestPermissionRationale(p, show);
        }
    }

    private static void alertButton(int which) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
        // Button clicks can post work, so idle runs it before the next assertion.
        idle();
    }

    private static String update(String version, String content, String ignore) {
        // content is inserted raw, so the caller passes a JSON array literal such as "[]" or
        // "[\"a\"]".
        return "{\"errorCode\":0,\"data\":{\"version\":\"" + version + "\",\"content\":" + content + ",\"ignore\":\"" + ignore + "\"}}";
    }

    private static JsonObject post(String op, Map<String, String> params) {
        // A one-slot array lets the anonymous callback write a result the enclosing method can
        // read.
        final String[] answer = new String[1];
        new ExecutorTaskBuilder(app()).setPath("https://api.kidsapp.example/hwpad/v1/" + op)
                .setMethod(FProtocol.HttpMethod.POST).setPostParameters(params).setCallBack(new IResponseCallBack() {
                    @Override
                    public void resultDataSuccess(int requestCode, String body) {
                        answer[0] = body;
                    }

                    @Override
                    public void resultDataFail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String message) {
                        // Failures are turned into a JSON object with errorCode -1, so callers
                        // parse one shape either way.
                        answer[0] = "{\"errorCode\":-1,\"message\":\"" + message + "\"}";
                    }
                }).build().execute();
        // Blocks until either callback fills the slot.
        idleUntil(() -> answer[0] != null);
        return JsonParser.parseString(answer[0]).getAsJsonObject();
    }

    /** Runs the action with System.exit blocked; true when it tried to exit. */
    private static boolean exitsOn(Runnable action) {
        // Set from inside checkExit, read after the action has returned.
        final boolean[] exited = new boolean[1];
        // A security manager whose checkExit throws turns System.exit into an exception that the
        // catch below swallows.
        System.setSecurityManager(new SecurityManager() {
            // Left empty so that every other permission check passes. This includes the later call
            // that removes this manager.
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Records the attempt before refusing it, because the exception stops the rest of
                // the exit path.
                exited[0] = true;
                throw new SecurityException("exit blocked");
            }
        });
        try {
            action.run();
        } catch (SecurityException expected) {
            // the exit, blocked
        } finally {
            // Removed in finally, so a failing action cannot leave exits blocked for later tests.
            System.setSecurityManager(null);
        }
        // Runs any work the action posted before its exit call, so the dialog state is settled
        // when the caller checks it.
        idle();
        return exited[0];
    }
}
