/*
 * Adds nothing to Activity; tile 5 on page 0 opens it.
 */
package com.cyrano.tvlauncher;

import android.app.Activity;

public class OtherActivity extends Activity {
}
