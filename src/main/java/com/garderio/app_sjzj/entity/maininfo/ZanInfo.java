package com.garderio.app_sjzj.entity.maininfo;

import java.io.Serializable;

/**
 * Like state of a cooking article for the current user.
 */
public class ZanInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    private boolean isZan; // true: 已赞

    public boolean isIsZan() {
        return isZan;
    }

    public void setIsZan(boolean isZan) {
        this.isZan = isZan;
    }
}
