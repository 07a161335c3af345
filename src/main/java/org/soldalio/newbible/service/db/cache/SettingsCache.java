/*
 * init starts getFirstTextObservable(2) on background schedulers through RxUtil and stores the
 * emitted list. getTextList returns null until that load succeeds, and a failed load leaves it
 * null because the error handler does nothing.
 */
package org.soldalio.newbible.service.db.cache;

import java.util.List;

import org.soldalio.newbible.service.db.DaoServiceFactory;
import org.soldalio.newbible.service.db.TextDBService;
import org.soldalio.newbible.util.RxUtil;

public class SettingsCache {
    private List textList;

    private SettingsCache() {
    }

    public static SettingsCache getInstance() {
        return SettingsCache.SingletonHelper.INSTANCE;
    }

    public List getTextList() {
        return textList;
    }

    public void init() {
        TextDBService service = DaoServiceFactory.getInstance().getService(TextDBService.class);
        service.getFirstTextObservable(2).compose(RxUtil.applyBgSchedulersSingle()).subscribe(texts -> {
            this.textList = (List) texts;
        }, throwable -> {
        });
    }

    private static class SingletonHelper {
        private static final SettingsCache INSTANCE = new SettingsCache();
    }
}
