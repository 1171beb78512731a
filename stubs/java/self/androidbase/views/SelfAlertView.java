// Stand-in for the self.androidbase library's SelfAlertView: an AlertDialog with icon, title,
// message and one button per entry of the map, in the map's order.
package self.androidbase.views;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelfAlertView {

    /**
     * Shows the dialog and returns it. A button runs its listener with the button, then
     * dismisses the dialog.
     */
    public static Dialog showAlertView(Activity activity, int icon, String title, String msg,
                                       LinkedHashMap<String, View.OnClickListener> menus) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad, pad, pad);
        TextView message = new TextView(activity);
        message.setText(msg);
        content.addView(message);

        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setIcon(icon)
                .setTitle(title)
                .setView(content)
                .create();
        LinearLayout buttons = new LinearLayout(activity);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        for (Map.Entry<String, View.OnClickListener> e : menus.entrySet()) {
            final View.OnClickListener listener = e.getValue();
            Button button = new Button(activity);
            button.setText(e.getKey());
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            buttons.addView(button, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        }
        content.addView(buttons);
        dialog.show();
        return dialog;
    }
}
