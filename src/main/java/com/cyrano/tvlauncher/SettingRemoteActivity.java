/*
 * Adds nothing to Activity; tile 0 on page 0 opens it.
 */
package com.cyrano.tvlauncher;

import android.app.Activity;

public class SettingRemoteActivity extends Activity {
}
