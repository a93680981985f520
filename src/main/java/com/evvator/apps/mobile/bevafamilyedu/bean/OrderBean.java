/*
 * Holds an order's payment fields with getters only, so values come in by reflection, such as from
 * Gson, and can't be changed through this class.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

public class OrderBean {

    private String merchant_id;
    private String application_id;
    /**
     * amount is a String, not a number, so it is handed on exactly as received, with no parsing or
     * rounding.
     */
    private String amount;
    private String product_name;
    private String product_desc;
    private String request_id;
    /**
     * sdk_channel is the only int field, so when the answer omits it, it reads as 0 rather than
     * null like the others.
     */
    private int sdk_channel;
    private String url_version;
    private String url;
    private String sign;
    private String merchant_name;
    private String ext_reserved;
    private String service_catlog;

    public String getMerchant_id() {
        return merchant_id;
    }

    public String getApplication_id() {
        return application_id;
    }

    public String getAmount() {
        return amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public String getRequest_id() {
        return request_id;
    }

    public int getSdk_channel() {
        return sdk_channel;
    }

    public String getUrl_version() {
        return url_version;
    }

    public String getUrl() {
        return url;
    }

    public String getSign() {
        return sign;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public String getExt_reserved() {
        return ext_reserved;
    }

    public String getService_catlog() {
        return service_catlog;
    }
}
