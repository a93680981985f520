/*
 * Holds one album's data as plain fields with a getter and setter for each; nothing is checked or
 * derived, so any value, null strings included, passes through as given.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.io.Serializable;

/**
 * Serializable, so a whole album can be put in a Bundle or Intent extra; every field is a
 * primitive or a String, which keeps that working.
 */
public class AlbumBean implements Serializable {

    private int id;
    private String name;
    private int cat;
    private String description;
    private String image;
    /**
     * When read with Gson, JSON keys are matched to these field names as spelled, underscores
     * included, so renaming a field stops it from being filled.
     */
    private int fee_type;
    private int price;
    private String product_id;
    private int total;
    private int expire_data;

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

    public int getCat() {
        return cat;
    }

    public void setCat(int cat) {
        this.cat = cat;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getFee_type() {
        return fee_type;
    }

    public void setFee_type(int fee_type) {
        this.fee_type = fee_type;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getProduct_id() {
        return product_id;
    }

    public void setProduct_id(String product_id) {
        this.product_id = product_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getExpire_data() {
        return expire_data;
    }

    public void setExpire_data(int expire_data) {
        this.expire_data = expire_data;
    }
}
