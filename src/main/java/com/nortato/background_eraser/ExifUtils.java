/*
 * Reads the EXIF orientation tag of an image file and turns it into a clockwise rotation in
 * degrees.
 */
package com.nortato.background_eraser;

import android.media.ExifInterface;
import android.text.TextUtils;

public class ExifUtils {
    /**
     * The private constructor prevents instances; only the static method is meant to be used.
     */
    private ExifUtils(){

    }

    /**
     * Returns 90, 180 or 270 only for the three rotate orientations. Flipped or transposed values,
     * a missing tag, a non-numeric value or an unreadable file all give 0, because every exception
     * is swallowed.
     */
    public static int getExifRotation(String filePath) {
            int rotation = 0;
            try {
                String orientString = new ExifInterface(filePath).getAttribute(ExifInterface.TAG_ORIENTATION);
                if (!TextUtils.isEmpty(orientString)) {
                    int orientation = Integer.parseInt(orientString);

                    if (orientation == ExifInterface.ORIENTATION_ROTATE_90) rotation = 90;
                    else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) rotation = 180;
                    else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) rotation = 270;
                }
            } catch (Exception e) { }
            return rotation;

    }
}
