/*
 * Manages daily-verse entries, each storing a comma-separated list of chapter ids and the id of
 * one verse picked at random from those chapters. readAll loads rows, parses the chapter ids into
 * a set, regenerates any entry lacking a verse id and reloads, sorts, then on a new day picks
 * fresh verses for all entries or otherwise fills in each entry's text and a "title
 * chapter:position" reference. createModel draws a chapter and page at random and retries until it
 * lands on a Text that is a verse, and saveModel keeps order, sync and server fields from the
 * stored row.
 */
package org.soldalio.newbible.service.db;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DailyVerseDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.DailyVerse;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.comparator.DailyVerseComparator;
import org.soldalio.newbible.service.DailyVerseService;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class DailyVerseDBService extends BaseDBService<DailyVerse, Long> {
    private static final String CHAPTER_ID_DIVIDER = ",";
    private Random random;
    private TextDBService textDBService;

    protected DailyVerseDBService(DaoSession pDaoSession) {
        super(pDaoSession);
        random = new Random();
        // Resolved from the factory while this service is built, so the factory must already hold
        // a session and TextDBService must be constructible.
        textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
    }

    @Override
    protected AbstractDao<DailyVerse, Long> getDaoObject(DaoSession session) {
        return session.getDailyVerseDao();
    }

    @Override
    public List<DailyVerse> readAll() {
        List<DailyVerse> list = super.readAll();
        // Must run before checkAndUpdateTextId, which passes each item's parsed chapter set into
        // the regeneration.
        prepareModels(list);

        boolean wasUpdated = checkAndUpdateTextId(list);
        if (wasUpdated) {
            // Reloads so the verse ids written by the regeneration are in the list.
            list = super.readAll();
        }

        Collections.sort(list, new DailyVerseComparator());
        return updateForNewDay(list);
    }

    public List<DailyVerse> readAllForUpdateNotifications() {
        // Raw rows with no chapter parsing, regeneration, sorting or new-day handling.
        return super.readAll();
    }

    public Single readAllObservable() {
        return Single.defer(() -> Single.just(readAll()));
    }

    public List<DailyVerse> readAllUserList() {
        try {
            // Rows whose User_create column equals 1; any query failure gives an empty list.
            return getDaoObject(getSession()).queryBuilder()
                    .where(DailyVerseDao.Properties.User_create.eq(1)).list();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    private Map<Long, DailyVerse> readAllUserMap(){
        List<DailyVerse> list = super.readAll();
        Map<Long, DailyVerse> dailyVerseMap = new HashMap<>();
        for (DailyVerse item : list) {
            // A row without a positive server id takes its local id as one, has sync and update
            // times reset to 0 and is saved before being keyed: id 5 with server id 0 is stored
            // under key 5.
            if(item.getServer_id() < 1){
                item.setServer_id(item.getId());
                item.setTimeSync(0L);
                item.setDate_of_update(0L);
                super.save(item);
            }
            dailyVerseMap.put(item.getServer_id(), item);
        }
        return dailyVerseMap;
    }

    public Observable readAllUserMapObservable(){
        return Observable.defer(() -> Observable.just(readAllUserMap()));
    }

    /**
     * The delete and the save run in one transaction, so a save that fails keeps the old rows.
     */
    public void rewrite(List<DailyVerse> dailyVerses){
        getSession().runInTx(() -> {
            List<DailyVerse> list = super.readAll();
            // This is the base deleteAll(List), which drops any exception from deleteInTx.
            deleteAll(list);
            saveAll(dailyVerses);
        });
    }

    @Override
    public void saveAll(List<DailyVerse> pObjectList) {
        try {
            // Any exception from the base save, including an IllegalStateException from the
            // reflective hasKey lookup, is dropped here.
            super.saveAll(pObjectList);
        } catch (Exception e) {
        }
    }

    private void prepareModels(List<DailyVerse> list) {
        for (DailyVerse item : list) {
            String[] idsArray = new String[0];
            if (item.getChapter_ids() != null) {
                // "3,7,12" becomes the set {3, 7, 12}; a piece that is not a number makes
                // Long.parseLong throw.
                idsArray = item.getChapter_ids().split(CHAPTER_ID_DIVIDER);
            }
            item.setChapters(new HashSet<Long>());
            if (idsArray.length > 0) {
                for (String id : idsArray) {
                    item.getChapters().add(Long.parseLong(id));
                }
            }
        }
    }

    private boolean checkAndUpdateTextId(List<DailyVerse> list) {
        boolean wasUpdated = false;
        for (DailyVerse item : list) {
            // Only a missing or non-positive verse id triggers regeneration under the same row id.
            if (item.getVerse_id() != null && item.getVerse_id() >= 1) {
                continue;
            }

            updateDailyVerse(item.getId(), item.getChapters(),
                    item.getTitle(), item.isNotify(),
                    item.getNotifyTime(), item.isUserCreate());
            wasUpdated = true;
        }
        return wasUpdated;
    }

    private List<DailyVerse> updateForNewDay(List<DailyVerse> list) {
        // On a new day every entry gets a new random verse; an entry whose regeneration gives null
        // keeps its old model.
        if (DailyVerseService.getInstance().isNewDay()) {
            List<DailyVerse> newList = new ArrayList<>();
            for (DailyVerse item : list) {
                DailyVerse newItem = updateDailyVerse(item.getId(), item.getChapters(),
                        item.getTitle(), item.isNotify(),
                        item.getNotifyTime(), item.isUserCreate());
                if (newItem != null) {
                    item = newItem;
                }

                newList.add(item);
            }
            return newList;
        } else {
            addVerseData(list);

            return list;
        }
    }

    private void addVerseData(List<DailyVerse> list) {
        for (DailyVerse item : list) {
            if (item == null) {
                continue;
            }

            // Entries without a verse id are regenerated first; if that yields nothing the entry
            // is skipped and gets no text.
            if (item.getVerse_id() == null) {
                DailyVerse updatedDailyVerse = updateDailyVerse(item.getId(), item.getChapters(),
                        item.getTitle(), item.isNotify(),
                        item.getNotifyTime(), item.isUserCreate());
                if (updatedDailyVerse == null) {
                    continue;
                }

                item.setVerse_id(updatedDailyVerse.getVerse_id());
            }
            Text verse = textDBService.readById(item.getVerse_id());
            item.setText(verse.getText());
            Chapter chapter = ChapterCache.getInstance().getChapterById(verse.getChapter_id());
            // Built as chapter title, chapter number, colon and position: title "X", chapter 3,
            // position 16 gives "X 3:16".
            String dailyVerseChapterText = chapter.getTitle() + " " + verse.getChapter_num() +
                    ":" + verse.getPosition();

            item.setChapter(dailyVerseChapterText);
        }
    }

    public DailyVerse updateDailyVerse(long id, Set<Long> chaptersIds, String description,
                                       boolean isNotify, long notifyTime, boolean pUserCreate) {
        // Takes the notification flag and time before the user-create flag and forwards them in
        // the other overload's order.
        return updateDailyVerse(id, chaptersIds, description, pUserCreate, isNotify, notifyTime);
    }

    public DailyVerse updateDailyVerse(long id, Set<Long> chaptersIds, String description,
                                       boolean pUserCreate, boolean isNotify, long notifyTime) {
        // createModel gives null when no chapter could be found, and then nothing is saved.
        DailyVerse dailyVerse = createModel(chaptersIds, description, isNotify, notifyTime);
        if (dailyVerse == null) {
            return null;
        }
        dailyVerse.setId(id);
        dailyVerse.setUserCreate(pUserCreate);
        return saveModel(dailyVerse);
    }

    public DailyVerse createModel(Set<Long> chaptersIds, String description, boolean isNotify,
                                  long notifyTime) {
        Chapter chapter = null;
        Text text = null;
        long idChapter = 0;
        DailyVerse dailyVerse = new DailyVerse();
        dailyVerse.setTitle(description);
        dailyVerse.setChapters(chaptersIds);

        // Up to 70 draws from chaptersIds; a null or empty set makes each draw null, so the loop
        // ends with no chapter and the method returns null.
        int chapterGeneratorCount = 70;
        while (chapter == null && chapterGeneratorCount > 0) {
            chapterGeneratorCount--;

            Object randomId = getRandomObject(chaptersIds);
            if (randomId == null) {
                continue;
            }

            idChapter = (Long) randomId;
            chapter = ChapterCache.getInstance().getChapterById(idChapter);
        }
        if (chapter == null) {
            return null;
        }
        String chapter_title = chapter.getTitle();
        int pos = 0;
        int posGeneratorCount = 30;
        // Up to 30 tries pick a page from 1 to chapter.getNum() and a random Text on it, stopping
        // at the first that is a verse.
        while ((text == null || !text.isVerse()) && posGeneratorCount > 0) {
            pos = random.nextInt(chapter.getNum()) + 1;
            text = (Text) getRandomObject(textDBService.getPageModels(idChapter, pos));
            posGeneratorCount--;
        }
        if (text == null || !text.isVerse()) {
            // When 30 tries find no verse, the method calls itself and starts again from a new
            // chapter draw.
            return createModel(chaptersIds, description, isNotify, notifyTime);
        }

        dailyVerse.setText(text.getText());
        dailyVerse.setVerse_id(text.getId());
        dailyVerse.setChapter(chapter_title + " " + text.getChapter_num() + ":" + text.getPosition());
        dailyVerse.setChapter_ids(convertChapterIdsToString(chaptersIds));
        dailyVerse.setNotify(isNotify);
        dailyVerse.setNotify_time(notifyTime);
        return dailyVerse;
    }

    private Object getRandomObject(Collection set) {
        if (set == null || set.isEmpty()) {
            return null;
        }
        Object model = null;
        try {
            // Picks a uniform index into the collection's array form; any exception falls back to
            // the first element.
            int rand = random.nextInt(set.size());
            model = set.toArray()[rand];
        } catch (Exception e) {
            model = set.toArray()[0];
        }
        return model;
    }

    private synchronized String convertChapterIdsToString(Set<Long> idsSet) {
        StringBuilder ids = new StringBuilder();
        for (Long id : idsSet) {
            ids.append(CHAPTER_ID_DIVIDER + id);
        }
        // Each id is prefixed with a comma and the first comma removed: {3, 7} gives ",3,7" and
        // then "3,7", in the set's iteration order.
        return ids.toString().replaceFirst(CHAPTER_ID_DIVIDER, "");
    }

    public DailyVerse saveModel(DailyVerse dailyVerse) {
        long id = 0;
        if (dailyVerse.getId() != null) {
            id = dailyVerse.getId();
        }
        dailyVerse.setDate_of_update(System.currentTimeMillis());

        // An existing row keeps its order value, sync time and server id from the stored copy,
        // while the update time is always set to now.
        if (id > 0) {
            DailyVerse itemOld = super.readById(id);
            dailyVerse.setOrder_val(itemOld.getOrder_val());
            dailyVerse.setTimeSync(itemOld.getTimeSync());
            dailyVerse.setServer_id(itemOld.getServer_id());

            super.save(dailyVerse);
        } else {
            // user create
            dailyVerse.setUserCreate(true);
            // A new row gets the current time in milliseconds as its server id, which keeps it
            // positive for readAllUserMap.
            dailyVerse.setServer_id(System.currentTimeMillis());
            id = getDaoObject(getSession()).insert(dailyVerse);
        }
        // Returns the row as read back from the database, not the object passed in.
        return super.readById(id);
    }
}
