/*
 * Plain holder for one sticker pack: id and folder are fixed at construction, while name and
 * publisher can change.
 */
package com.nortato.create_whats_stickers_app.overseas;

import java.io.File;

/**
 * One pack of the contents file; its stickers' files lie in its own folder.
 */
public class StickerPack {
    private final int id;
    private String name;
    private String publisher;
    /**
     * StickerPackLoader sets this to the sticker packs directory plus the id, so id 3 gives the
     * folder named 3.
     */
    private final File stickerPackFolder;

    public StickerPack(int id, String name, String publisher, File stickerPackFolder) {
        this.id = id;
        this.name = name;
        this.publisher = publisher;
        this.stickerPackFolder = stickerPackFolder;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * The setters change only this object; nothing here writes back to the contents file.
     */
    public void setName(String name) {
        this.name = name;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public File getStickerPackFolder() {
        return stickerPackFolder;
    }
}
