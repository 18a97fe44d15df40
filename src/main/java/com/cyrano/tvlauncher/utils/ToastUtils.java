package com.cyrano.tvlauncher.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /** Shows one short toast: the first string, and the second under it. */
    public static void show(Context context, int textId, int hintId) {
        Toast.makeText(context, context.getString(textId) + "\n" + context.getString(hintId), Toast.LENGTH_SHORT).show();
    }
}
