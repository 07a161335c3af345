/*
 * Stores TextSpan rows, each tied to a text, chapter and folder, with a start and end position, an
 * action type and optional note text. It reads them by chapter, folder or text id. Adding,
 * removing and note saving set MainActivity.NEED_SAVE_BACKUP, and addSpan and saveNoteSpan may
 * also post a backup hint. addSpan, removeSpan and saveNoteSpan return the spans now stored for
 * the affected text. rewrite replaces every row in one transaction and sets no backup flag.
 */
package org.soldalio.newbible.service.db;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextSpanDao;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.event.ShowBackupHintEvent;
import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.util.ColorUtil;
import org.soldalio.newbible.util.Settings;

public class TextSpanDBService extends BaseDBService<TextSpan, Long> {

    protected TextSpanDBService(DaoSession session) {
        super(session);
    }


    /**
     * The backup flag is always set; the event is posted only when the setting asks for the hint.
     */
    private void checkAndShowBackupHint() {
        onChangeBackupState();
        if (Settings.getInstance().isShowBackupHint()) {
            EventBus.getDefault().post(new ShowBackupHintEvent());
        }
    }

    /**
     * Any query failure is reported as a count of 0.
     */
    private int getChapterTextSpanCount(long chapterId) {
        try {
            return (int) getDaoObject(getSession()).queryBuilder().where(TextSpanDao.Properties.Chapter_id.eq(chapterId)).count();
        } catch (Exception ignored) {
        }
        return 0;
    }

    private void onChangeBackupState() {
        MainActivity.NEED_SAVE_BACKUP = true;
    }

    /**
     * Keyed by server id; rows with the same server id collapse to the last one in list order.
     */
    private Map<Long, TextSpan> readAllMap() {
        List<TextSpan> readList = readAllList();
        Map<Long, TextSpan> textSpanMap = new HashMap<>();
        for (TextSpan model : readList) {
            textSpanMap.put(model.getServer_id(), model);
        }
        return textSpanMap;
    }

    public List<TextSpan> addSpan(Text text, int start, int end, long folderId, ActionType actionType, ColorUtil.ActionColor actionColor
            , String note) {
        TextSpan textSpan = new TextSpan();
        textSpan.setStart_position(start);
        textSpan.setEnd_position(end);
        textSpan.setFolder_id(folderId);
        textSpan.setActionType(actionType, actionColor);
        textSpan.setDate(System.currentTimeMillis());
        // The server id is the creation time in milliseconds, the same value as the date.
        textSpan.setServer_id(textSpan.getDate());
        textSpan.setText_id(text.getId());
        textSpan.setChapter_id(text.getChapter_id());
        textSpan.setChapter_num(text.getChapter_num());
        textSpan.setText(note);

        // A span with the same text, type string, start and end is treated as existing and not
        // saved again; folder and note are not compared. The hint and the returned list still
        // follow either way.
        List<TextSpan> colorSpanList = getDaoObject(getSession()).queryBuilder().where(TextSpanDao.Properties.Text_id.eq(text.getId())
                , TextSpanDao.Properties.Type_str.eq(textSpan.getType_str()), TextSpanDao.Properties.Start_position.eq(start)
                , TextSpanDao.Properties.End_position.eq(end)).list();
        if (colorSpanList == null || colorSpanList.isEmpty()) {
            super.save(textSpan);
        }

        checkAndShowBackupHint();
        // Returns every span of the text, not just the one added.
        return readByTextId(text.getId());

    }

    public List<TextSpan> getBookModels(long chapterId) {
        List<TextSpan> spanList = new ArrayList<>();
        try {
            // On failure the empty list created above is returned.
            spanList = getDaoObject(getSession()).queryBuilder().where(TextSpanDao.Properties.Chapter_id.eq(chapterId)).list();
        } catch (Exception ignored) {
        }
        return spanList;
    }

    public Observable getChapterTextSpanCountObservable(long chapterId) {
        return Observable.defer(() -> Observable.just(getChapterTextSpanCount(chapterId)));
    }

    @Override
    protected AbstractDao<TextSpan, Long> getDaoObject(DaoSession session) {
        return session.getTextSpanDao();
    }

    public List<TextSpan> getFolderModels(long folderId) {
        try {
            // Any query failure yields an empty list.
            return getDaoObject(getSession()).queryBuilder().where(TextSpanDao.Properties.Folder_id.eq(folderId)).list();
        } catch (Exception ignored) {
        }
        return new ArrayList<>();
    }

    public List<TextSpan> loadAllFavorites() {
        return readAllList();
    }

    public List<TextSpan> readAllList() {
        try {
            return super.readAll();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    public Observable readAllMapObservable() {
        return Observable.defer(() -> Observable.just(readAllMap()));
    }

    public List<TextSpan> readByChapterIdAndChapterNum(long chapterId, int chapterNum) {
        List<TextSpan> spanList = new ArrayList<>();
        try {
            // Matches both chapter id and chapter number; any failure leaves the list empty.
            spanList = getDaoObject(getSession()).queryBuilder()
                    .where(TextSpanDao.Properties.Chapter_id.eq(chapterId), TextSpanDao.Properties.Chapter_num.eq(chapterNum)).list();
        } catch (Exception ignored) {
        }
        return spanList;
    }

    public List<TextSpan> readByTextId(long textId) {
        return getDaoObject(getSession()).queryBuilder().where(TextSpanDao.Properties.Text_id.eq(textId)).list();
    }


    public void removeAllByTextId(long textId) {
        // The flag is set before the spans are read and deleted, so it is set even when the text
        // has no spans.
        onChangeBackupState();
        List<TextSpan> spanList = readByTextId(textId);
        deleteAll(spanList);
    }

    public List<TextSpan> removeSpan(TextSpan span) {
        // Deletes first and then sets the backup flag; no hint is posted for removals.
        super.delete(span);
        onChangeBackupState();
        return readByTextId(span.getText_id());
    }


    /**
     * The delete and the save run in one transaction, so a failed save keeps the old spans. Errors
     * are swallowed, and the backup flag is not set here.
     */
    public void rewrite(List<TextSpan> result) {
        try {
            getSession().runInTx(() -> {
                super.deleteAll();
                super.saveAll(result);
            });
        } catch (Exception ignored) {
        }
    }

    public List<TextSpan> saveNoteSpan(TextSpan span) {
        // The date is reset to now on every save, so a note shows when it was last changed.
        span.setDate(System.currentTimeMillis());
        super.save(span);
        checkAndShowBackupHint();
        return readByTextId(span.getText_id());
    }
}
