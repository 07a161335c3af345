/*
 * Keeps one chapter's page models in static fields. doLoadPageModels loads them in the background,
 * and getTextListObservable returns a copy when the requested key matches, or otherwise queries
 * TextDBService directly.
 */
package org.soldalio.newbible.service.db;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.List;

import org.soldalio.newbible.util.RxUtil;

/**
 * This is a static single-chapter cache of page models, keyed by chapter id and chapter number.
 */
public abstract class TextDataService {


    private static int chapterNum;
    private static long chapterId;
    private static List list;

    /**
     * A key of −1 for both fields marks that no chapter is cached.
     */
    private static void clear() {
        chapterNum = -1;
        chapterId = -1;
        if (list != null) {
            list.clear();
        }
        list = null;
    }

    public static void doLoadPageModels(long chapterId, int chapterNum) {
        clear();
        // The key is set before the load starts, so a later call can replace it while this load is
        // still running.
        TextDataService.chapterNum = chapterNum;
        TextDataService.chapterId = chapterId;
        TextDBService service = DaoServiceFactory.getInstance().getService(TextDBService.class);
        service.getPageModelsObservable(chapterId, chapterNum)
                .compose(RxUtil.applyBgSchedulers())
                .subscribe(pageModels -> {
                    // A later request for another chapter keeps its own key; this result is dropped.
                    if (TextDataService.chapterNum == chapterNum && TextDataService.chapterId == chapterId) {
                        list = (List) pageModels;
                    }
                });
    }

    public static Observable getTextListObservable(long chapterId, int chapterNum) {
        // A key mismatch or an empty cache falls back to a direct query whose result is not stored
        // here.
        if (TextDataService.chapterNum != chapterNum || TextDataService.chapterId != chapterId
                || list == null || list.isEmpty()) {
            TextDBService service = DaoServiceFactory.getInstance().getService(TextDBService.class);
            return service.getPageModelsObservable(chapterId, chapterNum);
        }
        // A new list is returned so callers cannot alter the cached one.
        return Observable.just(new ArrayList<>(list));
    }
}
