package com.evvator.apps.mobile.bevafamilyedu.bean;

public class PayinfoBean {

    private int pay_chan;

    public int getPay_chan() {
        return pay_chan;
    }

    public void setPay_chan(int pay_chan) {
        this.pay_chan = pay_chan;
    }
}
