package com.garderio.app_sjzj.util;

import android.support.v7.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses image loading while a RecyclerView is dragged or flung and resumes it when it stops.
 */
public class AutoLoadScrollListener extends RecyclerView.OnScrollListener {
    private final ImageLoader imageLoader;

    public AutoLoadScrollListener(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            imageLoader.resume();
        } else {
            imageLoader.pause();
        }
    }
}
