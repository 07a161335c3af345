/*
 * Searches, reads and updates rows of the "texts" table through greenDAO queries and raw SQL, and
 * merges them with text spans from TextSpanDBService. A search escapes the query and splits it
 * into words. It then builds LIKE clauses over both the text column and the accent-stripped Ntext
 * column, and parseModels turns the cursor into Text objects with the matches bolded. The four
 * mark kinds (bookmark, highlight, note, underline) each carry a folder id, and -1 in all four
 * leaves a row out of the favorites, book, sync and rewrite queries. Most reads swallow exceptions
 * and return empty lists. Many reads come wrapped in deferred Rx sources, so the work runs at
 * subscription. Each saveAll sets MainActivity.NEED_SAVE_BACKUP and may post ShowBackupHintEvent.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;
import android.database.MatrixCursor;
import android.text.Html;
import android.text.TextUtils;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.activity.MainActivity;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.db.TextDao;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.dao.model.TextSpan;
import org.soldalio.newbible.event.ShowBackupHintEvent;
import org.soldalio.newbible.model.ChapterViewModel;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.SearchType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.model.collector.TextCollector;
import org.soldalio.newbible.model.comparator.TextViewModelComparator;
import org.soldalio.newbible.model.export.TextSync;
import org.soldalio.newbible.service.TextService;
import org.soldalio.newbible.service.db.cache.ChapterCache;
import org.soldalio.newbible.service.db.cache.SearchCache;
import org.soldalio.newbible.sound.model.SoundModel;
import org.soldalio.newbible.util.Settings;
import org.soldalio.newbible.util.SettingsTextStyleUtil;
import org.soldalio.newbible.util.SpannedUtil;

/**
 * Service for Text entities keyed by Long ids; the base class supplies rawQuery, readById, saveAll
 * and getSession.
 */
public class TextDBService extends BaseDBService<Text, Long> {

    private static final String WHERE = " WHERE ";
    private static final String SELECT_ALL_FROM = "SELECT * FROM ";
    private static final String LIKE_EMPTY = "LIKE";
    /**
     * Opens a double-quoted pattern, `LIKE "%`, that prepareWordsQuery closes with `%" ESCAPE '/'`
     * after the word is appended.
     */
    private static final String LIKE = LIKE_EMPTY + " \"%";
    private TextSpanDBService textSpanDBService;

    protected TextDBService(DaoSession session) {
        super(session);
        // The span service comes from the factory singleton once, at construction, and is shared
        // by every span-merging method below.
        textSpanDBService = DaoServiceFactory.getInstance().getService(TextSpanDBService.class);
    }

    /**
     * Always sets the backup-needed flag first; the hint event is posted only when the setting
     * allows it, so the flag is set even when no hint is shown.
     */
    private void checkAndShowBackupHint() {
        onChangeBackupState();
        if (Settings.getInstance().isShowBackupHint()) {
            EventBus.getDefault().post(new ShowBackupHintEvent());
        }
    }

    /**
     * Builds an OR list of chapter ids from ChapterCache for the given mode, using the Chapter_id
     * property name as the column. For chapters with ids 5 and 9 the result is "( <Chapter_id> = 5
     * OR <Chapter_id> = 9 )". When the mode has no chapters it returns "", which makes
     * searchByChapters return an empty list.
     */
    private String getChapterQueryByMode(int mode) {
        StringBuilder chapterIdQuery = new StringBuilder("( ");
        List<Chapter> chapters = ChapterCache.getInstance().getByMode(mode);
        if (chapters.isEmpty()) return "";
        if (!chapters.isEmpty()) {
            chapterIdQuery.append(TextDao.Properties.Chapter_id.name)
                    .append(" = ").append(chapters.get(0).getId());
            if (chapters.size() > 1) {
                for (int i = 1; i < chapters.size(); i++) {
                    chapterIdQuery.append(" OR ").append(TextDao.Properties.Chapter_id.name)
                            .append(" = ").append(chapters.get(i).getId());
                }
            }
        }
        chapterIdQuery.append(" )");
        return chapterIdQuery.toString();
    }

