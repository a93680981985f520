/*
 * Update details: version text, a list of content lines and ignore, all possibly null, with no
 * setters.
 */
package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.util.List;

public class UpdateBean {

    private String version;
    private List<String> content;
    private String ignore;

    public String getVersion() {
        return version;
    }

    public List<String> getContent() {
        return content;
    }

    public String getIgnore() {
        return ignore;
    }
}
