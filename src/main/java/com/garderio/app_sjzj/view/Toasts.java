/*
 * Shows a short toast with the message. For a non-zero icon resource it swaps in its own view: a
 * semi-transparent black row with the icon followed by white text, shown at the centre of the
 * screen.
 */
package com.garderio.app_sjzj.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A short toast with an icon before the text; icon 0 shows the text alone.
 */
public class Toasts {
    public static void showTips(Context context, int iconRes, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        // The message is already passed to makeText, so with icon 0 the default toast view shows
        // it unchanged.
        if (iconRes != 0) {
            LinearLayout layout = new LinearLayout(context);
            layout.setGravity(Gravity.CENTER_VERTICAL);
            // These paddings are raw pixels, not dp, so the spacing looks smaller on denser
            // screens.
            layout.setPadding(30, 20, 30, 20);
            layout.setBackgroundColor(0xCC000000);
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            layout.addView(icon);
            TextView text = new TextView(context);
            text.setText(msg);
            text.setTextColor(Color.WHITE);
            text.setPadding(20, 0, 0, 0);
            layout.addView(text);
            toast.setView(layout);
            // Only the custom toast is moved to the centre; the plain one keeps the default
            // position.
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }
}
