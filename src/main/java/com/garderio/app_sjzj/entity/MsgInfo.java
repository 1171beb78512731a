/*
 * Holds one entry of the message list (its id, read state, title, creation time and summary)
 * through plain getter and setter pairs.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A message of the user's message list.
 */
public class MsgInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private String uuid; // 消息id
    /**
     * A plain int, to which the class gives meaning only for 0. A new instance starts at 0, so a
     * message whose state was never set looks unread.
     */
    private int state; // 0 未读
    private String title;
    private String create_time;
    private String summary;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
