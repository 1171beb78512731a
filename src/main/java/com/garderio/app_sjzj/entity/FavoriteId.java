/*
 * Holds the one id the server returns when an item is collected.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;

/**
 * Reply of a collect request.
 */
public class FavoriteId implements Serializable {

    private static final long serialVersionUID = 1L;

    private String favoriteId; // 收藏id

    public String getFavoriteId() {
        return favoriteId;
    }

    public void setFavoriteId(String favoriteId) {
        this.favoriteId = favoriteId;
    }
}
