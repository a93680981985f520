/*
 * An AlertDialog that puts its window in sticky immersive mode so the navigation and status bars
 * stay hidden while it shows. The flags are applied before creation and again each time the window
 * regains focus. The dialog also cannot be cancelled by back or outside touch.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

/**
 * 辅助小窗,防止出现在没有焦点情况下显示导致虚拟键显示不全
 */
public class CommonAlertDialog extends AlertDialog {

    public CommonAlertDialog(Context context) {
        super(context);
    }

    public CommonAlertDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    public CommonAlertDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Called before super.onCreate so the decor view already has the flags when the content is
        // installed.
        hideNavigationAlways();
        super.onCreate(savedInstanceState);

        // Overrides any cancelable value given to the three-argument constructor. The cancel
        // listener passed there then runs only on an explicit cancel() call.
        setCancelable(false);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after another window closes, can bring the bars back, so
        // the flags are reapplied.
        if (hasFocus){
            hideNavigationAlways();
        }
    }

    private void hideNavigationAlways() {
        final Window window = getWindow();
        final View decorview = window.getDecorView();
        if (decorview != null) {
            // The sticky immersive flag exists from API 19; below that, no flags are set at all.
            if (Build.VERSION.SDK_INT >= 19) {
                int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorview.setSystemUiVisibility(uiOptions);
            }
        }
    }
}
