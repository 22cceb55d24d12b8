/*
 * Tests StickerPacksManager against a contents.json file. Before each test, the file is written
 * with two empty packs, ids 1 and 2. The singleton is cleared so the manager loads that file, and
 * cleared again inside tests so that a reload shows what was written back. The tests cover lookup
 * by id, saving new publishers and names, rebuilding a pack's sticker list from files on disk, and
 * the stored Add To WhatsApp label.
 */
package com.nortato.create_whats_stickers_app.controllers;

import android.content.Context;

import com.nortato.boilerplate.utils.FbbFileSystem;
import com.nortato.create_whats_stickers_app.overseas.StickerPack;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class StickerPacksManagerTest {

    Context context = RuntimeEnvironment.getApplication();
    StickerPacksManager manager;

    @Before
    public void writeTwoPacks() throws Exception {
        String contents = "{\"sticker_packs\": ["
                + "{\"identifier\": 1, \"name\": \"Cats\", \"publisher\": \"Anu\", \"stickers\": []},"
                + "{\"identifier\": 2, \"name\": \"Dogs\", \"publisher\": \"Ben\", \"stickers\": []}]}";
        Files.write(new File(FbbFileSystem.getStickerPacksDirectory(), "contents.json").toPath(), contents.getBytes("UTF-8"));
        // This must come after the write so the new manager reads this file and not state cached
        // by an earlier test.
        StickerPacksManager.sharedInstance = null;
        manager = StickerPacksManager.getInstance(context);
    }

    @Test
    public void packsAreListedAndFoundById() {
        assertEquals(2, manager.getNumberOfStickerPacks());
        assertEquals("Dogs", manager.getStickerPack(2).getName());
        // A pack's folder is a subdirectory of the sticker packs directory, named by its
        // identifier.
        assertEquals(new File(FbbFileSystem.getStickerPacksDirectory(), "2"), manager.getStickerPack(2).getStickerPackFolder());
        // An unknown id returns null.
        assertNull(manager.getStickerPack(3));
    }

    @Test
    public void newPublisherAndNameAreWrittenToTheContentsFile() throws Exception {
        StickerPack pack = manager.getStickerPack(1);
        pack.setPublisher("Chitra");
        // Publisher and name each have their own update method. The reload below checks that both
        // changes reached the file and that pack 2 kept its publisher.
        manager.updateContentsJsonFileWithNewPublisherNameOfStickerPack(pack);
        pack.setName("Kittens");
        manager.updateContentsJsonFileWithNewDisplayNameOfStickerPack(pack);

        StickerPacksManager.sharedInstance = null;
        StickerPack reloaded = StickerPacksManager.getInstance(context).getStickerPack(1);
        assertEquals("Chitra", reloaded.getPublisher());
        assertEquals("Kittens", reloaded.getName());
        assertEquals("Ben", StickerPacksManager.getInstance(context).getStickerPack(2).getPublisher());
    }

    @Test
    public void stickerListingIsRebuiltFromExportedWebpFiles() throws Exception {
        StickerPack pack = manager.getStickerPack(1);
        File folder = pack.getStickerPackFolder();
        folder.mkdirs();
        // The pack folder gets three numbered webp files, one webp with a non-numeric name and one
        // png; exported editor pngs exist only for 9, 10 and 12.
        for (String name : new String[]{"9.webp", "10.webp", "11.webp", "abc.webp", "12.png"}) {
            new File(folder, name).createNewFile();
        }
        for (String name : new String[]{"9.png", "10.png", "12.png"}) {
            new File(FbbFileSystem.getExportedEditorImagesDirectory(), name).createNewFile();
        }

        manager.updateContentsJsonFileBasedOnCurrentData(pack);

        JSONObject contents = new JSONObject(new String(Files.readAllBytes(
                new File(FbbFileSystem.getStickerPacksDirectory(), "contents.json").toPath()), "UTF-8"));
        // Only 9.webp and 10.webp are listed, as the webp files with a same-numbered exported png.
        // 11 has no png, abc has none, and 12 in the folder is itself a png. Listing 9 before 10
        // shows numeric rather than string order.
        assertEquals("[{\"image_file\":\"9.webp\"},{\"image_file\":\"10.webp\"}]",
                contents.getJSONArray("sticker_packs").getJSONObject(0).getJSONArray("stickers").toString());
        // Rewriting the file keeps both packs.
        assertEquals(2, manager.getNumberOfStickerPacks());
    }

    @Test
    public void addToWhatsAppLabel() {
        // The default label before any override is set.
        assertEquals("Add To WhatsApp", StickerPacksManager.getAddToWhatsAppButtonText(context));
        StickerPacksManager.setAddToWhatsAppButtonText(context, "Add to chats");
        assertEquals("Add to chats", StickerPacksManager.getAddToWhatsAppButtonText(context));
    }
}
