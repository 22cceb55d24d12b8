/*
 * Maps each folder name to a File under getFilesDir of the shared application context and creates
 * the folder on every call, so callers get a directory they can write into.
 */
package com.nortato.boilerplate.utils;

import com.nortato.boilerplate.base.FbbApplication;

import java.io.File;

/**
 * The app's folders under its files dir; each is made when missing.
 */
public class FbbFileSystem {

    private FbbFileSystem() {

    }

    public static File getErpUpdatesDirectory() {
        return getDirectory("erp_updates");
    }

    public static File getStickerPacksDirectory() {
        return getDirectory("sticker_packs");
    }

    public static File getExportedEditorImagesDirectory() {
        return getDirectory("exported_editor_images");
    }

    private static File getDirectory(String name) {
        File directory = new File(FbbApplication.getSharedApplicationContext().getFilesDir(), name);
        // mkdirs also makes missing parents and does nothing when the folder already exists, so
        // repeated calls return the same path.
        directory.mkdirs();
        return directory;
    }
}
