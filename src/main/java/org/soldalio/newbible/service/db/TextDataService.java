package org.soldalio.newbible.service.db;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.util.RxUtil;

/**
 * This is a static single-chapter cache of page models, keyed by chapter number and module id.
 */
public abstract class TextDataService {


    private static int chapterNum;
    private static long chapterId;
    private static List list;

    /**
     * The value -1 marks the key as empty, so no real request matches it.
     */
    private static void clear() {
        chapterNum = -1;
        chapterId = -1;
        if (list != null) {
            list.clear();
        }
        list = null;
    }

    public static void doLoadPageModels(long moduleTextServerId, int chapterNum) {
        clear();
        TextDataService.chapterNum = chapterNum;
        TextDataService.chapterId = moduleTextServerId;
        TextDBService service = DaoServiceFactory.getInstance().getService(TextDBService.class);
        service.getPageModelsObservable(moduleTextServerId, chapterNum)
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(pageModels -> {
                    // A later request for another chapter keeps its own key; this result is dropped.
                    if (TextDataService.chapterNum == chapterNum && TextDataService.chapterId == moduleTextServerId) {
                        list = (List) pageModels;
                    }
                });
    }

    /**
     * Until the background load finishes, list is null and the database is queried. A cache hit
     * returns a copy, so callers cannot change the cached list.
     */
    public static Observable getTextListObservable(long moduleTextServerId, int chapterNum) {
        if (TextDataService.chapterNum != chapterNum || TextDataService.chapterId != moduleTextServerId
                || list == null || list.isEmpty()) {
            TextDBService service = DaoServiceFactory.getInstance().getService(TextDBService.class);
            return service.getPageModelsObservable(moduleTextServerId, chapterNum);
        }
        return Observable.just(new ArrayList<>(list));
    }
}
