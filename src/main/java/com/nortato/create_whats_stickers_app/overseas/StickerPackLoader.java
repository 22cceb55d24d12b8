package com.nortato.create_whats_stickers_app.overseas;

import android.content.Context;

import com.nortato.boilerplate.utils.FbbFileSystem;
import com.nortato.boilerplate.utils.FbbUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.util.ArrayList;

public class StickerPackLoader {

    /**
     * The packs of the contents file, each with its folder named by its identifier; empty without
     * a file, or when it cannot be read.
     */
    public static ArrayList<StickerPack> fetchStickerPacks(Context context) {
        ArrayList<StickerPack> stickerPacks = new ArrayList<>();
        try {
            JSONArray stickerPacksArray = StickerContentProvider.readStickerPacks();
            for(int i = 0; i < stickerPacksArray.length(); i++) {
                JSONObject stickerPack = stickerPacksArray.getJSONObject(i);
                // The identifier is required; name and publisher default to "" when missing.
                int id = stickerPack.getInt("identifier");
                stickerPacks.add(new StickerPack(id, stickerPack.optString("name"), stickerPack.optString("publisher"),
                        new File(FbbFileSystem.getStickerPacksDirectory(), String.valueOf(id))));
            }
        } catch (Exception e) {
            // Packs read before the failure stay in the returned list.
            FbbUtils.logError("StickerPackLoader", "Sticker packs not loaded : " + e);
        }
        return stickerPacks;
    }
}
