/*
 * Reads chapters and computes the total page count as the SUM of every chapter's Num column,
 * memoised in ChapterCache; the count and the full list are also offered as deferred RxJava
 * Observables.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;

import io.reactivex.Observable;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.ChapterDao;
import org.soldalio.newbible.dao.db.DaoSession;
import org.soldalio.newbible.dao.model.Chapter;
import org.soldalio.newbible.service.db.cache.ChapterCache;

public class ChapterDBService extends BaseDBService<Chapter, Long> {

    /**
     * Protected because DaoServiceFactory builds it reflectively through its DaoSession
     * constructor.
     */
    protected ChapterDBService(DaoSession pDaoSession) {
        super(pDaoSession);
    }

    @Override
    protected AbstractDao<Chapter, Long> getDaoObject(DaoSession session) {
        return session.getChapterDao();
    }

    public int getPagesCount(){
        int count = ChapterCache.getInstance().getPageCount();
        // A cached value of 0 or less counts as missing, so an empty table is queried again on
        // each call.
        if(count > 0){
            return count;
        }
        String pageNumsCount = ChapterDao.Properties.Num.columnName;
        String query = String.format("SELECT SUM(%s) FROM chapters", pageNumsCount);
        Cursor cursor = rawQuery(query, new String[]{});
        // No cursor or no result row gives 0, and 0 is not cached.
        if(cursor == null || cursor.getCount() < 1) {
            if (cursor != null) cursor.close();
            return 0;
        }
        cursor.moveToFirst();
        int countPage = cursor.getInt(0);
        cursor.close();
        ChapterCache.getInstance().setPageCount(countPage);
        return countPage;
    }

    public Observable<Integer> getPagesCountObservable(){
        // defer runs the query only when subscribed, on the subscriber's scheduler, not when the
        // Observable is built.
        return Observable.defer(() -> Observable.just(getPagesCount()));
    }

    public Observable<List<Chapter>> readAllObservable() {
        return Observable.defer(() -> Observable.just(super.readAll()));
    }
}
