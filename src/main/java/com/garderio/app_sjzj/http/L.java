/*
 * Debug logging; a null message is logged as the text null.
 */
package com.garderio.app_sjzj.http;

import android.util.Log;

public class L {
    public static void d(String tag, String msg) {
        Log.d(tag, "" + msg);
    }
}
