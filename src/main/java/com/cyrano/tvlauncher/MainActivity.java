package com.cyrano.tvlauncher;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.cyrano.tvlauncher.settings.SettingsFragment;

/** The launcher's screen: the settings page and its focus frame. */
public class MainActivity extends FragmentActivity {

    public View focusFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        focusFrame = findViewById(R.id.focus_frame);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new SettingsFragment()).commit();
        }
    }

    /** Gives the focus frame this size and puts its top-left corner at x, y of the screen. */
    public void moveFocusFrame(int width, int height, int x, int y) {
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) focusFrame.getLayoutParams();
        params.width = width;
        params.height = height;
        params.leftMargin = x;
        params.topMargin = y;
        focusFrame.setLayoutParams(params);
    }
}
