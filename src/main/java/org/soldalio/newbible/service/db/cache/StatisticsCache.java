/*
 * Caches statistics header models under keys 0, 1 and 2, read from StatisticsDBService by
 * updateAll, updateOld and updateNew. updateHeaderCache starts the three reads together with no
 * order between them; each one writes its key when it arrives, and a failed read leaves the
 * previous entry. getStatisticsHeaderModel returns null for a key not yet loaded. The service is
 * fetched once, when the instance is first created.
 */
package org.soldalio.newbible.service.db.cache;

import io.reactivex.schedulers.Schedulers;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.soldalio.newbible.model.StatisticsHeaderModel;
import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.StatisticsDBService;

public class StatisticsCache {
    private StatisticsDBService service;
    private Map<Integer, StatisticsHeaderModel> headersMap;

    private StatisticsCache() {
        this.service = DaoServiceFactory.getInstance().getService(StatisticsDBService.class);
        // The three loads write from io threads while the UI reads.
        this.headersMap = new ConcurrentHashMap<>();
    }

    public static StatisticsCache getInstance() {
        return StatisticsCache.SingletonHelper.INSTANCE;
    }

    private void updateAll() {
        this.service.readHeaderObservable(0).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(model -> {
            this.headersMap.put(0, model);
        }, throwable -> {
        });
    }

    private void updateNew() {
        this.service.readHeaderObservable(2).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(model -> {
            this.headersMap.put(2, model);
        }, throwable -> {
        });
    }

    private void updateOld() {
        this.service.readHeaderObservable(1).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(model -> {
            this.headersMap.put(1, model);
        }, throwable -> {
        });
    }

    public StatisticsHeaderModel getStatisticsHeaderModel(int type) {
        StatisticsHeaderModel model = null;
        try {
            model = headersMap.get(type);
        } catch (Exception e) {
        }
        return model;
    }

    /**
     * Returns before any read completes, so an immediate get may still see old or missing models.
     */
    public void updateHeaderCache() {
        updateAll();
        updateOld();
        updateNew();
    }

    /**
     * Stores a model directly under any key; a null model makes ConcurrentHashMap throw, which the
     * catch ignores, so nothing is stored.
     */
    public void updateHeaderCache(int pos, StatisticsHeaderModel headerModel) {
        try {
            this.headersMap.put(pos, headerModel);
        } catch (Exception e) {
        }
    }

    private static class SingletonHelper {
        private static final StatisticsCache INSTANCE = new StatisticsCache();
    }
}
