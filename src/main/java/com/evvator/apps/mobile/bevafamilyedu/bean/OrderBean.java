package com.evvator.apps.mobile.bevafamilyedu.bean;

public class OrderBean {

    private String merchant_id;
    private String application_id;
    private String amount;
    private String product_name;
    private String product_desc;
    private String request_id;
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

    public void setMerchant_id(String merchant_id) {
        this.merchant_id = merchant_id;
    }

    public String getApplication_id() {
        return application_id;
    }

    public void setApplication_id(String application_id) {
        this.application_id = application_id;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getProduct_name() {
        return product_name;
    }

    public void setProduct_name(String product_name) {
        this.product_name = product_name;
    }

    public String getProduct_desc() {
        return product_desc;
    }

    public void setProduct_desc(String product_desc) {
        this.product_desc = product_desc;
    }

    public String getRequest_id() {
        return request_id;
    }

    public void setRequest_id(String request_id) {
        this.request_id = request_id;
    }

    public int getSdk_channel() {
        return sdk_channel;
    }

    public void setSdk_channel(int sdk_channel) {
        this.sdk_channel = sdk_channel;
    }

    public String getUrl_version() {
        return url_version;
    }

    public void setUrl_version(String url_version) {
        this.url_version = url_version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getMerchant_name() {
        return merchant_name;
    }

    public void setMerchant_name(String merchant_name) {
        this.merchant_name = merchant_name;
    }

    public String getExt_reserved() {
        return ext_reserved;
    }

    public void setExt_reserved(String ext_reserved) {
        this.ext_reserved = ext_reserved;
    }

    public String getService_catlog() {
        return service_catlog;
    }

    public void setService_catlog(String service_catlog) {
        this.service_catlog = service_catlog;
    }
}
