package com.nortato.create_whats_stickers_app.overseas;

import android.content.Context;

import com.nortato.boilerplate.utils.FbbFileSystem;
import com.nortato.boilerplate.utils.FbbUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/**
 * Reads and writes the sticker packs' contents file, contents.json in the sticker packs
 * directory: {"sticker_packs": [{"identifier": 1, "name": .., "publisher": .., "stickers": [..]}]}.
 */
public class StickerContentProvider {

    private static StickerContentProvider sharedInstance;

    public static StickerContentProvider getSharedInstance() {
        if(sharedInstance == null) {
            sharedInstance = new StickerContentProvider();
        }
        return sharedInstance;
    }

    /**
     * A new File on each call; the sticker packs directory is made if missing.
     */
    static File getContentFile() {
        return new File(FbbFileSystem.getStickerPacksDirectory(), "contents.json");
    }

    /**
     * The packs of the contents file; empty when there is no file.
     */
    static JSONArray readStickerPacks() throws IOException, JSONException {
        File contentFile = getContentFile();
        // No file yet reads as no packs, not as an error.
        if(!contentFile.exists()) {
            return new JSONArray();
        }
        // A file without a sticker_packs array throws JSONException.
        return new JSONObject(new String(Files.readAllBytes(contentFile.toPath()), "UTF-8"))
                .getJSONArray("sticker_packs");
    }

    /**
     * Index of the first pack whose identifier equals the id, or -1; a pack without an identifier
     * throws.
     */
    private static int indexOfStickerPack(JSONArray stickerPacks, int stickerPackId) throws JSONException {
        for(int i = 0; i < stickerPacks.length(); i++) {
            if(stickerPacks.getJSONObject(i).getInt("identifier") == stickerPackId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Null when the file holds no pack with this id or cannot be read.
     */
    public JSONObject getStickerPackJsonObjectFromContentFile(Context context, int stickerPackId) {
        try {
            JSONArray stickerPacks = readStickerPacks();
            int index = indexOfStickerPack(stickerPacks, stickerPackId);
            // The returned object is parsed anew on each call; changing it does not touch the
            // file.
            return index < 0 ? null : stickerPacks.getJSONObject(index);
        } catch (Exception e) {
            FbbUtils.logError("StickerContentProvider", "Contents file not read : " + e);
            return null;
        }
    }

    /**
     * Puts the object in the pack's place and writes the file; true when written. The callers'
     * isPackDetailsUpdate flag is accepted and not used here.
     */
    public boolean updateStickerPackJsonObjectToContentFile(Context context, int stickerPackId,
                                                            JSONObject stickerPackJsonObject,
                                                            boolean isPackDetailsUpdate) {
        try {
            JSONArray stickerPacks = readStickerPacks();
            int index = indexOfStickerPack(stickerPacks, stickerPackId);
            // An id that is not yet in the file is never added; false is returned.
            if(index < 0) {
                return false;
            }
            // Replaces the pack at its index and keeps the other packs' order.
            stickerPacks.put(index, stickerPackJsonObject);
            String contents = new JSONObject().put("sticker_packs", stickerPacks).toString(2);
            // Files.write truncates the file and writes the whole contents, indented by two
            // spaces.
            Files.write(getContentFile().toPath(), contents.getBytes("UTF-8"));
            return true;
        } catch (Exception e) {
            FbbUtils.logError("StickerContentProvider", "Contents file not written : " + e);
            return false;
        }
    }
}
