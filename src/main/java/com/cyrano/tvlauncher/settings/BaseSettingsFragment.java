package com.cyrano.tvlauncher.settings;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.DisplayMetrics;

import com.cyrano.tvlauncher.MainActivity;

/**
 * A settings page. Its host and the display's size in pixels are set when it is attached; the
 * page builds its views by initArrays, findViews and bindListeners.
 */
public abstract class BaseSettingsFragment extends Fragment {

    protected Activity activity;
    protected MainActivity mainActivity;
    protected int screenWidth;
    protected int screenHeight;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = getActivity();
        mainActivity = (MainActivity) activity;
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
    }

    protected abstract void initArrays();

    protected abstract void findViews();

    protected abstract void bindListeners();
}
