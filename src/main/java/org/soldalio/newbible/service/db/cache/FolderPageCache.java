/*
 * Keeps one shared list of TextViewModel, loaded as all favorites, one folder or one book and
 * sorted with ChapterTextComparator. Each load replaces that list; getPageModels then filters it
 * into a new sorted list without changing it. The public methods wrap the work in defer, so the
 * database call runs on subscription. Before any load, getPageModelsSingle returns an empty list.
 */
package org.soldalio.newbible.service.db.cache;

import com.annimon.stream.Stream;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.soldalio.newbible.model.ActionType;
import org.soldalio.newbible.model.TextViewModel;
import org.soldalio.newbible.model.comparator.ChapterTextComparator;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.ColorUtil;

public class FolderPageCache {
    private List<TextViewModel> textViewModels;

    private FolderPageCache() {
    }

    /**
     * Builds the chapter title, a space and the text's chapter number, for example "Psalms 23",
     * and checks a case-insensitive substring, so "alms 2" matches. A null or empty search lets
     * every model through.
     */
    private boolean filterBySearch(TextViewModel model, String search) {
        boolean result = true;
        if (search != null && !search.isEmpty()) {
            String compareText = ChapterCache.getInstance().getChapterNameById(model.getText().getChapter_id()) + " " + model.getText().getChapter_num();
            if (compareText.toLowerCase().startsWith(search.toLowerCase()) || compareText.toLowerCase().contains(search.toLowerCase())) {
                return true;
            }
            return false;
        }
        return result;
    }

    /**
     * The model's own action type is used, or its span's when that is null. A non-COLOR type
     * passes on equality alone. For COLOR, a span-only model must have the span colour equal to
     * ColorUtil.getColorByPosition(color); otherwise the text must be highlighted with highlight
     * equal to color.
     */
    private boolean filterByType(TextViewModel model, ActionType actionType, int color) {
        ActionType type = model.getActionType() == null ?
                model.getTextSpan().getActionType() :
                model.getActionType();

        boolean result = true;

        if (type == actionType && actionType != ActionType.COLOR) {
            return result;
        }
        if (actionType == ActionType.COLOR && type == actionType) {
            if (model.getActionType() == null) {
                if (model.getTextSpan().getActionColor() != ColorUtil.getColorByPosition(color)) {
                    result = false;
                }
            } else {
                if (!model.getText().isHighlight() || model.getText().getHighlight() != color) {
                    result = false;
                }
            }
        } else {
            result = false;
        }
        return result;
    }

    public static FolderPageCache getInstance() {
        return FolderPageCache.SingletonHelper.INSTANCE;
    }

    /**
     * With search true only the text filter runs; otherwise the type filter runs too. Either way
     * the cached list is left untouched.
     */
    private List<TextViewModel> getPageModels(boolean search, ActionType type, int color, String searchText) {
        if (textViewModels == null) {
            textViewModels = new ArrayList<>();
        }
        List<TextViewModel> models = new ArrayList<>();
        if (search) {
            models = Stream.of(textViewModels)
                    .filter((item) -> filterBySearch(item, searchText))
                    .toList();
        } else {
            models = Stream.of(textViewModels)
                    .filter((item) -> filterByType(item, type, color))
                    .filter((item) -> filterBySearch(item, searchText))
                    .toList();
        }
        Collections.sort(models, new ChapterTextComparator());
        return models;
    }

    /**
     * Replaces the shared list and returns that same list, so a caller holds the cache's own list
     * rather than a copy.
     */
    private List<TextViewModel> loadAllFavorites() {
        TextDBService dbService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        this.textViewModels = dbService.loadAllFavorites();

        if (this.textViewModels == null) {
            this.textViewModels = new ArrayList<>();
        }
        Collections.sort(this.textViewModels, new ChapterTextComparator());
        return this.textViewModels;
    }

    private List<TextViewModel> loadModelsByBookId(long id) {
        TextDBService dbService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        this.textViewModels = dbService.getByBookId(id);

        if (this.textViewModels == null) {
            this.textViewModels = new ArrayList<>();
        }
        Collections.sort(this.textViewModels, new ChapterTextComparator());
        return this.textViewModels;
    }

    private List<TextViewModel> loadModelsByFolderId(long folderId) {
        TextDBService dbService = DaoServiceFactory.getInstance().getService(TextDBService.class);
        this.textViewModels = dbService.getByFolderId(folderId);

        if (this.textViewModels == null) {
            this.textViewModels = new ArrayList<>();
        }
        Collections.sort(this.textViewModels, new ChapterTextComparator());
        return this.textViewModels;
    }

    /**
     * Clearing first also empties any list a load method returned earlier, since they hand out the
     * cached list itself. isFavorite wins over isFolder; with neither, folderId is used as a book
     * id. The new Object is returned only so the observable emits one item.
     */
    private Object reload(long folderId, boolean isFolder, boolean isFavorite) {
        if (this.textViewModels != null) {
            this.textViewModels.clear();
        }

        if (isFavorite) {
            loadAllFavorites();
        } else if (isFolder) {
            loadModelsByFolderId(folderId);
        } else {
            loadModelsByBookId(folderId);
        }
        return new Object();
    }

    /**
     * Filtering runs on subscription, so it sees whatever the last load stored.
     */
    public Single<List<TextViewModel>> getPageModelsSingle(boolean search, ActionType type, int color, String searchText) {
        return Single.defer(() -> Single.just(getPageModels(search, type, color, searchText)));
    }

    public Single<List<TextViewModel>> loadAllFavoritesObservable() {
        return Single.defer(() -> Single.just(loadAllFavorites()));
    }

    public Single<List<TextViewModel>> loadModelsByBookIdObservable(long id) {
        return Single.defer(() -> Single.just(loadModelsByBookId(id)));
    }

    public Single<List<TextViewModel>> loadModelsByFolderIdObservable(long id) {
        return Single.defer(() -> Single.just(loadModelsByFolderId(id)));
    }

    public Observable<Object> reloadObservable(long id, boolean isFolder, boolean isFavorite) {
        return Observable.defer(() -> Observable.just(reload(id, isFolder, isFavorite)));
    }

    private static class SingletonHelper {
        private static final FolderPageCache INSTANCE = new FolderPageCache();
    }
}