    /**
     * Counts the marked texts and spans for one chapter id through getByBookId; defer makes the
     * count run only when subscribed.
     */
    private Observable getChapterTextCountObservable(long id) {
        return Observable.defer(() -> Observable.just(getByBookId(id).size()));
    }

    /**
     * Maps AP to mode 3, NT to mode 2, and every other search type, ALL and CURRENT included, to
     * mode 1; the mode is only passed on to ChapterCache.getByMode.
     */
    private int getModeByType(SearchType type) {
        switch (type) {
            case AP:
                return 3;
            case NT:
                return 2;
        }
        return 1;
    }

    /**
     * NFD splits an accented letter into its base letter plus combining marks, and the regex drops
     * every non-ASCII char, so "café" becomes "cafe". Letters with no ASCII base are removed
     * entirely.
     */
    public static String getNormalizeWord(String w) {
        return Normalizer.normalize(w, Normalizer.Form.NFD).replaceAll("[^\\p{ASCII}]", "");
    }

    /**
     * Returns a new array of the same length, one normalized word per input word, in order.
     */
    private String[] getNormalizeWords(String[] words) {
        String[] norm = new String[words.length];
        for (int i = 0; i < words.length; i++) {
            norm[i] = getNormalizeWord(words[i]);
        }
        return norm;
    }

    /**
     * Pairs each favorite span with its parent Text, fetched by id with one readById call per
     * span.
     */
    private List<TextViewModel> getSpanAllFavorites() {
        return Stream.of(textSpanDBService.loadAllFavorites())
                .map(ts -> new TextViewModel(ts, readById(ts.getText_id())))
                .toList();
    }

    private List<TextSpan> getSpanList(long pageId, int subPageId) {
        return textSpanDBService.readByChapterIdAndChapterNum(pageId, subPageId);
    }

    /**
     * Same pairing as getSpanAllFavorites, limited to the spans the span service returns for this
     * book id.
     */
    private List<TextViewModel> getSpanTextViewModelByBook(long id) {
        return Stream.of(textSpanDBService.getBookModels(id))
                .map(ts -> new TextViewModel(ts, readById(ts.getText_id())))
                .toList();
    }

    /**
     * Same pairing, limited to the spans the span service returns for this folder id.
     */
    private List<TextViewModel> getSpanTextViewModelByFolder(long id) {
        return Stream.of(textSpanDBService.getFolderModels(id))
                .map(ts -> new TextViewModel(ts, readById(ts.getText_id())))
                .toList();
    }

    /**
     * Splits on single spaces unless wholeWord is set, in which case the whole text is one word.
     * search always passes false. Two spaces in a row produce an empty word, since "a  b" splits
     * to ["a", "", "b"]; trailing spaces produce none.
     */
    private String[] getWords(final String text, boolean wholeWord) {
        return !wholeWord ? text.split(" ") : new String[]{text};
    }

    /**
     * Sets a static flag on MainActivity, so the flag is shared process-wide rather than kept per
     * service.
     */
    private void onChangeBackupState() {
        MainActivity.NEED_SAVE_BACKUP = true;
    }

    /**
     * Gives each text the sub-list of spans whose text_id matches its id. This scans all spans
     * once per text. When spanList is empty, the texts are returned untouched.
     */
    private List<Text> pageModelsAndSpanList(List<Text> texts, List<TextSpan> spanList) {
        if (!spanList.isEmpty()) {
            for (Text text : texts) {
                text.setTextSpanList(Stream.of(spanList)
                        .filter(ts -> ts.getText_id().intValue() == text.getId().longValue()).toList());
            }
        }
        return texts;
    }

