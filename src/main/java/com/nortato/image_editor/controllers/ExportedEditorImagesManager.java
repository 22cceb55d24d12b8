package com.nortato.image_editor.controllers;

import android.content.Context;

import com.nortato.boilerplate.utils.FbbFileSystem;
import com.nortato.image_editor.models.ExportedEditorImage;

import java.io.File;

/**
 * The editor's exported images, each saved as <id>.png in the exported images directory.
 */
public class ExportedEditorImagesManager {

    private static ExportedEditorImagesManager sharedInstance;

    /**
     * The context is not used; the instance is made lazily without synchronisation.
     */
    public static ExportedEditorImagesManager getInstance(Context context) {
        if(sharedInstance == null) {
            sharedInstance = new ExportedEditorImagesManager();
        }
        return sharedInstance;
    }

    /**
     * Null when no image with this id was exported.
     */
    public ExportedEditorImage getExportedEditorImageFromId(int exportedEditorImageId) {
        // Id 7 looks for 7.png, and a negative id -7 looks for -7.png.
        File file = new File(FbbFileSystem.getExportedEditorImagesDirectory(), exportedEditorImageId + ".png");
        return file.exists() ? new ExportedEditorImage(exportedEditorImageId, file) : null;
    }
}
