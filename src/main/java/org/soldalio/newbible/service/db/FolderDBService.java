/*
 * Stores folders and keeps FolderCache in step with the stored rows. readAll returns a synthetic
 * default folder with id 0, which is built on each call and never saved, followed by the stored
 * folders sorted by name, and it pushes that list into the cache. The save and delete paths call
 * readAll after writing, and rewrite does so when its transaction succeeds. Deleting a folder
 * first clears that folder's marks on texts through TextDBService, then removes its spans, then
 * removes the row. The Observable wrappers run their work at subscription, except saveObservable,
 * which saves when it is called.
 */
package org.soldalio.newbible.service.db;

import com.annimon.stream.Stream;
import com.bible.amplifiedbible.R;

import io.reactivex.Observable;
import io.reactivex.Single;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.BaseApplication;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.dao.model.Text;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.model.comparator.FolderNameComparator;
import org.soldalio.newbible.model.comparator.FolderViewComparator;
import org.soldalio.newbible.service.db.cache.FolderCache;

public class FolderDBService extends BaseDBService<Folder, Long> {

    //===============================
    // Variables
    //===============================

    private TextDBService textDBService;

    //===============================
    // Constructors
    //===============================

    protected FolderDBService(DaoSession daoSession) {
        super(daoSession);
        // The text service is needed only by deleteFolder, which clears text marks that point at a
        // folder.
        textDBService = DaoServiceFactory.getInstance().getService(TextDBService.class);
    }

    //===============================
    // Override method
    //===============================

    @Override
    protected AbstractDao<Folder, Long> getDaoObject(DaoSession session) {
        return session.getFolderDao();
    }

    /**
     * The default folder always stays first and is not sorted with the others. As a side effect,
     * every call replaces the folder list held in FolderCache.
     */
    @Override
    public List<Folder> readAll() {
        List<Folder> result = new ArrayList<>();
        result.add(getDefFolder());
        // The stored list is sorted in place by FolderNameComparator before it is appended after
        // the default folder.
        List<Folder> folders = super.readAll();
        Collections.sort(folders, new FolderNameComparator());
        result.addAll(folders);
        FolderCache.getInstance().setNewModels(result);
        return result;
    }

    @Override
    public Folder readById(long id) {
        // Id 0 never reaches the database and always gets a freshly built default folder.
        if (id == 0) return getDefFolder();
        return super.readById(id);
    }

    //===============================
    // Private method
    //===============================

    private Folder getDefFolder() {
        // A new instance is built on every call, so its date_create is the current time and
        // differs between calls.
        Folder defFolder = new Folder();
        defFolder.setId(0L);
        defFolder.setDate_create(System.currentTimeMillis());
        defFolder.setFix(true);
        defFolder.setTitle(BaseApplication.getContext().getResources().getString(R.string.default_folder_title));
        defFolder.setServer_id(0L);
        return defFolder;
    }

    private FolderViewModel getDefFolderView() {
        return new FolderViewModel(getDefFolder(), 0, true);
    }

    /**
     * Clears only the marks whose own folder id matches, because one text can carry marks from
     * several folders. For example, a text bookmarked in folder 5 and highlighted in folder 7
     * keeps its highlight when folder 5 is cleared.
     */
    private void clearFolderModels(long folder_id, List<Text> textModels) {
        for (Text model : textModels) {
            if (model.isBookmark() && model.getBookmark_folder_id() == folder_id)
                model.clearBookmark();
            if (model.isNote() && model.getNote_folder_id() == folder_id)
                model.clearNote();
            if (model.isHighlight() && model.getHighlight_folder_id() == folder_id)
                model.clearColor();
            if (model.isUnderline() && model.getUnderline_folder_id() == folder_id)
                model.clearUnderline();
        }
    }

    /**
     * Builds the list of folder views. Unlike readAll, the default view here is sorted together
     * with the stored folders, so its position depends on FolderViewComparator.
     */
    private List<FolderViewModel> getModels() {

        List<FolderViewModel> result = new ArrayList<>();

        // add def folder
        result.add(getDefFolderView());

        // add other folder
        result.addAll(Stream.of(super.readAll())
                .map(folderModel -> new FolderViewModel(folderModel))
                .toList());

        // sort view models
        Collections.sort(result, new FolderViewComparator());

        // The view list is cached apart from the plain folder list that readAll stores.
        FolderCache.getInstance().setNewViewModels(result);

        return result;
    }

