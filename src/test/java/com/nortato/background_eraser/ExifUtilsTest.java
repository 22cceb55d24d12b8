/*
 * Checks ExifUtils.getExifRotation on a minimal JPEG written to a temp file and on a path that
 * does not exist.
 */
package com.nortato.background_eraser;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ExifUtilsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void rotationFromExifOrientation() throws Exception {
        // A JPEG holding only an EXIF block with Orientation 6 (rotate 90)
        int[] jpeg = {0xFF, 0xD8, 0xFF, 0xE1, 0x00, 0x22, 'E', 'x', 'i', 'f', 0, 0,
                'M', 'M', 0x00, 0x2A, 0, 0, 0, 8, 0, 1,
                0x01, 0x12, 0, 3, 0, 0, 0, 1, 0, 6, 0, 0, 0, 0, 0, 0, 0xFF, 0xD9};
        // Values such as 0xFF do not fit a Java byte literal, so the table is kept as ints and
        // cast here; (byte) 0xFF becomes -1 with the same bits.
        byte[] bytes = new byte[jpeg.length];
        for (int i = 0; i < jpeg.length; i++) {
            bytes[i] = (byte) jpeg[i];
        }
        File photo = folder.newFile("photo.jpg");
        Files.write(photo.toPath(), bytes);

        assertEquals(90, ExifUtils.getExifRotation(photo.getPath()));
        // A missing file gives 0 rather than an exception.
        assertEquals(0, ExifUtils.getExifRotation(new File(folder.getRoot(), "missing.jpg").getPath()));
    }
}
