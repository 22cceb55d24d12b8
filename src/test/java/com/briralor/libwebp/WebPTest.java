/*
 * Robolectric tests of WebP.doConvert, which by these assertions returns null when the file is
 * written and an error message otherwise. They cover a noisy bitmap that must be brought under 100
 * KB, one too big to fit, a null bitmap and one too small.
 */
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
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WebPTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void noisyStickerIsReencodedToAtMost100KB() throws Exception {
        Bitmap bitmap = noise(512);
        // Proves the input exceeds 100 KB at quality 95, so the later size check shows doConvert
        // produced a smaller file.
        assertTrue(WebP.encode(bitmap, 95).length > 100 * 1024);

        File out = folder.newFile("sticker.webp");
        assertNull(WebP.doConvert(bitmap, out));
        assertTrue(out.length() <= 100 * 1024);
        // A WebP file starts with RIFF, a 4-byte length and WEBP, so the first 12 bytes check the
        // format.
        String header = new String(Files.readAllBytes(out.toPath()), 0, 12, "US-ASCII");
        assertTrue(header.startsWith("RIFF") && header.endsWith("WEBP"));
    }

    @Test
    public void stickerTooLargeEvenAtQuality0IsAnError() throws Exception {
        File out = folder.newFile("sticker.webp");
        Bitmap bitmap = noise(1400);
        // Runs on a daemon thread with a 60 second wait, so a hang fails the test with a timeout
        // and cannot keep the JVM alive.
        FutureTask<String> convert = new FutureTask<>(() -> WebP.doConvert(bitmap, out));
        Thread thread = new Thread(convert);
        thread.setDaemon(true);
        thread.start();
        assertTrue(convert.get(60, TimeUnit.SECONDS).startsWith("Converted file size is too large"));
    }

    private static Bitmap noise(int size) {
        int[] pixels = new int[size * size];
        // The fixed seed gives the same pixels each run, keeping encoded sizes repeatable.
        Random random = new Random(1);
        for (int i = 0; i < pixels.length; i++) {
            // Alpha is forced opaque and only the 24 colour bits are random.
            pixels[i] = 0xff000000 | random.nextInt(0x1000000);
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    @Test
    public void nullBitmapAndTinyResultAreErrors() throws Exception {
        File out = folder.newFile("sticker.webp");
        assertEquals("Failed to init bitmap", WebP.doConvert(null, out));

        Bitmap plain = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        // A blank 16 by 16 bitmap encodes below doConvert's lower size bound.
        assertTrue(WebP.doConvert(plain, out).startsWith("Converted file size is too small"));
    }
}
