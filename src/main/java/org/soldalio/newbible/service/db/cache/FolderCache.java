/*
 * Maps folder server id to Folder so getNameById can return a title, or an empty string when the
 * id is absent. Entries are written only by setNewModels and setNewViewModels, each of which first
 * empties the map, so the last list passed wins. getNameById and init call FolderDBService.readAll
 * and discard its result.
 */
package org.soldalio.newbible.service.db.cache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.soldalio.newbible.dao.model.Folder;
import org.soldalio.newbible.model.FolderViewModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.FolderDBService;

public class FolderCache {
    private Map<Long, Folder> folderMap;

    private FolderCache() {
    }

    private void checkMap(){
        if (folderMap == null) {
            folderMap = new HashMap<>();
        }
    }

    /**
     * Afterwards folderMap is always a new empty HashMap.
     */
    private void cleanMap(){
        if(folderMap!=null) {
            folderMap.clear();
        }
        folderMap = null;
        folderMap = new HashMap<>();
        checkMap();
    }

    public static FolderCache getInstance() {
        return FolderCache.SingletonHelper.INSTANCE;
    }

    public String getNameById(long id){
        checkMap();

        if (folderMap.isEmpty()) {
            FolderDBService service = DaoServiceFactory.getInstance().getService(FolderDBService.class);
            service.readAll();
        }

        if (folderMap.containsKey(id)) {
            return folderMap.get(id).getTitle();
        }
        return "";
    }

    /**
     * Starts readAll on a new thread and returns at once.
     */
    public void init(){
        checkMap();
        Thread thread  = new Thread(()->{
            FolderDBService folderDBService = DaoServiceFactory.getInstance().getService(FolderDBService.class);
            folderDBService.readAll();
        });
        thread.start();
    }

    /**
     * Keyed by getServer_id; for duplicate server ids the later folder replaces the earlier.
     */
    public void setNewModels(List<Folder> folderList){
        cleanMap();
        for (Folder folder : folderList) {
            folderMap.put(folder.getServer_id(),folder);
        }
    }

    public void setNewViewModels(List<FolderViewModel> viewModels){
        cleanMap();
        for (FolderViewModel model : viewModels) {
            if(folderMap==null){
                folderMap = new HashMap<>();
            }
            folderMap.put(model.getFolder().getServer_id(),model.getFolder());
        }
    }
    private static class SingletonHelper {
        private static final FolderCache INSTANCE = new FolderCache();
    }
}
