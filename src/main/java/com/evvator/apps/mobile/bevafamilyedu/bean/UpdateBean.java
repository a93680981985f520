package com.evvator.apps.mobile.bevafamilyedu.bean;

import java.util.List;

public class UpdateBean {

    private String version;
    private List<String> content;
    private String ignore;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public List<String> getContent() {
        return content;
    }

    public void setContent(List<String> content) {
        this.content = content;
    }

    public String getIgnore() {
        return ignore;
    }

    public void setIgnore(String ignore) {
        this.ignore = ignore;
    }
}
