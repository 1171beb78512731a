/*
 * Callback for ObservableScrollView scroll changes, giving new and previous x/y offsets.
 */
package com.garderio.app_sjzj.view;

public interface ScrollViewListener {
    void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy);
}
