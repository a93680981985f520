// Stand-in for the video player SDK's player: keeps play state, decodes nothing, sends only the begin event (2004); not the real SDK.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

/**
 * Tracks url, play state and seek position without decoding or rendering anything. The view,
 * render mode, rotation and play type are stored or ignored, and no further events follow the
 * begin event.
 */
public class TXLivePlayer {

    public static final int PLAY_TYPE_VOD_MP4 = 4;

    private static final int EVENT_PLAY_BEGIN = 2004;

    private static final int STATE_STOPPED = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;

    private TXCloudVideoView playerView;
    private int renderMode;
    private int renderRotation;
    private ITXLivePlayListener listener;
    private String url;
    private int state = STATE_STOPPED;
    private int position;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    /** Remembers the url, enters "playing" and posts the begin event to whichever listener is set then. */
    public int startPlay(String url, int type) {
        this.url = url;
        this.state = STATE_PLAYING;
        this.position = 0;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                ITXLivePlayListener current = listener;
                if (current != null) {
                    current.onPlayEvent(EVENT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public void pause() {
        if (state == STATE_PLAYING) {
            state = STATE_PAUSED;
        }
    }

    public void resume() {
        if (state == STATE_PAUSED) {
            state = STATE_PLAYING;
        }
    }

    public void seek(int time) {
        position = time;
    }

    public int stopPlay(boolean clearLastFrame) {
        state = STATE_STOPPED;
        url = null;
        position = 0;
        return 0;
    }
}
