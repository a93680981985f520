package com.evvator.apps.mobile.bevafamilyedu.bean;

/**
 * Texts of a two-button dialog; an empty text keeps the layout's own.
 */
public class CommonDialogInfo {

    public String bodyText;
    public String leftBtnText;
    public String rightBtnText;
}