    /**
     * Turns each cursor row into a Text and keeps the cursor order. When normalize is set, a row
     * the SQL matched is kept only if the whole raw request occurs, ignoring case, in its
     * HTML-stripped text or in its Ntext. This phrase check is stricter than the per-word AND in
     * SQL. Without normalize, every row the SQL returned is kept.
     */
    private List<Text> parseModels(Cursor cursor,
                                   String[] words,
                                   boolean wholeWord,
                                   boolean normalize,
                                   String rawRequest) {
        List<Text> list = new ArrayList<>();
        // A null cursor, such as one from a failed raw query, yields an empty list.
        if (cursor == null) return list;
        // An empty cursor is closed here, because the close at the end of the loop is never
        // reached for it.
        if (cursor.getCount() < 1) {
            cursor.close();
            return list;
        }
        // Duplicates are removed so the same word is not bolded twice, because searchWords repeats
        // any word that normalization leaves unchanged. The words are bolded as typed, without the
        // SQL escapes.
        Set<String> setWords = new HashSet<>();
        for (String word : words) {
            setWords.add(word.replace("/?", "?").replace("\"\"", "\"").replace("''", "'"));
        }
        final String[] wordsUnique = setWords.toArray(new String[0]);
        // Ntext holds accent-stripped text, so it is compared with the normalized request, while
        // the HTML text is compared with the request as typed.
        final String normRawRequest = getNormalizeWord(rawRequest);
        try {
            cursor.moveToFirst();
            do {
                String text = cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Text.name));
                String ntext = cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Ntext.name));
                // A null Ntext becomes "" so the containment check and setNtext never see null.
                if (ntext == null) ntext = "";
                if (!normalize
                        || SettingsTextStyleUtil.containsIgnoreCase(Html.fromHtml(text).toString(), rawRequest)
                        || SettingsTextStyleUtil.containsIgnoreCase(ntext, normRawRequest)) {
                    final Text it = new Text();
                    it.setChapter_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_id.name)));
                    it.setChapter_num(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
                    it.setPosition(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Position.name)));
                    it.setNtext(ntext);
                    // The bolded form replaces the raw HTML before setText, so every kept row
                    // carries the highlight markup.
                    if(wordsUnique.length>0) {
                        text = SpannedUtil.replaceSearchOnBold(text, wordsUnique, wholeWord, it.getNtext());
                    }
                    it.setText(text);
                    it.setRank(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Rank.name)));
                    it.setHead(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Head.name)));
                    it.setBookmark(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark.name)));
                    it.setHighlight(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight.name)));
                    it.setNote(cursor.getString(cursor.getColumnIndexOrThrow(TextDao.Properties.Note.name)));
                    it.setBookmark_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark_date.name)));
                    it.setHighlight_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight_date.name)));
                    it.setNote_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Note_date.name)));
                    // Id is looked up by its columnName, while every other field here uses the
                    // property name.
                    it.setId(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Id.columnName)));
                    it.setBookmark_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Bookmark_folder_id.name)));
                    it.setHighlight_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Highlight_folder_id.name)));
                    it.setNote_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Note_folder_id.name)));
                    it.setUnderline(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline.name)));
                    it.setUnderline_date(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline_date.name)));
                    it.setUnderline_folder_id(cursor.getLong(cursor.getColumnIndexOrThrow(TextDao.Properties.Underline_folder_id.name)));
                    list.add(it);
                }
            } while (cursor.moveToNext());
            // An exception anywhere in the loop skips this close and the catch ends the loop, so
            // the rows built so far are returned.
            cursor.close();
        } catch (Exception err) {
        }
        return list;
    }

    /**
     * With wholeWord, builds eleven single-quoted LIKE alternatives. They match the word after a
     * space and before a space, comma, period, "?", "!", ":", ";" or ")"; after "(" and before a
     * space; at the end after a space; or at the start before a space. These patterns are
     * complete. Without wholeWord it returns the open fragment, for example ` UPPER(text) LIKE
     * "%GOD`, and the caller closes it.
     */
    private String prepareWordQuery(String column, String word, boolean wholeWord) {
        StringBuilder wordsQuery = new StringBuilder();
        wordsQuery.append(column);
        if (wholeWord) {
            wordsQuery.append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(" %'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '%(").append(word).append(" %'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(")%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(",%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(".%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append("?%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append("!%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(":%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append(";%'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '% ").append(word).append("'")
                    .append(" OR ").append(column).append(" ").append(LIKE_EMPTY).append(" '").append(word).append(" %' ");
        } else {
            wordsQuery.append(LIKE).append(word);
        }
        return wordsQuery.toString();
    }

    /**
     * Each word becomes "( UPPER(col) LIKE "%WORD%" ESCAPE '/' OR LOWER(col) LIKE "%word%" ESCAPE
     * '/' )", and the groups are joined with AND, so every word must appear. For ["Love", "God"]
     * both must occur in the row. Matching both folded forms lets either casing in the column hit.
     * Whole-word patterns come closed from prepareWordQuery and get nothing appended.
     */
    private String prepareWordsQuery(String[] words, String column, boolean wholeWord) {
        StringBuilder wordsQuery = new StringBuilder();
        for (int i = 0; i < words.length; i++) {
            // Both column expressions end with a space, so the LIKE appended by prepareWordQuery
            // stays a separate token.
            final String upperColumn = " UPPER(" + column + ") ";
            wordsQuery.append(" ( ").append(prepareWordQuery(upperColumn, words[i].toUpperCase(), wholeWord))
                    .append(wholeWord ? "" : "%\" ESCAPE '/'");
            final String lowerColumn = "LOWER(" + column + ") ";
            wordsQuery.append(" OR ").append(prepareWordQuery(lowerColumn, words[i].toLowerCase(), wholeWord))
                    .append(wholeWord ? "" : "%\" ESCAPE '/'").append(" )");
            if (i < words.length - 1) {
                // Each group ends with " )" and the next begins with " ( ", so the bare AND is
                // still spaced: "... ) AND ( ...".
                wordsQuery.append("AND");
            }
        }
        return wordsQuery.toString();
    }

    /**
     * Loads every row where at least one of the four folder ids differs from -1; any exception
     * leaves the list empty.
     */
    private List<Text> readAllList() {
        List<Text> list = new ArrayList<>();
        try {
            list = getDaoObject(getSession())
                    .queryBuilder().whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1)
                    ).list();
        } catch (Exception err) {
        }
        return list;
    }

    /**
     * Keys each marked text by id, so there is one TextSync per row.
     */
    private Map<Long, TextSync> readAllSyncMap() {
        List<Text> list = readAllList();
        Map<Long, TextSync> map = new HashMap<>();

        for (Text it : list) {
            map.put(it.getId(), new TextSync(it));
        }
        return map;
    }


    /**
     * The WHERE clause is (text-column match OR Ntext match), then the tag-ignoring clause from
     * SqlHtmlTagUtil, then head == 0. An exception while querying or parsing gives an empty list.
     */
    private List<Text> searchAll(String[] words, String column, boolean isWholeWord, boolean normalize, String rawRequest) {
        StringBuilder sqlRequest = new StringBuilder();
        sqlRequest.append(SELECT_ALL_FROM).append("texts")
                .append(WHERE);
        String queryWord = prepareWordsQuery(words, column, isWholeWord);

        String[] wordsNorm = getNormalizeWords(words);
        String queryWordN = prepareWordsQuery(wordsNorm, TextDao.Properties.Ntext.name, isWholeWord);

        sqlRequest.append("(").append(queryWord).append(" OR ").append(queryWordN).append(")");
        sqlRequest.append(SqlHtmlTagUtil.getIgnoreTagsAndAttributeQuery(column, words));
        sqlRequest.append(" AND head == 0");
        try {
            // Joins the typed and normalized words for bolding. For ["Mose"] this gives ["Mose",
            // "Mose"], and parseModels then drops the repeat.
            String[] searchWords = Stream.of(new String[][]{words, wordsNorm}).flatMap(ss -> Stream.of(ss)).toArray(String[]::new);
            return parseModels(rawQuery(sqlRequest.toString(), null), searchWords, isWholeWord, normalize, rawRequest);
        } catch (Exception error) {

        }
        return new ArrayList<>();
    }

    /**
     * Same query shape as searchAll, with the chapter condition ANDed in. There is no try/catch
     * here, so a failing rawQuery reaches the caller; inside searchObservable that becomes
     * onError.
     */
    private List<Text> searchByChapters(String[] words, String column, String chapterCond, boolean isWholeWord, boolean normalize, String rawRequest) {
        StringBuilder sqlRequest = new StringBuilder();
        sqlRequest.append(SELECT_ALL_FROM).append("texts")
                .append(WHERE);
        // An empty condition means the mode has no chapters, so no query is run.
        if (TextUtils.isEmpty(chapterCond)) return new ArrayList<>();

        String queryWord = prepareWordsQuery(words, column, isWholeWord);
        String[] wordsNorm = getNormalizeWords(words);
        String queryWordN = prepareWordsQuery(wordsNorm, TextDao.Properties.Ntext.name, isWholeWord);


        sqlRequest.append("(").append("(").append(queryWord).append(" OR ").append(queryWordN).append(")").append(")");
        sqlRequest.append(" AND ").append(chapterCond);

        sqlRequest.append(" AND ").append("head == 0").append(SqlHtmlTagUtil.getIgnoreTagsAndAttributeQuery(column, words));
        String[] searchWords = Stream.of(new String[][]{words, wordsNorm}).flatMap(ss -> Stream.of(ss)).toArray(String[]::new);
        return parseModels(rawQuery(sqlRequest.toString(), null), searchWords, isWholeWord, normalize, rawRequest);
    }

    /**
     * For each chapter, the count is computed and emitted synchronously, in list order, before
     * onComplete. Chapters with zero marked items are skipped. Each emitted model is a new
     * ChapterViewModel carrying the count.
     */
    public Observable chapterCountObservable(List<ChapterViewModel> list) {
        return Observable.create(e -> {
            for (ChapterViewModel vm : list) {
                getChapterTextCountObservable(vm.getChapter().getId())
                        .filter(c -> (Integer) c > 0)
                        .subscribe(c -> e.onNext(new ChapterViewModel(vm.getChapter(), (Integer) c)));
            }
            e.onComplete();
        });
    }

    /**
     * Removes only the spans in the folder; folder ids stored on Text rows are left as they are.
     */
    public void deleteAllSpanByFolderId(long id) {
        onChangeBackupState();
        textSpanDBService.deleteAll(textSpanDBService.getFolderModels(id));
    }

    /**
     * Uses the folder's server_id, or 0 when it is null, as the id, and emits only folders holding
     * at least one item.
     */
    public Observable folderCountObservable(List<FolderViewModel> list) {
        return Observable.create(e -> {
            for (int i = 0; i < list.size(); i++) {
                int count = getByFolderId(list.get(i).getFolder().getServer_id() != null
                        ? list.get(i).getFolder().getServer_id() : 0).size();
                if (count >= 1) e.onNext(new FolderViewModel(list.get(i), count));
            }
            e.onComplete();
        });
    }

    /**
     * greenDAO ANDs the whereOr group with the Chapter_id condition, so only marked texts of this
     * chapter id match. Spans for the id are added and the whole list is sorted with
     * TextViewModelComparator. If the text query fails, only the span entries are returned.
     */
    public List<TextViewModel> getByBookId(long bookId) {
        List<Text> list = new ArrayList<>();
        try {
            list = getDaoObject(getSession())
                    .queryBuilder().whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1)
                    ).where(TextDao.Properties.Chapter_id.eq(bookId)).list();
        } catch (Exception err) {
        }
        List<TextViewModel> vmList = Stream.of(list).collect(new TextCollector());
        vmList.addAll(getSpanTextViewModelByBook(bookId));
        Collections.sort(vmList, new TextViewModelComparator());
        return vmList;
    }

    /**
     * Texts that have this id in any of the four folder ids are collected with the folder-aware
     * TextCollector, then the folder's spans are appended and everything is sorted.
     */
    public List<TextViewModel> getByFolderId(long id) {
        List<TextViewModel> list = Stream.of(getTextByFolderId(id)).collect(new TextCollector(id));
        list.addAll(getSpanTextViewModelByFolder(id));
        Collections.sort(list, new TextViewModelComparator());
        return list;
    }

    /**
     * GROUP BY chapter_num yields one row per distinct chapter number for this chapter id, and
     * only those numbers are returned. The finally block closes the cursor on every path, the
     * early return included.
     */
    public List<Integer> getChapterTextList(long id) {
        StringBuilder sqlRequest = new StringBuilder();
        sqlRequest.append(SELECT_ALL_FROM).append("texts")
                .append(WHERE)
                .append(TextDao.Properties.Chapter_id.name).append("=").append(Long.toString(id))
                .append(" GROUP BY ").append(TextDao.Properties.Chapter_num.name);
        List<Integer> list = new ArrayList<>();
        Cursor cursor = rawQuery(sqlRequest.toString(), null);
        try {
            if (cursor == null || cursor.isClosed() || cursor.getCount() < 1)
                return list;
            cursor.moveToFirst();
            do {
                list.add(cursor.getInt(cursor.getColumnIndexOrThrow(TextDao.Properties.Chapter_num.name)));
            } while (cursor.moveToNext());
        } catch (Exception err) {
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    public Observable getChapterTextListObservable(long id) {
        return Observable.defer(() -> Observable.just(getChapterTextList(id)));
    }

    /**
     * Returns position and rank of the non-head rows for one chapter id and number, using bound
     * parameters. The caller owns the returned cursor and must close it.
     */
    public Cursor getContentTextCursor(long pageId, int subPageId) {
        try {
            return rawQuery(
                    "SELECT " + TextDao.Properties.Position.columnName + ", " + TextDao.Properties.Rank.columnName
                            + " FROM texts WHERE " + TextDao.Properties.Chapter_id.columnName + " = ?"
                            + " AND " + TextDao.Properties.Chapter_num.columnName + " = ?"
                            + " AND " + TextDao.Properties.Head.columnName + " = ?",
                    new String[]{Long.toString(pageId), Integer.toString(subPageId), Integer.toString(0)});
        } catch (Exception err) {
            // On failure the caller gets a cursor with no columns and no rows instead of null.
            return new MatrixCursor(new String[0]);
        }

    }

    public Observable getContentTextCursorObservable(long pageId, int subPageId) {
        return Observable.defer(() -> Observable.just(getContentTextCursor(pageId, subPageId)));
    }

    @Override
    protected AbstractDao<Text, Long> getDaoObject(DaoSession session) {
        return session.getTextDao();
    }

    /**
     * Returns up to count rows with head 0 in ascending id order, or an empty list on error.
     */
    public List<Text> getFirstText(int count) {
        List<Text> texts = new ArrayList<>();
        try {
            texts = getDaoObject(getSession())
                    .queryBuilder()
                    .where(TextDao.Properties.Head.eq(0))
                    .limit(count)
                    .orderAsc(TextDao.Properties.Id)
                    .list();
        } catch (Exception err) {
        }
        return texts;
    }

    public Single getFirstTextObservable(int count) {
        return Single.defer(() -> Single.just(getFirstText(count)));
    }

    /**
     * Returns every row of the chapter id and number, head rows included, with no explicit order;
     * it returns an empty list on error.
     */
    public List<Text> getPageModels(long pageId, int subPageId) {
        try {
            return getDaoObject(getSession()).queryBuilder()
                    .where(TextDao.Properties.Chapter_id.eq(pageId),
                            TextDao.Properties.Chapter_num.eq(subPageId)
                    ).list();
        } catch (Exception err) {
        }
        return new ArrayList<>();
    }

    /**
     * Each callable emits once at subscription, and zip combines the texts with the spans of the
     * same page.
     */
    public Observable getPageModelsObservable(long pageId, int subPageId) {
        return Observable.zip(
                Observable.fromCallable(() -> getPageModels(pageId, subPageId)),
                Observable.fromCallable(() -> getSpanList(pageId, subPageId)),
                (texts, spans) -> pageModelsAndSpanList(texts, spans));
    }

    /**
     * Resolves the chapter from the page position in the cache and returns null when none is
     * found. The texts are loaded by the chapter's own number; subPosition is only passed to the
     * SoundModel constructor.
     */
    public SoundModel getSoundModel(int position, int subPosition) {
        Chapter chapter = ChapterCache.getInstance().getByPagePosition(position);
        if (chapter == null) {
            return null;
        }
        SoundModel soundModel = new SoundModel(position, subPosition);
        soundModel.setChapter(chapter.getTitle());
        soundModel.setSubChapter(chapter.getNum());
        soundModel.setTextList(getPageModels(chapter.getId(), chapter.getNum()));
        return soundModel;
    }

    /**
     * Matches a row when any one of its four folder ids equals id.
     */
    public List<Text> getTextByFolderId(long id) {
        List<Text> list = new ArrayList<>();
        try {
            list = getDaoObject(getSession())
                    .queryBuilder().whereOr(TextDao.Properties.Bookmark_folder_id.eq(id),
                            TextDao.Properties.Highlight_folder_id.eq(id),
                            TextDao.Properties.Note_folder_id.eq(id),
                            TextDao.Properties.Underline_folder_id.eq(id)
                    ).list();
        } catch (Exception err) {
        }
        return list;
    }

    /**
     * Marked texts and all favorite spans are merged into one list sorted by
     * TextViewModelComparator.
     */
    public List<TextViewModel> loadAllFavorites() {
        List<TextViewModel> vmList = Stream.of(loadAllFavoritesModels()).collect(new TextCollector());
        vmList.addAll(getSpanAllFavorites());
        Collections.sort(vmList, new TextViewModelComparator());
        return vmList;
    }

    /**
     * Runs the same query as readAllList: rows with at least one folder id other than -1.
     */
    public List<Text> loadAllFavoritesModels() {
        List<Text> list = new ArrayList<>();
        try {
            list = getDaoObject(getSession())
                    .queryBuilder().whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1)
                    ).list();
        } catch (Exception err) {
        }
        return list;
    }

    /**
     * Converts each marked row into a TextSync, one per row.
     */
    public List<TextSync> readAllSyncList() {
        return Stream.of(readAllList()).map(TextSync::new).toList();
    }

    public Observable readAllSyncMapObservable() {
        return Observable.defer(() -> Observable.just(readAllSyncMap()));
    }


    /**
     * Step one clears every mark on all texts that have a folder mark, and saves them. Step two
     * applies the sync values by id. Sync entries whose id has no row are ignored. For duplicate
     * ids the last entry wins. Both steps run in one transaction, so an exception undoes the
     * clearing and stops the rest silently.
     */
    public void rewrite(List<TextSync> syncs) {
        getSession().getDatabase().beginTransaction();
        try {
            List<Text> list = getDaoObject(getSession())
                    .queryBuilder()
                    .whereOr(TextDao.Properties.Bookmark_folder_id.notEq(-1),
                            TextDao.Properties.Highlight_folder_id.notEq(-1),
                            TextDao.Properties.Note_folder_id.notEq(-1),
                            TextDao.Properties.Underline_folder_id.notEq(-1)
                    ).list();
            // Clearing and saving every marked row first means that texts missing from syncs end
            // up with no marks.
            TextService.clearAllType(list);
            saveAll(list);
            // Only rows whose ids appear in syncs are reloaded, so the loaded list skips ids that
            // have no row.
            List<Long> ids = Stream.of(syncs).map(TextSync::getId).toList();
            list = getDaoObject(getSession())
                    .queryBuilder()
                    .where(TextDao.Properties.Id.in(ids))
                    .list();

            Map<Long, TextSync> syncsMap = new HashMap<>();
            for (TextSync ts : syncs) {
                syncsMap.put(ts.getId(), ts);
            }

            for(Text t : list){
               TextSync ts = syncsMap.get(t.getId());
               if(ts!=null){
                   t.setBookmark(ts.getBookmark());
                   t.setHighlight(ts.getHighlight());
                   t.setNote(ts.getNote());
                   t.setUnderline(ts.getUnderline());
                   t.setBookmark_date(ts.getBookmarkDate());
                   t.setHighlight_date(ts.getHighlightDate());
                   t.setNote_date(ts.getNoteDate());
                   t.setUnderline_date(ts.getUnderlineDate());
                   t.setBookmark_folder_id(ts.getBookmarkFolderId());
                   t.setHighlight_folder_id(ts.getHighlightFolderId());
                   t.setNote_folder_id(ts.getNoteFolderId());
                   t.setUnderline_folder_id(ts.getUnderlineFolderId());
               }
            }
            // Each saveAll here also sets the backup flag and may post the hint event, even if the
            // transaction later rolls back.
            saveAll(list);
            // This line is reached only when no exception occurred; without it, endTransaction
            // rolls back both saves.
            getSession().getDatabase().setTransactionSuccessful();
        } catch (Exception error) {
        } finally {
            getSession().getDatabase().endTransaction();
        }
    }

    /**
     * Every bulk save, including the two in rewrite, ends by calling checkAndShowBackupHint.
     */
    @Override
    public void saveAll(List<Text> entities) {
        super.saveAll(entities);
        checkAndShowBackupHint();
    }

    /**
     * Records the search type in SearchCache, escapes the query and splits it into words. For ALL,
     * no chapter filter is used. For CURRENT, the filter is the current chapter's id. For other
     * types, the filter is the chapter list of the type's mode. The unescaped query is what
     * parseModels checks rows against.
     */
    public List<Text> search(String rawQuery, SearchType searchType, boolean normalize, boolean isWholeWord) {
        SearchCache.getInstance().setSearchType(searchType);
        // "?" is prefixed with "/" to match the ESCAPE '/' clause. Double quotes are doubled
        // because plain patterns sit in a double-quoted literal. Single quotes are doubled for the
        // single-quoted whole-word patterns. e.g. `a"b` becomes `a""b`. Rows are checked against
        // the query as typed.
        String rawRequest = rawQuery
                .replace("?", "/?")
                .replace("\"", "\"\"")
                .replace("'", "''");
        final String[] words = getWords(rawRequest, false);
        String column = TextDao.Properties.Text.name;
        List<Text> list;
        if (searchType == SearchType.ALL)
            list = searchAll(words, column, isWholeWord, normalize, rawQuery);
        else if (searchType == SearchType.CURRENT) {
            String chapterCond = TextDao.Properties.Chapter_id.name + " = " + ChapterCache.getInstance().getCurrentChapter().getId();
            list = searchByChapters(words, column, chapterCond, isWholeWord, normalize, rawQuery);
        } else {
            String chapterCond = getChapterQueryByMode(getModeByType(searchType));
            list = searchByChapters(words, column, chapterCond, isWholeWord, normalize, rawQuery);
        }
        return list;
    }

    /**
     * defer runs the search only on subscription, so an exception thrown by search reaches the
     * subscriber as onError.
     */
    public Observable searchObservable(String rawQuery, SearchType searchType, boolean normalize, boolean isWholeWord) {
        return Observable.defer(() -> Observable.just(search(rawQuery, searchType, normalize, isWholeWord)));
    }
}
