// Stand-in for the JPush SDK's JPushInterface: no push service and no network. The
// registration id is made once and kept in SharedPreferences; tags are only stored there.
package cn.jpush.android.api;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Set;
import java.util.UUID;

public class JPushInterface {

    private static final String PREFS = "jpush_stub";

    /**
     * Nothing to start: there is no push service.
     */
    public static void init(Context context) {
    }

    /**
     * Keeps the tags in SharedPreferences. The callback is never called (the app passes null).
     */
    public static void setTags(Context context, Set<String> tags, Object callback) {
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    /**
     * A stable id for this install, made on the first call.
     */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
