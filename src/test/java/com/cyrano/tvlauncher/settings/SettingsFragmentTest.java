/*
 * Robolectric tests of the settings page inside MainActivity, each storing page and login type in
 * the default preferences before building the activity. They check the tiles and badges each page
 * shows, what each tile's click starts or toasts, the zoom and badge on focus, where the focus
 * frame lands on two screen sizes, and how the page's view and child fragment manager fare across
 * remove, re-add and detach.
 */
package com.cyrano.tvlauncher.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.cyrano.tvlauncher.MainActivity;
import com.cyrano.tvlauncher.R;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Commits the preferences before returning an activity that is not yet created, so its page
     * reads them on create.
     */
    private static ActivityController<MainActivity> build(int page, int login) {
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putInt("Settings_page", page).putInt("login_type", login).commit();
        return Robolectric.buildActivity(MainActivity.class);
    }

    private static MainActivity open(int page, int login) {
        return build(page, login).setup().get();
    }

    /**
     * A click that starts nothing compares as null; reading the next started intent also consumes
     * it, so earlier clicks don't leak into later checks.
     */
    private static void assertOpens(MainActivity activity, int icon, String screen) {
        activity.findViewById(icon).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen, started == null ? null : started.getComponent().getShortClassName());
        assertEquals(android.R.anim.fade_in, shadowOf(activity).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void settingsPagePicksLayoutWithBadgesHidden() {
        // Page 0 shows tile 1 and page 1 makes it INVISIBLE, keeping its grid slot; on both pages
        // the last child of every frame, its badge, starts GONE.
        for (int page = 0; page < 2; page++) {
            MainActivity activity = build(page, 0).create().start().postCreate(null).resume().get();
            View tile = activity.findViewById(R.id.fsetting1);
            assertEquals(page == 0 ? View.VISIBLE : View.INVISIBLE, tile.getVisibility());
            ViewGroup grid = (ViewGroup) tile.getParent();
            for (int i = 0; i < 8; i++) {
                ViewGroup frame = (ViewGroup) grid.getChildAt(i);
                assertEquals(View.GONE, frame.getChildAt(frame.getChildCount() - 1).getVisibility());
            }
        }
    }

    @Test
    public void standardPageTilesOpenTheirScreens() {
        MainActivity activity = open(0, 0);
        assertOpens(activity, R.id.setting0, ".SettingRemoteActivity");
        assertOpens(activity, R.id.setting2, ".SettingPlayActivity");
        assertOpens(activity, R.id.setting3, ".ClearActivity");
        assertOpens(activity, R.id.setting4, ".SettingWallpaperActivity");
        assertOpens(activity, R.id.setting5, ".OtherActivity");
        assertOpens(activity, R.id.setting6, ".SettingActActvity");
        assertOpens(activity, R.id.setting7, ".AboutActivity");
    }

    @Test
    public void invitationOpensOnlyForLoginTypeTwo() {
        MainActivity activity = open(0, 1);
        // Login type 1 turns the click into a toast of two strings joined by a newline, as
        // ToastUtils builds it; type 2 opens the screen.
        assertOpens(activity, R.id.setting1, null);
        assertEquals(activity.getString(R.string.too_login) + "\n" + activity.getString(R.string.login_gives),
                ShadowToast.getTextOfLatestToast());
        assertOpens(open(0, 2), R.id.setting1, ".SettingInvActivity");
    }

    @Test
    public void otherPageOpensFromEvenTilesOnly() {
        MainActivity activity = open(1, 2);
        // Storing page 0 once the activity exists leaves it on page 1, so the page is read only
        // when the activity is created.
        build(0, 2);
        assertOpens(activity, R.id.setting1, null);
        assertOpens(activity, R.id.setting0, ".SettingPlayActivity");
        assertOpens(activity, R.id.setting2, ".ClearActivity");
        assertOpens(activity, R.id.setting4, ".SettingActActvity");
        assertOpens(activity, R.id.setting6, ".AboutActivity");
    }

    @Test
    public void focusRaisesTileAndShowsBadgeOnlyAfterTheZoom() {
        MainActivity activity = open(0, 0);
        View icon = activity.findViewById(R.id.setting2);
        View badge = activity.findViewById(R.id.ssetting2);
        icon.requestFocus();
        ViewGroup grid = (ViewGroup) activity.findViewById(R.id.fsetting2).getParent();
        // The focused tile's frame moves to the grid's last index, 7, so it draws above its
        // neighbours while zoomed.
        assertSame(activity.findViewById(R.id.fsetting2), grid.getChildAt(7));
        assertEquals(200, icon.getAnimation().getDuration());
        assertEquals(View.GONE, badge.getVisibility());
        // The badge appears only after the main looper runs 200 ms, the zoom's length; focusing
        // another tile hides it again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(View.VISIBLE, badge.getVisibility());
        activity.findViewById(R.id.setting4).requestFocus();
        assertEquals(View.GONE, badge.getVisibility());
    }

    private static void assertFrame(int icon, int size, int x, int y) {
        MainActivity activity = open(0, 0);
        activity.findViewById(icon).requestFocus();
        // Runs all pending main-looper work so the frame has moved and been laid out before its
        // place is read.
        shadowOf(Looper.getMainLooper()).idle();
        int[] at = new int[2];
        activity.focusFrame.getLocationOnScreen(at);
        assertEquals(View.VISIBLE, activity.focusFrame.getVisibility());
        assertArrayEquals(new int[] {size, size, x, y},
                new int[] {activity.focusFrame.getWidth(), activity.focusFrame.getHeight(), at[0], at[1]});
    }

    @Test
    @Config(qualifiers = "w1280dp-h720dp-mdpi")
    public void smallScreenFrameTable() {
        // mdpi makes one dp one pixel, so these are expected pixel values for a 1280 by 720
        // screen.
        assertFrame(R.id.setting3, 195, 503, 402);
    }

    @Test
    @Config(qualifiers = "w1920dp-h1080dp-mdpi")
    public void largeScreenFrameTable() {
        assertFrame(R.id.setting6, 293, 1372, 340);
    }

    @Test
    public void viewIsKeptAndDetachClearsChildFragmentManager() throws Exception {
        MainActivity activity = open(0, 0);
        FragmentManager manager = activity.getSupportFragmentManager();
        SettingsFragment fragment = (SettingsFragment) manager.findFragmentById(R.id.container);
        View page = fragment.getView();
        manager.beginTransaction().remove(fragment).commitNow();
        manager.beginTransaction().add(R.id.container, fragment).commitNow();
        // Re-adding the fragment reuses its first view and puts it back into the container.
        assertSame(page, fragment.getView());
        assertSame(activity.findViewById(R.id.container), page.getParent());
        // Given another container, onCreateView hands back the same view after taking it out of
        // its parent; with a null container it returns null.
        assertSame(page, fragment.onCreateView(activity.getLayoutInflater(), new FrameLayout(activity), null));
        assertNull(page.getParent());
        assertNull(fragment.onCreateView(activity.getLayoutInflater(), null, null));

        // Creates the child manager first, so the null read below shows onDetach cleared it; the
        // field is private to the support Fragment, hence reflection.
        fragment.getChildFragmentManager();
        fragment.onDetach();
        Field childFragmentManager = Fragment.class.getDeclaredField("mChildFragmentManager");
        childFragmentManager.setAccessible(true);
        assertNull(childFragmentManager.get(fragment));
    }
}
