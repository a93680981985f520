/*
 * Starts the video playback screen from a click, packing the request into a Bundle under fixed
 * keys. Two overloads send a list of videos with a start position and set playtype to 0; the
 * second also adds an album. The third sends only an album with a request mode and sets playtype
 * to 1. A shared instance is created on first use and holds no state.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.evvator.apps.mobile.bevafamilyedu.activity.PlayVideoActivity;
import com.evvator.apps.mobile.bevafamilyedu.bean.AlbumBean;
import com.evvator.apps.mobile.bevafamilyedu.bean.VideoBean;

import java.util.ArrayList;

/**
 * 视频播放器管理类
 */
public class VideoClickManger {

    private static VideoClickManger mVideoClickManger;

    /**
     * The class has no other fields, so every call behaves the same whichever instance handles it.
     */
    public static VideoClickManger getInstance() {
        if (mVideoClickManger == null) {
            mVideoClickManger = new VideoClickManger();
        }
        return mVideoClickManger;
    }

    /**
     * 视频点击
     *
     * @param playpoint 播放位置
     * @param videoList 播放列表
     * @param mContext
     */
    public void videoClick(int playpoint, ArrayList<VideoBean> videoList, Context mContext) {
        // A null or empty list returns before any Intent is built, so nothing is started.
        if (videoList == null || videoList.size() == 0)
            return;
        Bundle bundle = new Bundle();
        bundle.putInt("playtype", 0);
        // ArrayList is Serializable, so the whole list goes into the extras. playpoint is stored
        // as given, with no check against the list size.
        bundle.putSerializable("playlist", videoList);
        bundle.putInt("playpoint", playpoint);
        Intent mIntent = new Intent(mContext, PlayVideoActivity.class);
        mIntent.putExtras(bundle);
        // No NEW_TASK flag is added, so this works from an Activity context.
        mContext.startActivity(mIntent);
    }

    /**
     * 视频点击
     *
     * @param playpoint 播放位置
     * @param videoList 播放列表
     * @param mContext
     */
    public void videoClick(int playpoint, ArrayList<VideoBean> videoList, AlbumBean albumBean, Context mContext) {
        // Same guard as the list-only overload. albumBean is not checked and is stored as is, even
        // when null.
        if (videoList == null || videoList.size() == 0)
            return;

        Bundle bundle = new Bundle();
        bundle.putInt("playtype", 0);
        bundle.putSerializable("playlist", videoList);
        bundle.putSerializable("playalbum", albumBean);
        bundle.putInt("playpoint", playpoint);
        Intent mIntent = new Intent(mContext, PlayVideoActivity.class);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }

    /**
     * 视频点击
     *
     * @param albumBean 专辑对象
     * @param mContext
     */
    public void videoClick(int requestMode, AlbumBean albumBean, Context mContext) {
        // No check here: albumBean goes in as given, and requestMode is stored under the key mode
        // without being interpreted.
        Bundle bundle = new Bundle();
        bundle.putInt("playtype", 1);
        bundle.putSerializable("playalbum", albumBean);
        bundle.putInt("mode",requestMode);
        Intent mIntent = new Intent(mContext, PlayVideoActivity.class);
        mIntent.putExtras(bundle);
        mContext.startActivity(mIntent);
    }
}
