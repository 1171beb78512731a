/*
 * Holds one group's articles; each ArticlesBean carries an id and title from the server plus
 * parentId and parentName, so a flat list of articles can still tell which group each came from.
 */
package com.garderio.app_sjzj.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A group of cooking articles.
 */
public class CookingListInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Null until set; callers must check before iterating.
     */
    private List<ArticlesBean> articles;

    public List<ArticlesBean> getArticles() {
        return articles;
    }

    public void setArticles(List<ArticlesBean> articles) {
        this.articles = articles;
    }

    /**
     * An article. parentId is set by the app to the group's index.
     */
    public static class ArticlesBean implements Serializable {

        private static final long serialVersionUID = 1L;

        private String postsId;
        private String title;
        /**
         * Reads 0 until set, which is the same as the first group's index.
         */
        private int parentId;
        private String parentName;

        public String getPostsId() {
            return postsId;
        }

        public void setPostsId(String postsId) {
            this.postsId = postsId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public String getParentName() {
            return parentName;
        }

        public void setParentName(String parentName) {
            this.parentName = parentName;
        }
    }
}
