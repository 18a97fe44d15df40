/*
 * Shows a grid of eight settings tiles, opens a settings screen when one is clicked, and animates
 * the tile and the host's focus frame as remote focus moves between them. The layout is inflated
 * once, chosen by the stored Settings_page value, and kept in contentView. setupViews then sizes
 * the arrays, looks up each tile's frame, icon and badge by index, and makes this fragment the
 * click and focus listener for every icon. On focus, the icon id becomes an index that drives the
 * zoom, the badge and a frame position from fixed per-screen tables, which is handed to
 * mainActivity.moveFocusFrame. Clicks are routed through page, so the same icon id can open a
 * different screen in each layout.
 */
package com.cyrano.tvlauncher.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cyrano.tvlauncher.AboutActivity;
import com.cyrano.tvlauncher.ClearActivity;
import com.cyrano.tvlauncher.OtherActivity;
import com.cyrano.tvlauncher.R;
import com.cyrano.tvlauncher.SettingActActvity;
import com.cyrano.tvlauncher.SettingInvActivity;
import com.cyrano.tvlauncher.SettingPlayActivity;
import com.cyrano.tvlauncher.SettingRemoteActivity;
import com.cyrano.tvlauncher.SettingWallpaperActivity;
import com.cyrano.tvlauncher.utils.ScaleAnimator;
import com.cyrano.tvlauncher.utils.PrefUtils;
import com.cyrano.tvlauncher.utils.ToastUtils;

import java.lang.reflect.Field;

public class SettingsFragment extends BaseSettingsFragment implements OnClickListener, OnFocusChangeListener {

    /**
     * Inflated once and reused across onCreateView calls for as long as this fragment instance
     * lives; findViews and positionFocusFrame both read their views from it.
     */
    private View contentView;
    // The Settings_page value that chose contentView's layout.
    private int page;


    /**
     * Parallel arrays indexed 0 to 7 by the digit in the view ids (fsettingN, settingN,
     * ssettingN). Every method indexes all three with the same position, so the three arrays must
     * keep the same length.
     */
    private FrameLayout[] frames;
    public ImageView[] icons;
    private ImageView[] badges;
    /**
     * One animator shared by focusItem and unfocusItem, each of which sets its scale before asking
     * it for an animation.
     */
    ScaleAnimator animator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no container there is no parent to show in, so no view is made; contentView stays
        // null and the next call that has a container will inflate.
        if (container == null) {
            return null;
        }
        if (contentView == null) {
            // The page is read only here, at first inflation, so a later change to Settings_page
            // does not alter this instance's layout or its click routing.
            page = PrefUtils.getInt(getActivity(), "Settings_page", 0);
            contentView = inflater.inflate(
                    page == 0 ? R.layout.mu_settings : R.layout.mu_settings_inv, container, false);
            // Must run after inflation because findViews looks up every view in contentView.
            setupViews();
        } else {
            // A reused view may still be attached to the container of an earlier onCreateView, and
            // a View can have only one parent, so it is detached before being returned for the
            // framework to add again.
            ViewGroup parent = (ViewGroup) contentView.getParent();
            if (parent != null) {
                parent.removeView(contentView);
            }
        }

