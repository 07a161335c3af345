/*
 * Tests FolderDBService and FolderCache. The first test creates a folder, renames it and counts it
 * through marks on one verse. It then deletes the folder and, after a restart, checks that its
 * bookmark and span went with it while the colour in the default folder stayed. The second test
 * checks that the default folder, id 0, leads every listing and that the others follow by title.
 */
package org.soldalio.newbible.service.db;

import com.bible.amplifiedbible.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.service.UserData;
import org.soldalio.newbible.service.db.cache.FolderCache;
import org.soldalio.newbible.util.ColorUtil;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class FolderDBServiceTest {

    @Test
    public void aFolderIsCreatedRenamedCountedAndDeletedWithItsMarks() {
        FolderDBService folders = service(FolderDBService.class);
        TextDBService texts = service(TextDBService.class);
        // saveByResult returns the local id; the server id read here is the key that FolderCache
        // and the marks use.
        Folder folder = folders.readById(folders.saveByResult("Zion"));
        long serverId = folder.getServer_id();
        folder.setTitle("Psalms");
        // Saving the edited object renames it in place: the server id stays and the cache returns
        // the new title.
        folders.saveByResult(folder);
        assertEquals(serverId, (long) folders.readById(folder.getId()).getServer_id());
        assertEquals("Psalms", FolderCache.getInstance().getNameById(serverId));

        Text verse = texts.getFirstText(1).get(0);
        // The bookmark goes into the new folder, the colour into folder 0.
        verse.setActionType(ActionType.BOOKMARK, serverId);
        verse.setActionType(ColorUtil.ActionColor.COLOR_2, 0);
        texts.saveAll(Collections.singletonList(verse));
        service(TextSpanDBService.class).addSpan(verse, 0, 4, serverId, ActionType.UNDERLINE, null, null);
        List<FolderViewModel> models = (List<FolderViewModel>) folders.getModelsObservable().blockingFirst();
        List<FolderViewModel> counts = (List<FolderViewModel>) texts.folderCountObservable(models).toList().blockingGet();
        // The default folder, listed first, counts the colour; the new folder counts the bookmark
        // and the underline span.
        assertEquals(1, counts.get(0).getCount());
        assertEquals(2, counts.get(1).getCount());

        // The delete emits the server id of the removed folder.
        assertEquals(serverId, folders.deleteFolderObservable(folder).blockingGet());
        // The restart reloads from the file, so the checks see what the delete stored.
        UserData.restart();
        Text after = service(TextDBService.class).getFirstText(1).get(0);
        assertFalse(after.isBookmark());
        // A bookmark with no folder reads back with folder id -1.
        assertEquals(-1L, (long) after.getBookmark_folder_id());
        assertTrue(after.isHighlight());
        assertTrue(service(TextSpanDBService.class).readAllList().isEmpty());
        // Only the default folder remains, and the cache gives "" for the removed id.
        assertEquals(1, service(FolderDBService.class).readAll().size());
        assertEquals("", FolderCache.getInstance().getNameById(serverId));
    }

    @Test
    public void theDefaultFolderComesFirstThenTheOthersByName() {
        FolderDBService folders = service(FolderDBService.class);
        // Added in reverse name order, so the sorted listings must reorder them.
        folders.saveByResult("b");
        folders.saveByResult("a");
        String def = RuntimeEnvironment.getApplication().getString(R.string.default_folder_title);
        List<FolderViewModel> models = (List<FolderViewModel>) folders.getModelsObservable().blockingFirst();
        assertTrue(models.get(0).isDefaultFolder());
        assertEquals(def, models.get(0).getFolder().getTitle());
        assertEquals("a", models.get(1).getFolder().getTitle());
        List<Folder> list = folders.readAll();
        assertEquals(def, list.get(0).getTitle());
        // readAll sorts too: "b" lands third, after the default folder and "a".
        assertEquals("b", list.get(2).getTitle());
        assertEquals(def, folders.readById(0).getTitle());
        assertEquals(def, FolderCache.getInstance().getNameById(0));
        // The value emitted for the fourth folder is 3.
        assertEquals(3, folders.saveObservable("c").blockingFirst());
    }
}
