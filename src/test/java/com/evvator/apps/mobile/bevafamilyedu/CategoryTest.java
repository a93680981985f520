/*
 * Robolectric tests of the category screen: which album the right-hand ClassificationFrag shows
 * for a nav row, which of its four badges is visible, and whether a tap plays, starts payment or
 * only shows a toast. Each test resets state with backend() and WiFi, runs startToHome(), and
 * mostly builds ClassificationActivity straight from an intent carrying type_id. shown() polls
 * until the fragment holds the wanted album with a loaded grid, and started() drains the queue of
 * started intents, consuming every intent before its match.
 */
package com.evvator.apps.mobile.bevafamilyedu;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.activity.ClassificationActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.HomeActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PaymentActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PlayVideoActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.UserInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.fragment.ClassificationFrag;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

import static com.evvator.apps.mobile.bevafamilyedu.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The category screen, its album fragment with the badge, and the paid gate of a tap.
 */
@RunWith(RobolectricTestRunner.class)
public class CategoryTest {

    private static final String SIGN_IN_FIRST = "您还没有登录，请登录后再尝试购买吧";

    @Before
    public void setUp() {
        backend();
        wifi();
    }

    @After
    public void tearDown() {
        Constant.FLAG = true;
    }

    @Test
    public void homeTileOpensCategoryScreenAndTapPlays() {
        HomeActivity home = startToHome();
        final RecyclerView tiles = (RecyclerView) home.findViewById(R.id.recycler_home_tab);
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return tiles.getAdapter().getItemCount() > 0;
            }
        });
        // Tiles exist only after layout, so the RecyclerView is measured and laid out first; child
        // 1 is the second tile, which opens type_id 2.
        tiles.measure(View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY));
        tiles.layout(0, 0, 1920, 1080);
        tiles.getChildAt(1).performClick();
        Intent intent = started(ClassificationActivity.class);
        assertEquals(2, intent.getIntExtra("type_id", 0));

        ClassificationActivity screen = Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
        // Type 2 opens on its first album, 203: two nav rows, three videos and the limited badge.
        ClassificationFrag frag = shown(screen, 203);
        assertEquals(2, nav(screen).getAdapter().getCount());
        assertEquals("限时免费的动画短片", text(frag, R.id.tv_classify_right_description));
        assertEquals(3, grid(frag).getAdapter().getCount());
        assertEquals(R.id.iv_classify_right_limit_btn, badge(frag));

        // Tapping position 1 gives playpoint 1, with the list of all three videos passed as
        // playlist.
        grid(frag).performItemClick(null, 1, 1);
        Intent play = started(PlayVideoActivity.class);
        assertEquals(1, play.getIntExtra("playpoint", -1));
        assertEquals(203, ((AlbumBean) play.getSerializableExtra("playalbum")).getId());
        assertEquals(3, ((java.util.List<?>) play.getSerializableExtra("playlist")).size());
    }

    @Test
    public void firstAlbumShownAndSelectionMovedByTap() {
        startToHome();
        ClassificationActivity screen = screen(1);
        shown(screen, 201);
        // The first row is highlighted on open, and the highlight follows the tapped row.
        assertTrue(highlighted(screen, 0));
        assertFalse(highlighted(screen, 1));

        select(screen, 1);
        ClassificationFrag frag = shown(screen, 202);
        assertEquals("耳熟能详的经典儿歌", text(frag, R.id.tv_classify_right_description));
        assertFalse(highlighted(screen, 0));
        assertTrue(highlighted(screen, 1));
    }

    @Test
    public void badgeByFeeTypeFlagVersionAndPurchase() {
        startToHome();
        ClassificationActivity one = screen(1);
        // Album 201 is paid, so the buy badge shows, carrying its price.
        ClassificationFrag paid = shown(one, 201);
        assertEquals(R.id.tv_classify_right_buy_btn, badge(paid));
        assertEquals("¥19.9", text(paid, R.id.tv_classify_right_buy_btn));
        select(one, 1);
        assertEquals(R.id.iv_classify_right_free_btn, badge(shown(one, 202)));

        ClassificationActivity two = screen(2);
        assertEquals(R.id.iv_classify_right_limit_btn, badge(shown(two, 203)));
        select(two, 1);
        assertEquals(R.id.tv_classify_right_buy_btn, badge(shown(two, 204)));

        // Without payments in the build, a paid album of old items (version 100) is shown as limited.
        Constant.FLAG = false;
        // Row 1 is selected again so its pane is shown anew with the flag now false.
        select(two, 1);
        assertEquals(R.id.iv_classify_right_limit_btn, badge(shown(two, 204)));

        // Version 200 items go by the purchase: bought shows the purchased badge.
        PayedAlbumDbManager.getInstants(app()).insertOneAlbum2Db(album(201));
        // The badge is read from a new type-1 screen built after the purchase was stored.
        assertEquals(R.id.tv_classify_right_purchased_btn, badge(shown(screen(1), 201)));
    }

    @Test
    public void paidGateOfTapAndBuyButton() {
        startToHome();
        ClassificationActivity screen = screen(1);
        ClassificationFrag paid = shown(screen, 201);
        // Signed out, both a video tap and the buy button of paid album 201 stop at the sign-in
        // toast.
        grid(paid).performItemClick(null, 0, 0);
        assertEquals(SIGN_IN_FIRST, toastText());
        paid.getView().findViewById(R.id.tv_classify_right_buy_btn).performClick();
        assertEquals(SIGN_IN_FIRST, toastText());
        // When nothing matches, started() drains the whole queue, so this null also clears any
        // other intents.
        assertNull(started(PlayVideoActivity.class));

        // An empty UserInfoBean is enough to pass the sign-in gate in these checks.
        Constant.mUserInstance = new UserInfoBean();
        paid.getView().findViewById(R.id.tv_classify_right_buy_btn).performClick();
        assertEquals(201, ((AlbumBean) started(PaymentActivity.class).getSerializableExtra("itembean")).getId());
        // Signed in but not purchased, a video tap starts payment instead of the player.
        select(screen, 0);
        grid(shown(screen, 201)).performItemClick(null, 2, 2);
        assertNotNull(started(PaymentActivity.class));
        assertNull(started(PlayVideoActivity.class));

        // Once 201 is in the purchase table, the same tap plays from position 2.
        PayedAlbumDbManager.getInstants(app()).insertOneAlbum2Db(album(201));
        select(screen, 0);
        grid(shown(screen, 201)).performItemClick(null, 2, 2);
        assertEquals(2, started(PlayVideoActivity.class).getIntExtra("playpoint", -1));

        select(screen, 1);
        ClassificationFrag free = shown(screen, 202);
        // Offline, a tap on free album 202 shows the network toast and plays nothing.
        offline();
        grid(free).performItemClick(null, 0, 0);
        assertEquals("网络异常，请检查您的网络", toastText());
        assertNull(started(PlayVideoActivity.class));
    }

    @Test
    public void emptyOrMissingAlbumListLeavesTheScreenAsItIs() {
        startToHome();
        ClassificationActivity screen = screen(1);
        shown(screen, 201);
        // Request code 1 with an empty album list or none at all must keep both nav rows and leave
        // the screen open.
        for (String answer : new String[]{"{\"errorCode\":0,\"data\":{\"albums\":[]}}", "{\"errorCode\":0,\"data\":{}}"}) {
            screen.success(1, answer);
            assertEquals(2, nav(screen).getAdapter().getCount());
            assertFalse(screen.isFinishing());
        }
    }

    private static ClassificationActivity screen(int typeId) {
        // Built straight from an intent, not through a home tile, with type_id picking the
        // category.
        Intent intent = new Intent(app(), ClassificationActivity.class).putExtra("type_id", typeId);
        return Robolectric.buildActivity(ClassificationActivity.class, intent).setup().get();
    }

    private static void select(ClassificationActivity screen, int row) {
        // The row position is passed as the id too.
        nav(screen).performItemClick(null, row, row);
        idle();
    }

    /** Waits until the right pane shows the album's loaded video grid. */
    private static ClassificationFrag shown(final ClassificationActivity screen, final int albumId) {
        idleUntil(new Callable<Boolean>() {
            // Ready means the right container holds a fragment with a view, its content argument
            // is the wanted album, and its grid has items.
            public Boolean call() {
                ClassificationFrag f = frag(screen);
                return f != null && f.getView() != null && ((AlbumBean) f.getArguments().getSerializable("content")).getId() == albumId
                        && grid(f).getAdapter().getCount() > 0;
            }
        });
        return frag(screen);
    }

    private static ClassificationFrag frag(ClassificationActivity screen) {
        return (ClassificationFrag) screen.getSupportFragmentManager().findFragmentById(R.id.right_containter_view);
    }

    private static ListView nav(ClassificationActivity screen) {
        return (ListView) screen.findViewById(R.id.classify_nav_list_view);
    }

    private static AdapterView<?> grid(ClassificationFrag frag) {
        return (AdapterView<?>) frag.getView().findViewById(R.id.gv_classify_view);
    }

    private static boolean highlighted(ClassificationActivity screen, int row) {
        // A new row view is built with no convertView, and a background on it marks the selected
        // row.
        ListView nav = nav(screen);
        return nav.getAdapter().getView(row, null, nav).getBackground() != null;
    }

    private static String text(ClassificationFrag frag, int id) {
        return ((TextView) frag.getView().findViewById(id)).getText().toString();
    }

    /** The one badge view left visible. */
    private static int badge(ClassificationFrag frag) {
        // 0 means no badge is visible; a second visible badge fails the test at once.
        int shown = 0;
        for (int id : new int[]{R.id.iv_classify_right_free_btn, R.id.iv_classify_right_limit_btn,
                R.id.tv_classify_right_purchased_btn, R.id.tv_classify_right_buy_btn}) {
            if (visible(frag.getView().findViewById(id))) {
                assertEquals("more than one badge", 0, shown);
                shown = id;
            }
        }
        return shown;
    }

    private static AlbumBean album(int id) {
        AlbumBean album = new AlbumBean();
        album.setId(id);
        return album;
    }

    /** The next started screen of that class, skipping others; null when none. */
    static Intent started(Class<?> screen) {
        Intent next;
        // Intents of other classes are consumed on the way; package-private so other tests in the
        // package can use it.
        while ((next = shadowOf(app()).getNextStartedActivity()) != null) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return next;
            }
        }
        return null;
    }
}