        return contentView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the support Fragment's private child fragment manager by reflection, so a later
        // attach of this instance does not reuse the old one. If the field is absent or cannot be
        // set, detaching throws a RuntimeException that wraps the cause.
        try {
            Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
            childFragmentManager.setAccessible(true);
            childFragmentManager.set(this, null);
        } catch (NoSuchFieldException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    protected void initArrays() {
        // Sized for the eight tiles that both layouts are searched for; findViews fills every
        // slot.
        frames = new FrameLayout[8];
        icons = new ImageView[8];
        badges = new ImageView[8];
        animator = new ScaleAnimator();
    }

    @Override
    protected void findViews() {
        // For each N, fsettingN, settingN and ssettingN belong to the same tile, and N is the
        // index onFocusChange derives from the icon id.
        frames[0] = contentView.findViewById(R.id.fsetting0);
        frames[1] = contentView.findViewById(R.id.fsetting1);
        frames[2] = contentView.findViewById(R.id.fsetting2);
        frames[3] = contentView.findViewById(R.id.fsetting3);
        frames[4] = contentView.findViewById(R.id.fsetting4);
        frames[5] = contentView.findViewById(R.id.fsetting5);
        frames[6] = contentView.findViewById(R.id.fsetting6);
        frames[7] = contentView.findViewById(R.id.fsetting7);


        icons[0] = contentView.findViewById(R.id.setting0);
        icons[1] = contentView.findViewById(R.id.setting1);
        icons[2] = contentView.findViewById(R.id.setting2);
        icons[3] = contentView.findViewById(R.id.setting3);
        icons[4] = contentView.findViewById(R.id.setting4);
        icons[5] = contentView.findViewById(R.id.setting5);
        icons[6] = contentView.findViewById(R.id.setting6);
        icons[7] = contentView.findViewById(R.id.setting7);
        badges[0] = contentView.findViewById(R.id.ssetting0);
        badges[1] = contentView.findViewById(R.id.ssetting1);
        badges[2] = contentView.findViewById(R.id.ssetting2);
        badges[3] = contentView.findViewById(R.id.ssetting3);
        badges[4] = contentView.findViewById(R.id.ssetting4);
        badges[5] = contentView.findViewById(R.id.ssetting5);
        badges[6] = contentView.findViewById(R.id.ssetting6);
        badges[7] = contentView.findViewById(R.id.ssetting7);
    }

    @Override
    protected void bindListeners() {
        for (int i = 0; i < icons.length; i++) {
            // Badges start hidden; focusItem shows one only when its zoom finishes, and
            // unfocusItem hides it again.
            badges[i].setVisibility(View.GONE);
            icons[i].setOnClickListener(this);
            icons[i].setOnFocusChangeListener(this);
        }

    }

    void setupViews() {
        // The order matters: findViews writes into the arrays initArrays creates, and
        // bindListeners reads the views that findViews stored.
        initArrays();
        findViews();
        bindListeners();
    }

    @Override
    public void onClick(View v) {
        // Which tile opens which screen depends on the layout that contentView was inflated from.
        Intent intent = new Intent();

        if (page == 0) {
            switch (v.getId()) {
                case R.id.setting0:
                    intent.setClass(activity, SettingRemoteActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting1:
                    // The inv screen opens only when the stored login_type is 2. Any other value,
                    // including the default 0 when nothing is stored, shows a toast instead.
                    if (PrefUtils.getInt(getActivity(), "login_type", 0) == 2) {
                        intent.setClass(activity, SettingInvActivity.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.show(activity, R.string.too_login, R.string.login_gives);
                    }

                    break;
                case R.id.setting2:
                    intent.setClass(getActivity(), SettingPlayActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting3:
                    intent.setClass(getActivity(), ClearActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting4:
                    intent.setClass(getActivity(), SettingWallpaperActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting5:
                    intent.setClass(getActivity(), OtherActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting6:
                    intent.setClass(getActivity(), SettingActActvity.class);
                    startActivity(intent);
                    break;
                case R.id.setting7:
                    intent.setClass(getActivity(), AboutActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }

        } else {
            // In the second layout only the even-numbered icons open a screen; clicks on setting1,
            // 3, 5 or 7 fall to default and do nothing.
            switch (v.getId()) {
                case R.id.setting0:
                    intent.setClass(getActivity(), SettingPlayActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting2:
                    intent.setClass(getActivity(), ClearActivity.class);
                    startActivity(intent);
                    break;
                case R.id.setting4:
                    intent.setClass(getActivity(), SettingActActvity.class);
                    startActivity(intent);
                    break;
                case R.id.setting6:
                    intent.setClass(getActivity(), AboutActivity.class);
                    startActivity(intent);
                    break;

                default:
                    break;
            }
        }

        // Runs after every click, including clicks that started no activity, and replaces the
        // default transition with a fade.
        mainActivity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        int position = -1;
        // Only the icons registered in bindListeners call this, so each id maps straight to its
        // array index; for example, setting5 maps to 5.
        switch (v.getId()) {
            case R.id.setting0:
                position = 0;
                break;
            case R.id.setting1:
                position = 1;
                break;
            case R.id.setting2:
                position = 2;
                break;
            case R.id.setting3:
                position = 3;
                break;
            case R.id.setting4:
                position = 4;
                break;
            case R.id.setting5:
                position = 5;
                break;
            case R.id.setting6:
                position = 6;
                break;
            case R.id.setting7:
                position = 7;
                break;
        }

        // On gain, the icon zooms and the shared focus frame is shown and moved onto it. On loss,
        // only the icon shrinks and its badge hides; the frame stays put until the next focused
        // tile moves it.
        if (hasFocus) {
            focusItem(position);
            if (mainActivity.focusFrame != null) {
                mainActivity.focusFrame.setVisibility(View.VISIBLE);
            }
            positionFocusFrame(position);
        } else {
            unfocusItem(position);
        }
    }

    // Places the focus frame over the item, using fixed coordinates per screen size
    private void positionFocusFrame(int position) {
        int width = 0;
        int height = 0;
        int x = 0;
        int y = 0;

        int[] location = new int[2];
        ImageView item = icons[position];
        // The measured screen location is only a fallback, because the tables below overwrite x
        // and y for every position from 0 to 7.
        item.getLocationOnScreen(location);
        x = location[0];
        y = location[1];
        // Each table adds padding to the icon's width and height, for example a 200 px wide icon
        // becomes 215 on small screens and 223 on large ones.
        width = item.getWidth();
        height = item.getHeight();

        // The small table is used when either side is 1000 or less, so 1280x720 uses it (720 <=
        // 1000) while 1920x1080 uses the large one. Even positions sit on the top row and odd ones
        // on the bottom. Columns step by 195 px in the small table and by about 292 px in the
        // large one. For example, position 5 on a 1280x720 screen goes to x 698, y 402.
        if (screenWidth <= 1000 || screenHeight <= 1000) {
            switch (position) {
                case 1:
                    x = 308;
                    y = 402;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 0:
                    x = 308;
                    y = 205;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 2:
                    x = 503;
                    y = 205;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 3:
                    x = 503;
                    y = 402;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 4:
                    x = 698;
                    y = 205;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 5:
                    x = 698;
                    y = 402;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 6:
                    x = 893;
                    y = 205;
                    width = width + 15;
                    height = height + 15;
                    break;
                case 7:
                    x = 893;
                    y = 402;
                    width = width + 15;
                    height = height + 15;
                    break;

                default:
                    break;
            }

        } else {
            switch (position) {
                case 0:
                    x = 495;
                    y = 340;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 1:
                    x = 495;
                    y = 636;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 2:
                    x = 787;
                    y = 340;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 3:
                    x = 787;
                    y = 636;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 4:
                    x = 1080;
                    y = 340;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 5:
                    x = 1080;
                    y = 636;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 6:
                    x = 1372;
                    y = 340;
                    width = width + 23;
                    height = height + 23;
                    break;
                case 7:
                    x = 1372;
                    y = 636;
                    width = width + 23;
                    height = height + 23;
                    break;
            }

        }
        // The padded size and the fixed coordinates go to the host activity, which owns the focus
        // frame view.
        mainActivity.moveFocusFrame(width, height, x, y);

    }

    private void focusItem(final int position) {
        // Raising the tile's frame lets the enlarged icon draw over its neighbours instead of
        // under them.
        frames[position].bringToFront();
        // The scale arguments are the reverse of unfocusItem's, so focus and blur animate between
        // the same two sizes over the same 200 duration.
        animator.setScale(1f, 1.1f, 1f, 1.1f, 200);
        Animation animation = animator.getAnimation();
        animation.setAnimationListener(new AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Shown only once the zoom finishes, so the badge appears on the enlarged icon
                // rather than while it is growing.
                badges[position].setVisibility(View.VISIBLE);

            }
        });
        icons[position].startAnimation(animation);

    }

    private void unfocusItem(final int position) {
        animator.setScale(1.1f, 1f, 1.1f, 1f, 200);
        Animation animation = animator.getAnimation();
        // The badge hides at once, before the shrink starts, whereas focusItem waits for its
        // animation to end before showing it.
        badges[position].setVisibility(View.GONE);
        icons[position].startAnimation(animation);

    }
}