    private long deleteFolder(Folder folderModel) {
        if (folderModel == null)
            return -1;

        // Texts refer to folders by server_id, not by row id, so the server id is used to find and
        // clear them. That same value is returned, and -1 is returned for a null folder.
        long folder_id = folderModel.getServer_id();

        // clear field
        List<Text> textModels = textDBService.getTextByFolderId(folder_id);
        clearFolderModels(folder_id, textModels);
        // The cleared texts are saved before spans and the folder row are deleted.
        textDBService.saveAll(textModels);

        // delete spans
        textDBService.deleteAllSpanByFolderId(folder_id);

        super.delete(folderModel);
        // Refreshes the cached folder list after the delete.
        readAll();

        return folder_id;
    }

    /**
     * The map is keyed by server_id and holds only stored folders, not the default one. Folders
     * sharing a server_id collapse to the one read last.
     */
    private Map<Long, Folder> readAllMap() {
        List<Folder> folders = readAllList();
        Map<Long, Folder> result = new HashMap<>();

        for (Folder folder : folders) {
            result.put(folder.getServer_id(), folder);
        }

        // Called only to refresh the cache; its result is not used.
        readAll();

        return result;
    }

    //===============================
    // Public method
    //===============================

    public long saveByResult(String folderName) {
        // Builds a new folder from a name. The server_id set here is replaced by the overload,
        // because the new folder has no id yet.
        Folder folder = new Folder();
        folder.setFix(true);
        folder.setDate_create(System.currentTimeMillis());
        folder.setServer_id(System.currentTimeMillis());
        folder.setTitle(folderName);
        long result = saveByResult(folder);

        // The overload already refreshed the cache, so readAll runs twice on this path.
        readAll();
        return result;
    }

    /**
     * date_create is reset on every save, updates included. Only a folder with a null id or an id
     * below 1 gets a new clock-based server_id, so an existing folder keeps the one its texts
     * point to.
     */
    public long saveByResult(Folder model) {
        model.setDate_create(System.currentTimeMillis());
        if (model.getId() == null || model.getId() < 1)
            model.setServer_id(System.currentTimeMillis());

        long result = super.saveByResult(model);

        readAll();

        return result;
    }

    /**
     * Any read exception yields an empty list. The default folder is not added and the cache is
     * not touched.
     */
    public List<Folder> readAllList() {
        try {
            return super.readAll();
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }

    /**
     * Replaces every row in one transaction, so a failed save keeps the old rows. Exceptions are
     * swallowed, and the cache is refreshed only if both steps succeed.
     */
    public void rewrite(List<Folder> folders) {
        try {
            getSession().runInTx(() -> {
                super.deleteAll();
                super.saveAll(folders);
            });
            readAll();
        } catch (Exception e) {
        }
    }

    //===============================
    // Observable method
    //===============================

    public Observable getModelsObservable() {
        // getModels runs at each subscription, so every subscriber triggers a fresh database read.
        return Observable.defer(() -> Observable.just(getModels()));
    }

    public Single deleteFolderObservable(Folder folderModel) {
        // The delete runs at subscription, not when this method is called.
        return Single.defer(() -> Single.just(deleteFolder(folderModel)));
    }

    public Observable readAllMapObservable() {
        return Observable.defer(() -> Observable.just(readAllMap()));
    }

    public Observable saveObservable(String folderName) {
        // The save happens at once when this method is called. Only the computed position is
        // deferred.
        long folder_id = saveByResult(folderName);

        // position of the saved folder in the sorted list
        List<Folder> folders = readAll();
        int position = 0;
        for (int n = 0; n < folders.size(); n++) {
            // The index counts the default folder at position 0. With stored folders A and C,
            // saving B gives [default, A, B, C] and position 2. If no match is found, the position
            // stays 0.
            if (folders.get(n).getId() == folder_id) {
                position = n;
                break;
            }
        }
        // The value is copied into a final local so the lambda can capture it.
        int result = position;

        return Observable.defer(() -> Observable.just(result));
    }

}
