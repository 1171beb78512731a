package com.garderio.app_sjzj;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garderio.app_sjzj.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app: the shop stand-in, then MainActivity under Robolectric, and prints the texts of
 * the screen that opens. Run by README's start command, not by `mvn test`.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        System.out.println("shop stand-in: " + Shop.url());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shop.await(() -> true);
        Thread.sleep(1000);
        Shop.await(() -> true);
        print(activity.getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
