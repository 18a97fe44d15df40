/*
 * Runs the launcher once under Robolectric and prints what it shows, steered by system properties:
 * "screen" sets qualifiers, "page" and "login" become stored preferences, and "tiles" lists
 * comma-separated tile indexes. run prints the visible tile labels and shown badges, then makes
 * the window visible. It then focuses and clicks each listed tile's icon, printing where the frame
 * sits and what the click opened.
 */
package com.cyrano.tvlauncher;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The start: plays the host and the remote, as README.md tells. */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    /**
     * Set once by run; the helpers below all read views from it.
     */
    private MainActivity activity;

    @Test
    public void run() {
        if (System.getProperty("screen") != null) {
            RuntimeEnvironment.setQualifiers(System.getProperty("screen"));
        }
        // Committed before buildActivity so the page reads these values when created;
        // Integer.getInteger reads a system property, so an unset page or login stores 0.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Settings_page", Integer.getInteger("page", 0))
                .putInt("login_type", Integer.getInteger("login", 0)).commit();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, main);
        activity = controller.create().start().postCreate(null).resume().get();
        String words = "";
        for (int i = 0; i < 8; i++) {
            ViewGroup tile = (ViewGroup) view("fsetting", i);
            words += tile.getVisibility() == View.VISIBLE ? " " + ((TextView) tile.getChildAt(1)).getText() : "";
        }
        System.out.println("page:" + words + "; badges shown:" + badges());
        // A TV is not in touch mode: when the window shows, the first tile takes focus.
        controller.visible();
        System.out.println("shown: " + focus());

        // Limit -1 keeps empty pieces, so "3,,6" yields "3", "", "6" and an unset property yields
        // one empty string; the check below skips them.
        for (String tile : System.getProperty("tiles", "").split(",", -1)) {
            if (tile.isEmpty()) {
                continue;
            }
            View icon = view("setting", Integer.parseInt(tile));
            icon.clearFocus(); // so that the tile that has focus takes it afresh
            icon.requestFocus();
            System.out.println("tile " + tile + ": " + focus());
            // Compared by identity: only a toast shown by this click changes the latest one.
            Toast before = ShadowToast.getLatestToast();
            icon.performClick();
            // Taking the next started intent also removes it, so each click reports only what it
            // started.
            Intent started = shadowOf(activity).getNextStartedActivity();
            System.out.println("  click: " + (started != null ? "opened " + started.getComponent().getShortClassName()
                    : ShadowToast.getLatestToast() != before ? "toast \"" + ShadowToast.getTextOfLatestToast() + "\""
                    : "opened nothing"));
        }
    }

    /** Lets the zoom end, then tells where the focus frame and the focused icon stand. */
    private String focus() {
        // 300 ms outlasts the 200 ms zoom, so badges are read after it ends.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        View frame = activity.focusFrame;
        return "focus frame " + (frame.isShown() ? "shown " : "hidden ") + place(frame)
                + ", focused icon " + place(activity.getWindow().getDecorView().findFocus()) + "; badges shown:" + badges();
    }

    private View view(String name, int tile) {
        // Finds the id by name plus index, so "ssetting" with tile 3 gives the view ssetting3.
        return activity.findViewById(activity.getResources().getIdentifier(name + tile, "id", activity.getPackageName()));
    }

    private String badges() {
        String shown = "";
        for (int i = 0; i < 8; i++) {
            shown += view("ssetting", i).getVisibility() == View.VISIBLE ? " " + i : "";
        }
        return shown.isEmpty() ? " none" : shown;
    }

    private static String place(View view) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        return view.getWidth() + "x" + view.getHeight() + " at " + at[0] + "," + at[1];
    }
}
