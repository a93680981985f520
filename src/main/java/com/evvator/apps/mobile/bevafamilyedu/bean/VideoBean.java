/*
 * Holds one video: name, image and play URL, fee_type, a version number and the payed flag, all
 * mutable through plain getters and setters.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.io.Serializable;

/**
 * Serializable, so a video or a list of them can be put in an Intent.
 */
public class VideoBean implements Serializable {

    private int id;
    private String name;
    private String image;
    private String url;
    private int fee_type;
    private int version;
    /**
     * payed is false for a new bean and stays false when the source omits it.
     */
    private boolean payed;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public boolean isPayed() {
        return payed;
    }

    public void setPayed(boolean payed) {
        this.payed = payed;
    }
}
