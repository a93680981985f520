/*
 * Holds one read-only int, pay_chan, which reads as 0 when unset.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

public class PayinfoBean {

    private int pay_chan;

    public int getPay_chan() {
        return pay_chan;
    }
}
