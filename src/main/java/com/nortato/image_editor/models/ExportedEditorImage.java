package com.nortato.image_editor.models;

import java.io.File;

/**
 * An image the editor exported, known by its id.
 */
public class ExportedEditorImage {
    private final int id;
    private final File file;

    /**
     * The file is kept as given; its existence is not checked here.
     */
    public ExportedEditorImage(int id, File file) {
        this.id = id;
        this.file = file;
    }

    public int getId() {
        return id;
    }

    public File getFile() {
        return file;
    }
}
