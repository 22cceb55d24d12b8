/*
 * Applies the single app theme, AppTheme, to the given activity.
 */
package com.nortato.boilerplate.utils;

import android.app.Activity;

import com.nortato.create_whats_stickers_app.R;

public class ThemeSwitcher {

    public static void onActivityCreateSetTheme(Activity activity) {
        activity.setTheme(R.style.AppTheme);
    }
}
