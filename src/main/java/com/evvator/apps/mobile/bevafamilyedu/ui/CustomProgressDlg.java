/*
 * A loading dialog whose whole content is a bare ProgressBar, styled by R.style.dialog through
 * BaseDialog.
 */
package com.evvator.apps.mobile.bevafamilyedu.ui;

import android.content.Context;
import android.widget.ProgressBar;

import com.evvator.apps.mobile.bevafamilyedu.R;

/**
 * Loading dialog: a spinner alone.
 */
public class CustomProgressDlg extends BaseDialog {

    public CustomProgressDlg(Context context) {
        super(context, R.style.dialog);
        setContentView(new ProgressBar(context));
    }
}
