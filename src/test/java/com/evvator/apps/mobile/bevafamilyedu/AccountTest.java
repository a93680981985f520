/*
 * Robolectric tests that drive the app from launch through sign-in, sign-out, the purchased-albums
 * screen and payment against a local BackendServer, checking toasts, icons, started intents and
 * the purchased-album table. Each test calls backend() first, which clears the app's static state
 * but keeps one server whose recorded purchases and orders are shared. Helpers space their taps,
 * wait on the main looper with idleUntil, read the table through PayedAlbumDbManager and post
 * signed requests through the app's own request layer.
 */
package com.evvator.apps.mobile.bevafamilyedu;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.beva.commonlib.interfaces.IResponseCallBack;
import com.beva.commonlib.request.FProtocol;
import com.evvator.apps.mobile.bevafamilyedu.activity.HomeActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PayAlbumActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PaymentActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PlayVideoActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.commonlib.ExecutorTaskBuilder;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SignUtils;
import com.evvator.apps.mobile.bevafamilyedu.utils.SystemUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import backend.BackendServer;

import static com.evvator.apps.mobile.bevafamilyedu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * Sign-in and sign-out, purchased albums and payment, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * The open id that sign-in yields in these tests; purchases are recorded under it and orders
     * must carry it.
     */
    private static final String UID = "local-user";
    private BackendServer server;

    /**
     * The server outlives a single test, so purchases recorded by other tests may still be there;
     * where the server answers, checks look for ids with contains or indexOf rather than exact
     * lists.
     */
    @Before
    public void setUp() {
        server = backend();
    }

    @Test
    public void loginIconSignsInLaterStartSignsInByItselfAndSignOutClearsAll() {
        // Recorded before sign-in so the sync that follows sign-in has album 201 to write into the
        // table.
        server.recordPurchase(UID, 201);
        HomeActivity home = startToHome();
        assertEquals(R.drawable.home_not_login_selector, icon(home));
        signIn(home, 201);
        assertEquals(UID, Constant.mUserInstance.getOpenId());
        assertEquals("登录成功", toastText());
        assertEquals(R.drawable.home_login_selector, icon(home));
        // The user record reaches the server from a pool thread, so it is polled rather than read
        // at once.
        idleUntil(() -> server.users().containsKey(UID));
        assertTrue(server.users().get(UID).contains("\"displayName\":\"Local User\""));

        // Emptying the table and calling backend() again drops the in-memory user but keeps what
        // the app stored, like a restart; the table filling with 201 again shows that the new
        // start signed in and synced without a tap.
        PayedAlbumDbManager.getInstants(app()).deleteAllPayedAlbum();
        backend();
        HomeActivity later = startToHome();
        idleUntil(() -> tableIds().contains(201));
        assertEquals(UID, Constant.mUserInstance.getOpenId());
        assertEquals(R.drawable.home_login_selector, icon(later));

        tap(later, R.id.iv_home_login);
        // In this confirm dialog the btn_cancel_view button carries out the sign-out, as the
        // checks after it show.
        click(shown("账号退出后，已购买的专辑将不能观看哦~"), R.id.btn_cancel_view);
        assertNull(Constant.mUserInstance);
        assertEquals("退出登录", toastText());
        assertTrue(tableIds().isEmpty());
        // Sign-out also clears the stored first-login flag.
        assertFalse(SharedPreferencesUtils.isFirstLoginSuc());
        assertEquals(R.drawable.home_not_login_selector, icon(later));
    }

    @Test
    public void purchasedAlbumsNeedSignInThenListTheSyncedAlbumsAndOpenThePlayer() {
        HomeActivity home = startToHome();
        // Signed out, the purchased icon only shows a toast and starts no screen.
        tap(home, R.id.iv_home_payment);
        assertEquals("您还没有登录哦,登录后才能查看购买的专辑哟~", toastText());
        assertNull(shadowOf(home).getNextStartedActivity());

        server.recordPurchase(UID, 204);
        signIn(home, 204);
        PayAlbumActivity screen = openPurchased(home);
        GridView grid = (GridView) screen.findViewById(R.id.gv_pay_album_view);
        // The count label must match the adapter count, whatever other albums the shared server
        // has recorded.
        assertEquals("已购专辑：" + grid.getAdapter().getCount() + "个", text(screen, R.id.tv_purchased_album_count_view));
        assertFalse(visible(screen.findViewById(R.id.tv_no_purchased_album_view)));
        // The position of 204 is looked up because its place depends on the other albums listed.
        int at = gridIds(grid).indexOf(204);
        View cell = grid.getAdapter().getView(at, null, grid);
        assertEquals("动画精品", ((TextView) cell.findViewById(R.id.type_child_item_name)).getText().toString());

        // A tap on the purchased screen starts the player with playtype 1 and the tapped album as
        // a Serializable extra.
        grid.performItemClick(cell, at, at);
        Intent play = shadowOf(screen).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(1, play.getIntExtra("playtype", -1));
        assertEquals(204, ((AlbumBean) play.getSerializableExtra("playalbum")).getId());
    }

    @Test
    public void paymentChecksNetworkPostsOrderAndShowsTheCancelOfThePayScreen() {
        // Connected over WiFi while the screen opens; the switch to mobile just before confirming
        // is what brings up the mobile-data dialog.
        wifi();
        HomeActivity home = startToHome();
        signIn(home, null);
        // setup() runs the full create, start and resume cycle; album 206 of category 4 comes from
        // the server's category/album answer.
        final PaymentActivity pay = openPayment(home, 4, 206).setup().get();
        assertEquals("￥19.9", text(pay, R.id.goods_price));
        assertEquals("英语启蒙", text(pay, R.id.goods_name));
        assertEquals("1年", text(pay, R.id.valid_time));

        mobile();
        tap(pay, R.id.puw_confirm);
        // Here btn_cancel_view goes on with the payment despite mobile data, since an order and
        // the pay screen follow.
        click(shown("您正在使用移动网络，使用APP将产生流量费用"), R.id.btn_cancel_view);
        // A one-slot array lets the lambda hand back the found intent; it is polled because the
        // order is posted from a pool thread.
        final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        idleUntil(() -> (started[0] = payScreen(pay)) != null);
        // The last order is this test's, because orders from earlier tests stay on the server.
        Map<String, String> order = server.orders().get(server.orders().size() - 1);
        assertEquals(UID, order.get("uid"));
        assertEquals("206", order.get("album"));
        // The price travels in whole cents: the shown ￥19.9 times 100 gives 1990.
        assertEquals("1990", order.get("price"));
        assertEquals("album_206", order.get("product_id"));

        // The intent that started the pay screen already carries returnCode 30000; feeding it
        // straight back as the RESULT_OK result must give the cancel toast and keep the payment
        // screen open.
        assertEquals(30000, started[0].intent.getIntExtra("returnCode", 0));
        shadowOf(pay).receiveResult(started[0].intent, Activity.RESULT_OK, started[0].intent);
        assertEquals("取消支付！", toastText());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void purchasedTableMirrorsAlbumSyncWipedAndRefilled() {
        // Album 999 is in the table before sign-in and never on the server, so its absence
        // afterwards shows that the sync replaces the table instead of adding to it.
        PayedAlbumDbManager.getInstants(app()).insertAlbumList2Db(Collections.singletonList(album(999)));
        server.recordPurchase(UID, 201);
        HomeActivity home = startToHome();
        signIn(home, 201);
        assertFalse(tableIds().contains(999));

        // Recorded after sign-in, so only the sync the purchased screen starts can bring 204 into
        // the table.
        server.recordPurchase(UID, 204);
        PayAlbumActivity screen = openPurchased(home);
        List<Integer> listed = gridIds((GridView) screen.findViewById(R.id.gv_pay_album_view));
        assertTrue(listed.containsAll(Arrays.asList(201, 204)));
        // tableIds() is sorted, so the grid list is sorted too before the two are compared.
        Collections.sort(listed);
        assertEquals(listed, tableIds());

        // An answer with no albums, delivered as request code 1, must empty the table and switch
        // to the empty view with a zero count.
        screen.success(1, "{\"errorCode\":0,\"message\":\"ok\",\"data\":{\"albums\":[]}}");
        assertTrue(tableIds().isEmpty());
        assertTrue(visible(screen.findViewById(R.id.tv_no_purchased_album_view)));
        assertFalse(visible(screen.findViewById(R.id.gv_pay_album_view)));
        assertEquals("已购专辑：0个", text(screen, R.id.tv_purchased_album_count_view));
    }

    @Test
    public void badSignIsRefusedAndPurchasedScreenFallsBackToTheLocalTable() {
        server.recordPurchase(UID, 201);
        HomeActivity home = startToHome();
        signIn(home, 201);
        PayedAlbumDbManager.getInstants(app()).deleteAllPayedAlbum();
        PayedAlbumDbManager.getInstants(app()).insertAlbumList2Db(Collections.singletonList(album(999)));

        // The uid is changed after the sign was computed, so the server's check of the sign fails
        // and it answers with errorCode 1001.
        Map<String, String> params = signed("uid", UID);
        params.put("uid", "another-user");
        String refused = post("album/sync", params);
        assertTrue(refused, refused.contains("\"errorCode\":1001"));

        // server.url is pointed where the purchased screen's sync cannot reach the server. It is
        // restored in finally only after openPurchased has waited, so later requests reach the
        // server again even if opening throws.
        String url = System.getProperty("server.url");
        System.setProperty("server.url", "http://127.0.0.1:1");
        PayAlbumActivity screen;
        try {
            screen = openPurchased(home);
        } finally {
            System.setProperty("server.url", url);
        }
        // With the sync failed, the grid shows only the local table, and the refused answer fed in
        // afterwards changes neither the grid nor the table.
        GridView grid = (GridView) screen.findViewById(R.id.gv_pay_album_view);
        assertEquals(Arrays.asList(999), gridIds(grid));
        screen.success(1, refused);
        assertEquals(Arrays.asList(999), gridIds(grid));
        assertEquals(Arrays.asList(999), tableIds());
    }

    @Test
    public void paymentNeedsSignedInUserAndConnectedPayClient() {
        wifi();
        HomeActivity home = startToHome();
        // Built with create() only, not setup() as in the other payment tests, so start and resume
        // never run before the taps.
        PaymentActivity pay = openPayment(home, 4, 206).create().get();
        // The order count is taken first so the comparison after the taps proves no order was
        // posted.
        int orders = server.orders().size();
        tap(pay, R.id.puw_confirm);
        assertEquals("您还没有登录，请登录后再尝试购买吧", toastText());

        // Signed in now, the same tap stops at the pay-account check instead; idle() lets posted
        // work run before the counts are compared.
        signIn(home, null);
        tap(pay, R.id.puw_confirm);
        assertEquals("您的华为账号验证失败，请检查您的华为账号登录状态", toastText());
        idle();
        assertEquals(orders, server.orders().size());
        assertNull(payScreen(pay));
    }

    @Test
    public void payResultsOtherThanAVerifiedSuccessFailAndStoreNothing() {
        wifi();
        HomeActivity home = startToHome();
        PaymentActivity pay = openPayment(home, 4, 206).setup().get();

        // 4001 is the request code the payment screen uses for the pay screen; returnCode 30099
        // without a sign must fail.
        shadowOf(pay).callOnActivityResult(4001, Activity.RESULT_OK, payResult(30099, null));
        assertEquals("支付失败, 请重试！", toastText());

        // Both cases show the same text, so without this reset the second check would pass on the
        // first toast.
        ShadowToast.reset();
        // returnCode 0 with order fields but a sign the test made up must still fail, store no
        // album and leave the screen open.
        Intent forged = payResult(0, "c2lnbmVkIGJ5IG5vIGtleQ==");
        forged.putExtra("orderID", "LOCAL1").putExtra("amount", "19.90").putExtra("requestId", "LOCAL1");
        shadowOf(pay).callOnActivityResult(4001, Activity.RESULT_OK, forged);
        assertEquals("支付失败, 请重试！", toastText());
        assertTrue(tableIds().isEmpty());
        assertFalse(pay.isFinishing());
    }

    // ---- helpers ----

    /** Home drops taps within 500 ms of the last one by the wall clock, so taps are spaced. */
    private static void tap(Activity activity, int id) {
        // Sleeps 600 ms, past that 500 ms window, then idles the main looper so work the click
        // posted has run before the caller checks; an interrupt fails the test.
        try {
            Thread.sleep(600);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        activity.findViewById(id).performClick();
        idle();
    }

    /** The showing BevaCommonDialog with this text (a late answer may show another dialog on top). */
    private static Dialog shown(String body) {
        // Dialogs without a tv_purchase_title view are skipped before text() would fail on the
        // missing view; the first showing match wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog.findViewById(R.id.tv_purchase_title) != null && body.equals(text(dialog, R.id.tv_purchase_title))) {
                return dialog;
            }
        }
        throw new AssertionError("no dialog: " + body);
    }

    private static int icon(HomeActivity home) {
        // Reads, through the shadow, the resource id the login icon's background drawable was made
        // from, to compare with the signed-in and signed-out selectors.
        return shadowOf(home.findViewById(R.id.iv_home_login).getBackground()).getCreatedFromResId();
    }

    /**
     * Ids in the purchase table, sorted ascending so comparisons do not depend on insertion order.
     */
    private static List<Integer> tableIds() {
        List<Integer> ids = new ArrayList<>();
        for (AlbumBean bean : PayedAlbumDbManager.getInstants(app()).getAllDataFromDb()) {
            ids.add(bean.getId());
        }
        Collections.sort(ids);
        return ids;
    }

    /** Taps the login icon; with a purchased album given, waits until album/sync has refilled the table. */
    private static void signIn(HomeActivity home, final Integer album) {
        tap(home, R.id.iv_home_login);
        // A null album waits only for a user; otherwise the sync must also have written that album
        // to the table.
        idleUntil(() -> Constant.mUserInstance != null && (album == null || tableIds().contains(album)));
    }

    /**
     * Ids in adapter order, unsorted, so an index here is a grid position.
     */
    private static List<Integer> gridIds(GridView grid) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            ids.add(((AlbumBean) grid.getAdapter().getItem(i)).getId());
        }
        return ids;
    }

    /**
     * An AlbumBean with only its id set, enough for table rows and id checks.
     */
    private static AlbumBean album(int id) {
        AlbumBean bean = new AlbumBean();
        bean.setId(id);
        return bean;
    }

    /** Opens the purchased screen from the home icon and waits for its album/sync answer. */
    private static PayAlbumActivity openPurchased(HomeActivity home) {
        tap(home, R.id.iv_home_payment);
        // Robolectric does not start the next activity by itself, so the screen is built from the
        // intent home started. The wait ends once the count label shows a number, which also
        // happens when the screen fell back to the local table.
        final PayAlbumActivity screen = Robolectric.buildActivity(PayAlbumActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        idleUntil(() -> text(screen, R.id.tv_purchased_album_count_view).matches("已购专辑：\\d+个"));
        return screen;
    }

    /** The next activity the payment screen started for request code 4001 (the pay screen), or null. */
    private static ShadowActivity.IntentForResult payScreen(PaymentActivity pay) {
        // Intents started for other request codes are drained and dropped on the way, so each call
        // consumes everything up to and including the match.
        ShadowActivity.IntentForResult next;
        do {
            next = shadowOf(pay).getNextStartedActivityForResult();
        } while (next != null && next.requestCode != 4001);
        return next;
    }

    /** The album as category/album gives it, opened the way the app opens payment. */
    private static ActivityController<PaymentActivity> openPayment(HomeActivity home, int cat, int album) {
        // Signs a category/album request for category cat, finds the album with the given id in
        // data.albums and starts payment through the app's own static starter. The controller is
        // returned uncreated, so each test chooses setup() or create(); if nothing matches, it
        // wraps whatever intent comes next, possibly null.
        for (JsonElement e : JsonParser.parseString(post("category/album", signed("cat", String.valueOf(cat))))
                .getAsJsonObject().getAsJsonObject("data").getAsJsonArray("albums")) {
            if (e.getAsJsonObject().get("id").getAsInt() == album) {
                PaymentActivity.actionStartPaymentActivity(home, new Gson().fromJson(e, AlbumBean.class));
            }
        }
        return Robolectric.buildActivity(PaymentActivity.class, shadowOf(home).getNextStartedActivity());
    }

    private static Intent payResult(int returnCode, String sign) {
        // Mirrors a pay-screen result: the action plus returnCode and sign extras, where sign may
        // be null.
        return new Intent("com.huawei.hms.pay.RESOLVE").putExtra("returnCode", returnCode).putExtra("sign", sign);
    }

    private static Map<String, String> signed(String key, String value) {
        // For signed("uid", UID) the map holds uid, nonce, devcode and platform "3" when SignUtils
        // computes the sign, then sign is added. Changing any entry afterwards breaks the match.
        Map<String, String> map = new HashMap<>();
        map.put(key, value);
        map.put("nonce", SystemUtils.getSystemTimeSeconds());
        map.put("devcode", Constant.DEVCODE);
        map.put("platform", "3");
        map.put("sign", SignUtils.getSign(map));
        return map;
    }

    /** Posts through the app's request layer to the backend replacement and returns the answer. */
    private static String post(String op, Map<String, String> params) {
        // A one-slot array carries the answer out of the callback; a failure comes back as text
        // starting "failed: " instead of throwing, so callers can assert on it.
        final String[] body = new String[1];
        new ExecutorTaskBuilder(app()).setMethod(FProtocol.HttpMethod.POST).setPostParameters(params)
                .setPath("https://api.kidsapp.example/hwpad/v1/" + op).setCallBack(new IResponseCallBack() {
                    @Override
                    public void resultDataSuccess(int requestCode, String answer) {
                        body[0] = answer;
                    }

                    @Override
                    public void resultDataFail(int requestCode, FProtocol.NetDataProtocol.ResponseStatus status, String message) {
                        body[0] = "failed: " + message;
                    }
                }).build().execute();
        // Waits for either callback, up to the 15 s limit of idleUntil.
        idleUntil(() -> body[0] != null);
        return body[0];
    }
}
