package com.garderio.app_sjzj.util;

import android.support.v7.widget.DefaultItemAnimator;

/**
 * Default item animations, shortened so list updates settle quickly.
 */
public class MyItemAnimator extends DefaultItemAnimator {

    public MyItemAnimator() {
        setAddDuration(150);
        setRemoveDuration(150);
        setMoveDuration(150);
        setChangeDuration(150);
    }
}
