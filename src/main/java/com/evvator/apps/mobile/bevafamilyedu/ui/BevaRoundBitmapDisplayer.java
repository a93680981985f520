package com.evvator.apps.mobile.bevafamilyedu.ui;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

/**
 * Shows loaded images with rounded corners of the given radius in pixels.
 */
public class BevaRoundBitmapDisplayer extends RoundedBitmapDisplayer {

    public BevaRoundBitmapDisplayer(int cornerRadiusPixels) {
        super(cornerRadiusPixels);
    }
}
