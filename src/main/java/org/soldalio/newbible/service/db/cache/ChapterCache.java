/*
 * Holds the chapter list and total page count from ChapterDBService and resolves a global page
 * index to a copy of its chapter whose num is replaced by the value at that page in the chapter's
 * list from TextDBService.getChapterTextList. init starts two delayed background loads, and when
 * the page count arrives it starts fullPageMap on a new thread to fill every page entry ahead of
 * time. getByPagePosition computes the same entry on demand and stores it in the same map. The
 * methods that loop over chapterList without a null check expect the chapter list to be loaded
 * first.
 */
package org.soldalio.newbible.service.db.cache;

import android.database.MatrixCursor;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.SelectChapter;
import org.soldalio.newbible.service.db.ChapterDBService;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.Settings;

/**
 * Process-wide singleton holding the chapter list, the total page count and a
 * page-index-to-chapter lookup. Pages are numbered globally across chapters in list order, and
 * each chapter's getNum() is its page count. The maps are filled on background threads while the
 * UI reads them, so they are concurrent maps.
 */
public class ChapterCache {
    /**
     * Key is the zero-based global page index; value is a new Chapter carrying only id, title and
     * the per-page num, never the list element itself.
     */
    private Map<Integer, Chapter> chapterPositionMap;
    private List<Chapter> chapterList;
    /**
     * Chapter id to the list from getChapterTextList; entry i belongs to the chapter's (i+1)th
     * page.
     */
    private Map<Long, List<Integer>> numsMap;
    /**
     * Upper bound of the fullPageMap loop; stays 0 until a count is loaded or set.
     */
    private int pageCount = 0;

    private ChapterCache() {
    }

    /**
     * One row for the two-column cursor built in search, id first, then title.
     */
    private String[] convertToCursor(long id, String title) {
        return new String[]{Long.toString(id), title};
    }

