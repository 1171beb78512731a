/*
 * Plain holder for one comment's author name, text and time, with a getter and setter per field.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * A comment on a cooking article.
 */
public class CommentInfoNew implements Serializable {

    private static final long serialVersionUID = 1L;

    private String username; // 评论人
    private String content; // 评论内容
    /**
     * Kept as text, as sent; nothing here parses it.
     */
    private String createTime; // 评论时间

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
