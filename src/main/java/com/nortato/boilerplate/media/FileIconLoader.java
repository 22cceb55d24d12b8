/*
 * Stores the application context behind whatever context is passed to initialize, in a
 * package-visible static field.
 */
package com.nortato.boilerplate.media;

import android.content.Context;

public class FileIconLoader {

    static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
