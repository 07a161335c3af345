/*
 * Builds four marks on two texts and checks how they are counted and filtered. The first text of
 * book 1 gets a colour in folder 0 and a note in a new folder. A text of book 3 gets an underline
 * in that folder and a colour span. TextDBService counts the marks in total, by folder and by
 * book. FolderPageCache lists them through its flag, action type, colour argument and search
 * string.
 */
package org.soldalio.newbible.service.db;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.FolderPageCache;
import org.soldalio.newbible.util.ColorUtil;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.soldalio.newbible.TestSupport.waitFor;
import static org.soldalio.newbible.service.UserData.service;

@RunWith(RobolectricTestRunner.class)
public class FavoritesTest {

    @Test
    public void marksAreListedAllByFolderByBookAndFiltered() {
        waitFor(() -> ChapterCache.getInstance().getChapterList() != null);
        TextDBService texts = service(TextDBService.class);
        FolderDBService folders = service(FolderDBService.class);
        // Marks refer to the folder by its server id, not by the local id that saveByResult
        // returns.
        long folder = folders.readById(folders.saveByResult("Songs")).getServer_id();
        Text genesis = texts.getFirstText(1).get(0);
        Text psalm = texts.getPageModels(3, 1).get(0);
        genesis.setActionType(ColorUtil.ActionColor.COLOR_3, 0);
        genesis.setActionType("A note", folder);
        psalm.setActionType(ActionType.UNDERLINE, folder);
        // Spans are stored apart from the text rows, so the texts are saved first and the span is
        // added after.
        texts.saveAll(Arrays.asList(genesis, psalm));
        service(TextSpanDBService.class).addSpan(psalm, 2, 8, 0, ActionType.COLOR, ColorUtil.ActionColor.COLOR_3, null);

        // Genesis colour and note, Psalms underline and colour span.
        assertEquals(4, texts.loadAllFavorites().size());
        // The note and the underline are the two marks in the new folder.
        assertEquals(2, texts.getByFolderId(folder).size());
        // Book 3 holds the underline and the span.
        assertEquals(2, texts.getByBookId(3).size());
        List<ChapterViewModel> books = ChapterCache.getInstance().getChapterViewListObservable().blockingFirst();
        List<ChapterViewModel> counted = (List<ChapterViewModel>) texts.chapterCountObservable(books).toList().blockingGet();
        // The two marked books come out; the second is Psalms with its two marks.
        assertEquals(2, counted.size());
        assertEquals("Psalms", counted.get(1).getChapter().getTitle());
        assertEquals(2, counted.get(1).getCount());

        FolderPageCache cache = FolderPageCache.getInstance();
        assertEquals(4, cache.loadAllFavoritesObservable().blockingGet().size());
        // With colour argument 2 both colour marks come back, the Genesis one first; with 0 none
        // do.
        List<TextViewModel> colour = cache.getPageModelsSingle(false, ActionType.COLOR, 2, null).blockingGet();
        assertEquals(2, colour.size());
        assertEquals(genesis, colour.get(0).getText());
        assertEquals(0, cache.getPageModelsSingle(false, ActionType.COLOR, 0, null).blockingGet().size());
        // Search "gen" finds the Genesis note; "Psalms 1" with the first flag off finds nothing,
        // while "PSALMS 1" with it on finds two marks.
        assertEquals(1, cache.getPageModelsSingle(false, ActionType.NOTE, 0, "gen").blockingGet().size());
        assertEquals(0, cache.getPageModelsSingle(false, ActionType.NOTE, 0, "Psalms 1").blockingGet().size());
        assertEquals(2, cache.getPageModelsSingle(true, ActionType.NOTE, 0, "PSALMS 1").blockingGet().size());
        // Reloading for the new folder leaves one underline to list.
        cache.reloadObservable(folder, true, false).blockingFirst();
        assertEquals(1, cache.getPageModelsSingle(false, ActionType.UNDERLINE, 0, "").blockingGet().size());
        // After reloading with 1 and false, a query with the first flag on and no type or search
        // returns two marks.
        cache.reloadObservable(1, false, false).blockingFirst();
        assertEquals(2, cache.getPageModelsSingle(true, null, 0, null).blockingGet().size());
    }
}
