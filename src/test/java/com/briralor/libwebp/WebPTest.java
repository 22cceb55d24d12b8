package com.briralor.libwebp;

import android.graphics.Bitmap;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void noisyStickerIsReencodedToAtMost100KB() throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(512, 512, Bitmap.Config.ARGB_8888);
        Random random = new Random(1);
        for (int x = 0; x < 512; x++) {
            for (int y = 0; y < 512; y++) {
                bitmap.setPixel(x, y, 0xff000000 | random.nextInt(0x1000000));
            }
        }
        assertTrue(WebP.encode(bitmap, 95).length > 100 * 1024);

        File out = folder.newFile("sticker.webp");
        assertNull(WebP.doConvert(bitmap, out));
        assertTrue(out.length() <= 100 * 1024);
        String header = new String(Files.readAllBytes(out.toPath()), 0, 12, "US-ASCII");
        assertTrue(header.startsWith("RIFF") && header.endsWith("WEBP"));
    }

    @Test
    public void nullBitmapAndTinyResultAreErrors() throws Exception {
        File out = folder.newFile("sticker.webp");
        assertEquals("Failed to init bitmap", WebP.doConvert(null, out));

        Bitmap plain = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        assertTrue(WebP.doConvert(plain, out).startsWith("Converted file size is too small"));
    }
}
