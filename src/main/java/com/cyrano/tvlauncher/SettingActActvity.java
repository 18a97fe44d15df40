/*
 * Adds nothing to Activity; tile 6 on page 0 opens it.
 */
package com.cyrano.tvlauncher;

import android.app.Activity;

public class SettingActActvity extends Activity {
}
