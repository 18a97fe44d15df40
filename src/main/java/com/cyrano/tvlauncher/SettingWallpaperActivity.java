/*
 * Adds nothing to Activity; tile 4 on page 0 opens it.
 */
package com.cyrano.tvlauncher;

import android.app.Activity;

public class SettingWallpaperActivity extends Activity {
}
