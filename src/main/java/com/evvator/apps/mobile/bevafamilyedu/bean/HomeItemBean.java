/*
 * One home category with id, name and image URI, read-only with no setters, and Serializable so it
 * fits in an Intent.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.io.Serializable;

public class HomeItemBean implements Serializable {

    private int id;
    private String name;
    private String image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
