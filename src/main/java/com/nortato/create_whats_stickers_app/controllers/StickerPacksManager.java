/*
 * Serves the app's sticker packs from a lazily loaded, cached list held by a single shared
 * instance. It edits each pack's entry in the content JSON through StickerContentProvider. The
 * edit methods read the pack's JSON object, change one field (publisher, name or the stickers
 * array) and write the object back. Rebuilding the stickers array scans the pack folder and keeps
 * only webp files that match an exported editor image, then reloads the cached list. The label of
 * the Add To WhatsApp button is also stored in shared preferences.
 */
package com.nortato.create_whats_stickers_app.controllers;

import android.app.Activity;
import android.content.Context;

import com.nortato.boilerplate.utils.FbbUtils;
import com.nortato.create_whats_stickers_app.overseas.StickerContentProvider;
import com.nortato.create_whats_stickers_app.overseas.StickerPack;
import com.nortato.create_whats_stickers_app.overseas.StickerPackLoader;
import com.nortato.image_editor.controllers.ExportedEditorImagesManager;
import com.nortato.image_editor.models.ExportedEditorImage;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerPacksManager {
    public Context getApplicationContext() {
        return applicationContext;
    }

    /**
     * Application context, or whatever non-Activity context the first caller passed.
     */
    public Context applicationContext;
    ArrayList<StickerPack> stickerPacks;

    public static StickerPacksManager sharedInstance;

    /**
     * An Activity is replaced by its application context so the singleton holds the application
     * context rather than the Activity.
     */
    private StickerPacksManager(Context context) {
        if(context instanceof Activity) {
            applicationContext = context.getApplicationContext();
        } else {
            applicationContext = context;
        }
    }

    /**
     * The first caller's context builds the instance; later context arguments are ignored.
     */
    public static StickerPacksManager getInstance(Context context) {
        if(StickerPacksManager.sharedInstance != null) {
            return StickerPacksManager.sharedInstance;
        }

        StickerPacksManager.sharedInstance = new StickerPacksManager(context);
        return StickerPacksManager.sharedInstance;
    }

    /**
     * Triggers a load through getStickerPackList when the cache is empty.
     */
    public int getNumberOfStickerPacks() {
        return getStickerPackList().size();
    }

    /**
     * Reloads when the cache is null or empty, so a load that returns no packs is repeated on
     * every call.
     */
    public ArrayList<StickerPack> getStickerPackList() {
        if(stickerPacks == null || stickerPacks.size() == 0) {
            stickerPacks = StickerPackLoader.fetchStickerPacks(applicationContext);
        }

        return stickerPacks;
    }

    /**
     * Linear scan returning the first pack with a matching id, or null if none matches.
     */
    public StickerPack getStickerPack(int stickerPackId) {
        StickerPack selectedStickerPack = null;

        for(StickerPack sp : getStickerPackList()) {
            if(sp.getId() == stickerPackId) {
                selectedStickerPack = sp;
                break;
            }
        }

        return selectedStickerPack;
    }

    /**
     * Reads the pack's JSON from the content file, overwrites "publisher" and writes it back with
     * the flag set to true; the write result is only logged.
     */
    public void updateContentsJsonFileWithNewPublisherNameOfStickerPack(StickerPack selectedStickerPack) throws JSONException {
        JSONObject selectedStickerPackJson = StickerContentProvider.getSharedInstance()
                .getStickerPackJsonObjectFromContentFile(getApplicationContext(),
                        selectedStickerPack.getId());

        // Update Json with new publisher name
        selectedStickerPackJson.put("publisher", selectedStickerPack.getPublisher());

        boolean updatedToContentsJson = StickerContentProvider.getSharedInstance().updateStickerPackJsonObjectToContentFile(getApplicationContext(),
                selectedStickerPack.getId(),
                selectedStickerPackJson,
                true);

        log("updateContentsJsonFileBasedOnCurrentData : " + updatedToContentsJson);
    }

    /**
     * Same read-modify-write as the publisher update, but overwriting "name".
     */
    public void updateContentsJsonFileWithNewDisplayNameOfStickerPack(StickerPack selectedStickerPack) throws JSONException {
        JSONObject selectedStickerPackJson = StickerContentProvider.getSharedInstance()
                .getStickerPackJsonObjectFromContentFile(getApplicationContext(),
                        selectedStickerPack.getId());

        // Update Json with new display name
        selectedStickerPackJson.put("name", selectedStickerPack.getName());

        boolean updatedToContentsJson = StickerContentProvider.getSharedInstance().updateStickerPackJsonObjectToContentFile(getApplicationContext(),
                selectedStickerPack.getId(),
                selectedStickerPackJson,
                true);

        log("updateContentsJsonFileBasedOnCurrentData : " + updatedToContentsJson);
    }

    /**
     * Rebuilds the pack's "stickers" array from the files in its folder. An empty or unreadable
     * folder returns before anything is written. When the write succeeds, the cached pack list is
     * cleared and reloaded.
     */
    public void updateContentsJsonFileBasedOnCurrentData(StickerPack selectedStickerPack) throws JSONException {

        ExportedEditorImagesManager exportedEditorImagesManager = ExportedEditorImagesManager.getInstance(applicationContext);

        JSONObject selectedStickerPackJson = StickerContentProvider.getSharedInstance()
                .getStickerPackJsonObjectFromContentFile(getApplicationContext(),
                        selectedStickerPack.getId());

        File stickerPackFolder = selectedStickerPack.getStickerPackFolder();
        File[] stickerPackFiles = stickerPackFolder.listFiles();

        if (stickerPackFiles == null ||
                stickerPackFiles.length == 0) {
            return;
        }

        // File ordering compares pathnames as text, so the order is lexicographic, not numeric.
        Arrays.sort(stickerPackFiles);

        JSONArray stickersJsonArray = new JSONArray();

        // Walking backwards gives descending name order. For example, 12.webp, 3.webp and tray.png
        // sort in that order; the walk visits tray.png (skipped), then 3.webp, then 12.webp.
        for(int i=stickerPackFiles.length - 1;i>=0; i--) {
            File stickerPackFile = stickerPackFiles[i];
            if (FbbUtils.getFileExtension(stickerPackFile).equalsIgnoreCase("webp")) {
                String fileNameWithoutExtension = FbbUtils.getFileNameWithoutExtension(stickerPackFile.getName());

                try {

                    // A name that is not an integer throws NumberFormatException, which the catch
                    // below logs before moving on to the next file.
                    int editorImageIdForPackFile = Integer.parseInt(fileNameWithoutExtension);
                    ExportedEditorImage exportedEditorImage = exportedEditorImagesManager.getExportedEditorImageFromId(editorImageIdForPackFile);

                    // Files without a matching exported editor image are left out of the array but
                    // stay on disk.
                    if (exportedEditorImage != null) {
                        JSONObject stickerJsonObject = new JSONObject();
                        stickerJsonObject.put("image_file", stickerPackFile.getName());
                        stickersJsonArray.put(stickerJsonObject);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // Update Json with new file listing
        selectedStickerPackJson.remove("stickers");
        selectedStickerPackJson.put("stickers", stickersJsonArray);

        // Unlike the publisher and name updates, this write passes false as the last argument.
        boolean updatedToContentsJson = StickerContentProvider.getSharedInstance().updateStickerPackJsonObjectToContentFile(getApplicationContext(),
                selectedStickerPack.getId(),
                selectedStickerPackJson,
                false);

        log("updateContentsJsonFileBasedOnCurrentData : " + updatedToContentsJson);

        // Reloading after a successful write makes the cached packs reflect the new sticker list.
        if(updatedToContentsJson) {
            stickerPacks.clear();
            getStickerPackList();
        }
    }

    public static final String ADD_TO_WHATSAPP_STICKER_MESSAGE = "ADD_TO_WHATSAPP_STICKER_MESSAGE";

    /**
     * Returns "Add To WhatsApp" when no label has been saved.
     */
    public static String getAddToWhatsAppButtonText(Context applicationContext) {
        return FbbUtils.getStringFromSharedPreferences(applicationContext,
                ADD_TO_WHATSAPP_STICKER_MESSAGE,
                "Add To WhatsApp");
    }

    public static void setAddToWhatsAppButtonText(Context applicationContext, String sticker_message) {
        FbbUtils.saveToSharedPreferences(applicationContext,
                ADD_TO_WHATSAPP_STICKER_MESSAGE,
                sticker_message);
    }

    // Logging

    public void log(String text) {
        // Log lines are tagged with the runtime class's simple name.
        FbbUtils.log(getClass().getSimpleName(), text);
    }
}
