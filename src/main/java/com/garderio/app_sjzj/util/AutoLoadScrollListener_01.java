package com.garderio.app_sjzj.util;

import android.widget.AbsListView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * ListView version of AutoLoadScrollListener: pauses image loading while the list is touched
 * or flung and resumes it when it stops.
 */
public class AutoLoadScrollListener_01 implements AbsListView.OnScrollListener {
    private final ImageLoader imageLoader;

    public AutoLoadScrollListener_01(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            imageLoader.resume();
        } else {
            imageLoader.pause();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
