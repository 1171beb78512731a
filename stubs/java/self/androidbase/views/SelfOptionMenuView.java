// Stand-in for the self.androidbase library's SelfOptionMenuView: a dialog with a title and
// one entry per key of the map, in the map's order.
package self.androidbase.views;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

public class SelfOptionMenuView {

    /**
     * Shows the menu. A tap on an entry runs its listener with the entry's view, then
     * dismisses the menu.
     */
    public static void showMenu(Context context, LinkedHashMap<String, View.OnClickListener> menus, String title) {
        LinearLayout list = new LinearLayout(context);
        list.setOrientation(LinearLayout.VERTICAL);
        final AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(list)
                .create();
        for (Map.Entry<String, View.OnClickListener> e : menus.entrySet()) {
            final View.OnClickListener listener = e.getValue();
            Button item = new Button(context);
            item.setText(e.getKey());
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onClick(v);
                    }
                    dialog.dismiss();
                }
            });
            list.addView(item, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
        }
        dialog.show();
    }
}