    /**
     * Each page index rescans the chapter list from the start, adding page counts until the
     * running sum reaches the one-based position. Any exception ends the thread quietly and leaves
     * the entries made so far.
     */
    private void fullPageMap() {
        new Thread(() -> {
            try {
                TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
                if (chapterPositionMap == null) {
                    chapterPositionMap = new ConcurrentHashMap<>();
                }
                if (chapterList == null || chapterList.isEmpty()) {
                    ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
                    chapterList = chapterDBService.readAll();
                    pageCount = chapterDBService.getPagesCount();
                }
                if (chapterList != null && !chapterList.isEmpty()) {
                    for (int i = 0; i < pageCount; i++) {
                        // The labeled block lets break stop the chapter scan for this page only,
                        // so the outer loop moves on to the next page.
                        loop:
                        {
                            int position = i + 1;
                            int pageSum = 0;
                            for (Chapter chapter : chapterList) {
                                pageSum += chapter.getNum();
                                if (pageSum >= position) {
                                    Chapter ch = new Chapter();
                                    ch.setId(chapter.getId());
                                    ch.setTitle(chapter.getTitle());
                                    // One-based page inside the chapter, for example with page
                                    // counts 3 and 5, i=4 gives position 5, sum 8, renderPos
                                    // 5-(8-5)=2.
                                    int renderPos = position - (pageSum - chapter.getNum());
                                    int num = getChapterNumByPosition(ch.getId(), renderPos);
                                    ch.setNum(num);
                                    chapterPositionMap.put(i, ch);
                                    break loop;
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
            }
        }).start();
    }

    /**
     * position is one-based within the chapter; returns 0 when the list could not be loaded or
     * position is outside it.
     */
    private int getChapterNumByPosition(long id, int position) {
        prepareChapterNumByPosition(id);
        if (numsMap == null) {
            return 0;
        }
        List<Integer> nums = numsMap.get(id);
        if (nums == null || nums.isEmpty()) {
            return 0;
        }
        position--;
        if (position >= 0 && position < nums.size()) {
            return nums.get(position);
        }
        return 0;
    }

    /**
     * Reverse of getChapterNumByPosition: zero-based index of the first entry equal to num, or 0
     * when none matches.
     */
    private int getChapterPositionByNum(long id, int num) {
        prepareChapterNumByPosition(id);
        for (int i = 0; i < numsMap.get(id).size(); i++) {
            // The Integer entry is unboxed, so values are compared, not references.
            if (numsMap.get(id).get(i) == num) {
                return i;
            }
        }
        return 0;
    }

    public static ChapterCache getInstance() {
        return ChapterCache.SingletonHelper.INSTANCE;
    }

    /**
     * Loads each chapter's list once; a failed load stores nothing, so the next call tries again.
     */
    private void prepareChapterNumByPosition(long id) {
        if (numsMap == null) {
            numsMap = new ConcurrentHashMap<>();
        }
        if (numsMap.containsKey(id)) {
            return;
        }
        try {
            TextDBService textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
            numsMap.put(id, textDBService.getChapterTextList(id));
        } catch (Exception e) {
        }
    }

    /**
     * A one-character term matches title prefixes, a longer term matches anywhere,
     * case-insensitive, on either title or ntitle; the row always shows title.
     */
    private MatrixCursor search(String term) {
        MatrixCursor mc = new MatrixCursor(new String[]{"_id", "TITLE"});
        for (Chapter book : chapterList) {
            if (term.length() == 1) {
                if (book.getTitle().toLowerCase().startsWith(term.toLowerCase()) || (book.getNtitle() != null && book.getNtitle().toLowerCase().startsWith(term.toLowerCase()))) {
                    mc.addRow(convertToCursor(book.getId(), book.getTitle()));
                }
            } else {
                if (book.getTitle().toLowerCase().contains(term.toLowerCase()) || (book.getNtitle() != null && book.getNtitle().toLowerCase().contains(term.toLowerCase()))) {
                    mc.addRow(convertToCursor(book.getId(), book.getTitle()));
                }
            }
        }
        return mc;
    }

    public List<Chapter> getByMode(int modeId) {
        return Stream.of(chapterList).filter(item -> item.getMode() == modeId).toList();
    }

    /**
     * Same arithmetic as fullPageMap. If the list is still empty it is read synchronously on the
     * calling thread. Returns null when curPosition is past the last page.
     */
    public Chapter getByPagePosition(int curPosition) {
        if (chapterPositionMap == null) {
            chapterPositionMap = new ConcurrentHashMap<>();
        }
        if (chapterPositionMap.containsKey(curPosition)) {
            return chapterPositionMap.get(curPosition);
        }
        if (chapterList == null || chapterList.isEmpty()) {
            ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
            chapterList = chapterDBService.readAll();
            pageCount = chapterDBService.getPagesCount();
        }
        if (chapterList == null || chapterList.isEmpty()) {
            return null;
        }
        int position = curPosition + 1;
        int pageSum = 0;
        for (Chapter chapter : chapterList) {
            pageSum += chapter.getNum();
            if (pageSum >= position) {
                Chapter ch = new Chapter();
                ch.setId(chapter.getId());
                ch.setTitle(chapter.getTitle());
                int renderPos = position - (pageSum - chapter.getNum());
                int num = getChapterNumByPosition(ch.getId(), renderPos);
                ch.setNum(num);
                chapterPositionMap.put(curPosition, ch);
                return ch;

            }
        }
        return null;
    }

    public Chapter getChapterById(long id) {
        if (chapterList == null) {
            return null;
        }
        for (Chapter chapter : chapterList) {
            if (chapter != null && id == chapter.getId()) {
                return chapter;
            }
        }
        return null;
    }

    /**
     * order is one-based, so order 1 returns the first chapter.
     */
    public Chapter getChapterByOrder(int order) {
        return chapterList.get(order - 1);
    }

    public List<Chapter> getChapterList() {
        return chapterList;
    }

    /**
     * Returns an empty string when no chapter has this id.
     */
    public String getChapterNameById(long bookId) {
        for (Chapter chapter : chapterList) {
            if (bookId == chapter.getId()) {
                return chapter.getTitle();
            }
        }
        return "";
    }

    public Observable<List<ChapterViewModel>> getChapterViewListObservable() {
        // defer reads chapterList at subscription time, not when the observable is built.
        return Observable.defer(() -> Observable.just(Stream.of(getChapterList()).map(ChapterViewModel::new).toList()));
    }

    /**
     * type 0 counts every chapter, 1 counts mode 1, 2 counts modes above 1; any other type returns
     * 0. For example, chapters (mode 1, 3 pages) and (mode 2, 5 pages) give 8, 3 and 5 for types
     * 0, 1 and 2.
     */
    public int getCountPageByMode(int type) {
        int num = 0;
        for (Chapter chapter : chapterList) {
            if (type != 0 && !(chapter.getMode() == 1 && type == 1) && !(chapter.getMode() > 1 && type == 2)) {
                continue;
            }
            num += chapter.getNum();
        }
        return num;
    }

    public Chapter getCurrentChapter() {
        return getByPagePosition(Settings.getInstance().getLastPage());
    }

    public String getCurrentTitle() {
        Chapter chapter = getByPagePosition(Settings.getInstance().getLastPage());
        String result = "";
        if (chapter == null) {
            return result;
        }
        return chapter.getTitle();
    }

    public int getPageCount() {
        return pageCount;
    }

    /**
     * Returns a zero-based global page index: the pages of all chapters before chapterId, plus
     * num-1 when num fits the chapter's page count, otherwise the index of num in the chapter's
     * list. With page counts 3 and 5, the second chapter and num 2 give 3+1=4. Returns 0 for ids
     * or nums below 1 or an unknown chapter.
     */
    public int getPosition(long chapterId, int num) {
        int sum = 0;
        if (chapterId < 1 || num < 1) {
            return sum;
        }
        for (Chapter chapter : chapterList) {
            if (chapter.getId() != chapterId) {
                sum += chapter.getNum();
            } else {
                if (chapter.getId() == chapterId && chapter.getNum() < num) {
                    return sum + getChapterPositionByNum(chapterId, num);
                }
                return sum + num - 1;
            }
        }
        return 0;
    }

    public List<SelectChapter> getSelectChapterList() {
        List<SelectChapter> resultList = new ArrayList<>();
        for (Chapter chapter : chapterList) {
            SelectChapter selectChapter = new SelectChapter(chapter.getId(), chapter.getTitle(), chapter.getMode());
            resultList.add(selectChapter);
        }
        return resultList;
    }

    /**
     * The two loads are independent; the longer delay on the page count usually lets the list
     * arrive first, and fullPageMap reads the list itself if it is still empty. Errors leave an
     * empty list or a count of 0.
     */
    public void init() {
        numsMap = new ConcurrentHashMap<>();
        ChapterDBService chapterDBService = DaoServiceFactory.getInstance().getService(ChapterDBService.class);
        chapterDBService.readAllObservable().delay(300, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(chapters -> {
            chapterList = chapters;
        }, throwable -> {
            chapterList = new ArrayList<>();
        });
        chapterDBService.getPagesCountObservable().delay(400, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(count -> {
            pageCount = count;
            fullPageMap();
        }, throwable -> {
            pageCount = 0;
        });
    }

    public Observable<MatrixCursor> searchObservable(String term) {
        return Observable.defer(() -> Observable.just(search(term)));
    }

    /**
     * Changes only the count; entries already computed stay as they are.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * The holder class creates the instance on the first getInstance call, with initialisation
     * guarded by the class loader.
     */
    private static class SingletonHelper {
        private static final ChapterCache INSTANCE = new ChapterCache();
    }
}
