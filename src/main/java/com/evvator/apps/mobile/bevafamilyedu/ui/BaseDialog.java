package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's own dialogs, each drawn with a given theme.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
