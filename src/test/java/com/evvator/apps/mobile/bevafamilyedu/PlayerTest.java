/*
 * Robolectric tests for the video player screen and the play history. The player is started with
 * intents carrying a play type, a play list, a start point and an album. Player events and system
 * signals are fed to the activity directly: onPlayEvent codes with bundles, audio-focus changes,
 * call state and connectivity broadcasts. The tests then read the visible state: title, play
 * button, cover layer and control bars. History checks read the DBManager singleton that the
 * player writes to, and the home drop-down and history screen start the player again from those
 * rows.
 */
package com.evvator.apps.mobile.bevafamilyedu;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.SeekBar;

import com.evvator.apps.mobile.bevafamilyedu.activity.HomeActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PaymentActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PlayHistoryActivity;
import com.evvator.apps.mobile.bevafamilyedu.activity.PlayVideoActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.UserInfoBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;
import com.evvator.apps.mobile.bevafamilyedu.constant.Constant;
import com.evvator.apps.mobile.bevafamilyedu.db.DBManager;
import com.evvator.apps.mobile.bevafamilyedu.payedalbum.db.PayedAlbumDbManager;
import com.evvator.apps.mobile.bevafamilyedu.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import static com.evvator.apps.mobile.bevafamilyedu.AppTestSupport.*;
import static com.evvator.apps.mobile.bevafamilyedu.CategoryTest.started;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The player with the player stand-in, and the play history (home drop-down
 * and history screen). Events the stand-in does not send reach the player's listener directly.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {

    @Before
    public void setUp() {
        // Every test starts against the backend on Wi-Fi, so the mobile-data prompt only appears
        // in tests that switch to mobile.
        backend();
        wifi();
    }

    @Test
    public void playerWithStandIn() {
        startToHome();
        ArrayList<VideoBean> list = new ArrayList<VideoBean>();
        list.add(video(106, "小熊过河", "http://127.0.0.1/video/106.mp4"));
        list.add(video(107, "小猫钓鱼", "http://127.0.0.1/video/107.mp4"));
        // A play list with a start point of 1 makes the second item the one that plays.
        Intent intent = new Intent(app(), PlayVideoActivity.class).putExtra("playtype", 0)
                .putExtra("playlist", list).putExtra("playpoint", 1).putExtra("playalbum", album(203, "动画乐园"));
        // Only create runs first, so the state before playback can be seen: the buffering bar
        // shows and the play button is disabled.
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class, intent).create();
        PlayVideoActivity p = c.get();
        assertEquals("小猫钓鱼", text(p, R.id.tv_video_name));
        View play = p.findViewById(R.id.iv_play_or_stop);
        assertTrue(visible(p.findViewById(R.id.cacheProcessBar)));
        assertFalse(play.isEnabled());
        // The remaining lifecycle steps start playback. Once the queued work runs, the buffering
        // bar goes away and play is enabled.
        c.start().postCreate(null).resume().visible();
        idle();
        assertFalse(visible(p.findViewById(R.id.cacheProcessBar)));
        assertTrue(play.isEnabled());

        // Pressing play pauses playback and shows the full-screen cover.
        play.performClick();
        assertTrue(visible(p.findViewById(R.id.full_screen_layout)));
        // The cover takes every touch: its label resumes.
        p.findViewById(R.id.full_screen_play_label).performClick();
        assertFalse(visible(p.findViewById(R.id.full_screen_layout)));
        // Each tap on the loop button flips the stored play mode: on, then off.
        p.findViewById(R.id.iv_loop_play_view).performClick();
        assertTrue(SharedPreferencesUtils.getPlayMode());
        p.findViewById(R.id.iv_loop_play_view).performClick();
        assertFalse(SharedPreferencesUtils.getPlayMode());
        // A progress event sets both the seek bar's position and its maximum from the bundle's
        // values.
        progress(p, 30, 120);
        SeekBar bar = (SeekBar) p.findViewById(R.id.seekbar_play_video_view);
        assertEquals(30, bar.getProgress());
        assertEquals(120, bar.getMax());

        // Playing records the album and the video actually playing (107, the start point) as the
        // newest history rows.
        assertEquals(203, DBManager.getInstance().getHistoryAlbumList().get(0).getId());
        assertEquals(107, DBManager.getInstance().getHistoryVideoList().get(0).getId());
        // The first back press does not leave the player. The second one does.
        p.onBackPressed();
        assertFalse(p.isFinishing());
        p.onBackPressed();
        assertTrue(p.isFinishing());
    }

    @Test
    public void historyDropDownOnHome() throws Exception {
        ActivityController<HomeActivity> home = launch();
        click(latestDialog(), R.id.dialog_state_done);
        answerPermissions(true);
        // The history list is read again on resume, so pause and resume bring in the new rows.
        home.pause().resume();
        home.get().findViewById(R.id.iv_home_play_history).performClick();
        assertEquals(app().getString(R.string.no_history_info), toastText());

        playing(albumIntent(203, "动画乐园"));
        home.pause().resume();
        // Keeps this tap outside the 500 ms window after the first history tap, so it is not
        // dropped.
        Thread.sleep(500);
        home.get().findViewById(R.id.iv_home_play_history).performClick();
        RecyclerView list = (RecyclerView) home.get().findViewById(R.id.home_history_content);
        assertTrue(visible(list));
        // Measuring and laying out the list creates its child views, so there is one child per
        // history album.
        list.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 400, 800);
        assertEquals(1, list.getChildCount());
        list.getChildAt(0).performClick();
        // A drop-down entry starts the player with play type 1 and that album. The player then
        // loads the album and begins with its first video.
        Intent intent = started(PlayVideoActivity.class);
        assertEquals(1, intent.getIntExtra("playtype", 0));
        assertEquals(203, ((AlbumBean) intent.getSerializableExtra("playalbum")).getId());
        assertEquals("小熊过河", text(playing(intent), R.id.tv_video_name));
    }

    @Test
    public void playHistoryScreen() {
        startToHome();
        PlayVideoActivity first = playing(albumIntent(203, "动画乐园"));
        first.findViewById(R.id.iv_play_next).performClick();
        // Moving to the next video adds a second video row to the history.
        idle();

        PlayHistoryActivity screen = Robolectric.buildActivity(PlayHistoryActivity.class).setup().get();
        AdapterView<?> grid = (AdapterView<?>) screen.findViewById(R.id.gv_play_history_view);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicking position 1 passes the whole history list with the start point 1, so the player
        // opens at the clicked video.
        grid.performItemClick(null, 1, 1);
        Intent intent = started(PlayVideoActivity.class);
        List<?> list = (List<?>) intent.getSerializableExtra("playlist");
        assertEquals(1, intent.getIntExtra("playpoint", -1));
        String name = ((VideoBean) list.get(1)).getName();
        assertEquals(((VideoBean) grid.getAdapter().getItem(1)).getName(), name);
        assertEquals(name, text(playing(intent), R.id.tv_video_name));
        // Both videos belong to one album, so the album history still holds a single row.
        assertEquals(1, DBManager.getInstance().getHistoryAlbumList().size());
    }

    @Test
    public void paidAlbumAsksToSignInOrPayAndPurchasedPlays() {
        // Album 201 has not been bought. Loading it shows a pay dialog, and nothing plays behind
        // it.
        PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class, albumIntent(201, "儿歌精选")).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return latestDialog() != null && latestDialog().isShowing();
            }
        });
        Dialog pay = latestDialog();
        assertNotEquals("小星星", text(p, R.id.tv_video_name));
        // The cancel-view button means pay. Without a signed-in user it shows a toast and does not
        // open payment.
        click(pay, R.id.btn_cancel_view);
        assertEquals("您还没有登录！", toastText());
        assertNull(started(PaymentActivity.class));
        // Any user object counts as signed in for this check.
        Constant.mUserInstance = new UserInfoBean();
        click(pay, R.id.btn_cancel_view);
        assertEquals(201, ((AlbumBean) started(PaymentActivity.class).getSerializableExtra("itembean")).getId());
        // The purchase-view button declines and closes the player.
        click(pay, R.id.btn_purchase_view);
        assertTrue(p.isFinishing());

        // Once the album is recorded as bought, the player starts its first video and shows no pay
        // dialog.
        PayedAlbumDbManager.getInstants(app()).insertOneAlbum2Db(album(201, "儿歌精选"));
        assertEquals("小星星", text(playing(albumIntent(201, "儿歌精选")), R.id.tv_video_name));
        assertFalse(latestDialog() != pay && latestDialog().isShowing());
    }

    @Test
    public void previousAndNextWrapAround() {
        PlayVideoActivity p = playing(albumIntent(203, "动画乐园"));
        assertEquals("小熊过河", text(p, R.id.tv_video_name));
        // The album has three videos. Previous from the first one wraps to the last, and next
        // wraps back to the start.
        p.findViewById(R.id.iv_play_prev).performClick();
        assertEquals("龟兔赛跑", text(p, R.id.tv_video_name));
        p.findViewById(R.id.iv_play_next).performClick();
        assertEquals("小熊过河", text(p, R.id.tv_video_name));
        p.findViewById(R.id.iv_play_next).performClick();
        assertEquals("小猫钓鱼", text(p, R.id.tv_video_name));
    }

    @Test
    public void completionByLoopModeAndNearEndProgress() throws Exception {
        PlayVideoActivity p = playing(albumIntent(203, "动画乐园"));
        // Event 2006 with loop off moves on to the next video in the list.
        p.onPlayEvent(2006, new Bundle());
        assertEquals("小猫钓鱼", text(p, R.id.tv_video_name));
        idle();
        p.findViewById(R.id.iv_loop_play_view).performClick();
        // With loop on, the same event restarts the current video. The title stays the same and
        // the buffering bar returns while it reloads.
        p.onPlayEvent(2006, new Bundle());
        assertEquals("小猫钓鱼", text(p, R.id.tv_video_name));
        assertTrue(visible(p.findViewById(R.id.cacheProcessBar)));
        idle();
        p.findViewById(R.id.iv_loop_play_view).performClick();

        // Progress stepping back by one near the end (the player stalls there) completes; far
        // from the end it does not. Progress events closer than 500 ms apart are dropped.
        progress(p, 60, 120);
        // A later progress event is dropped if it comes within 500 ms of the one before, so each
        // step waits 510 ms. Going from 60 back to 59 is far from the end of 120, so nothing
        // changes.
        Thread.sleep(510);
        progress(p, 59, 120);
        assertEquals("小猫钓鱼", text(p, R.id.tv_video_name));
        Thread.sleep(510);
        // Going from 118 back to 117 is within the near-end range. It counts as completion and
        // moves on to the third video.
        progress(p, 118, 120);
        Thread.sleep(510);
        progress(p, 117, 120);
        assertEquals("龟兔赛跑", text(p, R.id.tv_video_name));
        idle();
        Thread.sleep(510);
        // Progress equal to the duration also completes, and from the third video it wraps to the
        // first.
        progress(p, 120, 120);
        assertEquals("小熊过河", text(p, R.id.tv_video_name));
    }

    @Test
    public void emptyOrHashUrlLeaves() {
        // Each URL gets its own player. Both show the empty-URL toast and close the screen.
        for (String url : new String[]{"", "#"}) {
            ArrayList<VideoBean> list = new ArrayList<VideoBean>();
            list.add(video(106, "小熊过河", url));
            Intent intent = new Intent(app(), PlayVideoActivity.class).putExtra("playlist", list);
            PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
            assertEquals(app().getString(R.string.empty_video_url), toastText());
            assertTrue(p.isFinishing());
        }
    }

    @Test
    public void mobileNetworkCallAndFocusLossPauseNetworkErrorLeaves() {
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class, albumIntent(203, "动画乐园")).setup();
        final PlayVideoActivity p = c.get();
        // Waits for the first begin event before any signal is sent, so the player is already
        // playing.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return p.findViewById(R.id.iv_play_or_stop).isEnabled();
            }
        });
        View cover = p.findViewById(R.id.full_screen_layout);
        mobile();
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog before = latestDialog();
        // The first broadcast on mobile data does not prompt. The second one shows a new prompt
        // asking whether to continue.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        Dialog prompt = latestDialog();
        assertNotSame(before, prompt);
        assertEquals("当前为移动网络，是否继续？", text(prompt, R.id.tv_purchase_title));
        // While the prompt is showing, playback is paused and the button shows the play picture.
        // Continuing switches it back to the pause picture.
        assertEquals(R.drawable.video_play_selector, shadowOf(p.findViewById(R.id.iv_play_or_stop).getBackground()).getCreatedFromResId());
        click(prompt, R.id.btn_cancel_view);
        assertEquals(R.drawable.video_pause_selector, shadowOf(p.findViewById(R.id.iv_play_or_stop).getBackground()).getCreatedFromResId());

        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        // A ringing call at pause shows the cover. Once the call is idle again, resume removes it.
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        c.pause();
        assertTrue(visible(cover));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        c.resume();
        assertFalse(visible(cover));

        // A short loss of audio focus also pauses playback and shows the cover.
        p.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertTrue(visible(cover));

        // Event -2301 shows the connection-failed toast and closes the player.
        p.onPlayEvent(-2301, new Bundle());
        assertEquals("网络连接失败，请重试", toastText());
        assertTrue(p.isFinishing());
    }

    @Test
    public void playButtonResumeAfterFocusLossLetsTheCallEndResume() {
        ActivityController<PlayVideoActivity> c = Robolectric.buildActivity(PlayVideoActivity.class, albumIntent(203, "动画乐园")).setup();
        final PlayVideoActivity p = c.get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return p.findViewById(R.id.iv_play_or_stop).isEnabled();
            }
        });
        p.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        // Pressing play after the focus loss resumes playback, so the later call pause is one that
        // the end of the call may undo.
        p.findViewById(R.id.iv_play_or_stop).performClick();
        TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING);
        c.pause();
        assertTrue(visible(p.findViewById(R.id.full_screen_layout)));
        shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE);
        c.resume();
        assertFalse(visible(p.findViewById(R.id.full_screen_layout)));
    }

    @Test
    public void nextVideoStartsFromTheBeginning() throws Exception {
        PlayVideoActivity p = playing(albumIntent(203, "动画乐园"));
        // The first video is at 60 of 120 before moving on.
        progress(p, 60, 120);
        p.findViewById(R.id.iv_play_next).performClick();
        assertEquals("小猫钓鱼", text(p, R.id.tv_video_name));
        // Reads the player's private position through reflection. 0 shows that the next video
        // starts from the beginning instead of the old offset.
        assertEquals(0, field(field(p, "mLivePlayer"), "position"));
    }

    @Test
    public void albumWithoutItemsPlaysNothing() {
        PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class, albumIntent(999, "空专辑")).setup().get();
        // Request code 1 feeds album answers directly. Both an empty items array and a missing
        // items key leave the player idle, with the default title, and the screen stays open.
        for (String answer : new String[]{"{\"errorCode\":0,\"data\":{\"items\":[]}}", "{\"errorCode\":0,\"data\":{}}"}) {
            p.success(1, answer);
        }
        assertEquals(app().getString(R.string.video_name), text(p, R.id.tv_video_name));
        assertFalse(p.isFinishing());
    }

    @Test
    public void controlBarsHideAfterFiveSecondsAndTapToggles() {
        final PlayVideoActivity p = playing(albumIntent(203, "动画乐园"));
        final View top = p.findViewById(R.id.play_video_top_layout);
        assertTrue(visible(top));
        // The bars hide on a timer. idleUntil keeps running the looper until the top bar is gone.
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return !visible(top);
            }
        });
        assertFalse(visible(p.findViewById(R.id.play_video_bottom_layout)));
        // Tapping the toolbar parent toggles both bars: shown, then hidden again.
        p.findViewById(R.id.rlyt_toolbar_parent).performClick();
        assertTrue(visible(top));
        p.findViewById(R.id.rlyt_toolbar_parent).performClick();
        assertFalse(visible(top));
    }

    @Test
    public void fullScreenButtonTogglesControlBars() {
        PlayVideoActivity p = playing(albumIntent(203, "动画乐园"));
        View top = p.findViewById(R.id.play_video_top_layout);
        View bottom = p.findViewById(R.id.play_video_bottom_layout);
        View button = p.findViewById(R.id.iv_full_screen_view);
        button.performClick();
        // The first click's result depends on whether the bars were still showing. A second click
        // when needed leaves them hidden.
        if (visible(top)) {
            button.performClick();
        }
        assertFalse(visible(top));
        assertFalse(visible(bottom));
        button.performClick();
        assertTrue(visible(top));
        assertTrue(visible(bottom));
    }

    @Test
    public void historyNewestFirstCappedAt20() throws Exception {
        DBManager db = DBManager.getInstance();
        // Five old rows, then 19 newer ones, then one newest: 25 rows in all for each table.
        for (int i = 1; i <= 5; i++) {
            db.insertOneAlbum(album(i, "old"));
            db.insertOneVideo(video(i, "old", "u"));
        }
        // The time column has 1-second resolution: newer rows go in a second later.
        Thread.sleep(1100);
        // 101 to 119 is 19 rows. Together with the newest row that is exactly 20, so every old row
        // falls past the cap.
        for (int i = 101; i <= 119; i++) {
            db.insertOneAlbum(album(i, "new"));
            db.insertOneVideo(video(i, "new", "u"));
        }
        Thread.sleep(1100);
        db.insertOneAlbum(album(1000, "newest"));
        db.insertOneVideo(video(1000, "newest", "u"));

        List<AlbumBean> albums = db.getHistoryAlbumList();
        List<VideoBean> videos = db.getHistoryVideoList();
        // Each list stops at 20 rows, newest first: id 1000, then the 19 "new" rows.
        assertEquals(20, albums.size());
        assertEquals(20, videos.size());
        assertEquals(1000, albums.get(0).getId());
        assertEquals(1000, videos.get(0).getId());
        for (int i = 1; i < 20; i++) {
            assertEquals("new", albums.get(i).getName());
            assertEquals("new", videos.get(i).getName());
        }
        // Reading the list a second time still gives 20 rows.
        assertEquals(20, db.getHistoryAlbumList().size());
    }

    /** Sets the player up and runs it until the stand-in's begin event has enabled play. */
    private static PlayVideoActivity playing(Intent intent) {
        // setup runs the full lifecycle. The wait that follows ends once play is enabled.
        final PlayVideoActivity p = Robolectric.buildActivity(PlayVideoActivity.class, intent).setup().get();
        idleUntil(new Callable<Boolean>() {
            public Boolean call() {
                return p.findViewById(R.id.iv_play_or_stop).isEnabled();
            }
        });
        return p;
    }

    private static Object field(Object owner, String name) throws Exception {
        // getDeclaredField only looks in the runtime class itself, not its superclasses, so the
        // field has to be declared there.
        java.lang.reflect.Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    private static Intent albumIntent(int id, String name) {
        // Play type 1 with only an album makes the player load the album's items from the backend.
        return new Intent(app(), PlayVideoActivity.class).putExtra("playtype", 1).putExtra("playalbum", album(id, name));
    }

    private static void progress(PlayVideoActivity p, int progress, int duration) {
        Bundle b = new Bundle();
        b.putInt("EVT_PLAY_PROGRESS", progress);
        b.putInt("EVT_PLAY_DURATION", duration);
        // 2005 carries progress and duration in the bundle under the keys the player reads.
        p.onPlayEvent(2005, b);
    }

    private static AlbumBean album(int id, String name) {
        AlbumBean a = new AlbumBean();
        a.setId(id);
        a.setName(name);
        return a;
    }

    private static VideoBean video(int id, String name, String url) {
        VideoBean v = new VideoBean();
        v.setId(id);
        v.setName(name);
        v.setUrl(url);
        // Every test video gets the same fee type and version.
        v.setFee_type(3);
        v.setVersion(100);
        return v;
    }
}
