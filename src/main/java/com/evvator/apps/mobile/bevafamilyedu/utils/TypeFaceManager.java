/*
 * Applies one asset font to text views.
 */
package com.evvator.apps.mobile.bevafamilyedu.utils;

import android.graphics.Typeface;
import android.widget.TextView;

import com.evvator.apps.mobile.bevafamilyedu.base.BaseApplication;

public class TypeFaceManager {

    /**
     * Loaded once when the class initializes, which requires the application context to exist by
     * then.
     */
    private static Typeface font = Typeface.createFromAsset(BaseApplication.getContext().getAssets(),"fonts/font_1.ttf");

    public static void setTypeFace(TextView tview) {
        tview.setTypeface(font);
    }
}
