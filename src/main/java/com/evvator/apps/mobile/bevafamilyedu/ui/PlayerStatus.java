/*
 * Preparation states of a video player: idle, preparing and prepared.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

/**
 * 视频播放器准备状态
 */
public enum PlayerStatus {
    PLAYER_IDLE,
    PLAYER_PREPARING,
    PLAYER_PREPARED
}
