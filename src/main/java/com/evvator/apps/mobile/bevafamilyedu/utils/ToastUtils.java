/*
 * Shows short or long text toasts through one shared BevaBottomToast and image-only toasts
 * centered vertically.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;
import com.evvator.apps.mobile.bevafamilyedu.ui.BevaBottomToast;

public class ToastUtils {

    /**
     * A single reused toast lets a new message replace the one on screen instead of queuing behind
     * it.
     */
    private static Toast mToast;
    public static void show(String toast) {
        if(mToast == null) {
            mToast = new BevaBottomToast(BaseApplication.getContext());
        }
        mToast.setText(toast);
        mToast.setDuration(Toast.LENGTH_SHORT);
        mToast.show();
    }

    public static void showLong(String toast) {
        if(mToast == null) {
            mToast = new BevaBottomToast(BaseApplication.getContext());
        }
        mToast.setText(toast);
        mToast.setDuration(Toast.LENGTH_LONG);
        mToast.show();
    }

    public static void showImageToast(int resource) {
        // Each image toast is a new plain Toast, separate from the shared text toast, and uses its
        // default duration.
        Toast toast = new Toast(BaseApplication.getContext());
        ImageView imageView = new ImageView(BaseApplication.getContext());
        imageView.setBackgroundResource(resource);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        imageView.setLayoutParams(params);
        toast.setView(imageView);
        toast.setGravity(Gravity.CENTER_VERTICAL,0,0);
        toast.show();
    }
}
