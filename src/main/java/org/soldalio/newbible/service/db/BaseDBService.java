/*
 * Generic CRUD layer over a greenDAO DAO: each subclass supplies the DAO for its entity from the
 * shared session, and every method fetches it again on each call and forwards to it. Reading all
 * rows and bulk deleting catch failures, giving an empty list or doing nothing, and rawQuery gives
 * null when the query throws.
 */
package org.soldalio.newbible.service.db;

import android.database.Cursor;
import android.util.Log;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import com.annimon.stream.Stream;

import org.greenrobot.greendao.AbstractDao;
import org.soldalio.newbible.dao.db.DaoSession;

public abstract class BaseDBService<T, K> {
    private DaoSession mDaoSession;

    protected BaseDBService(DaoSession pDaoSession){
        mDaoSession = pDaoSession;
    }

    protected DaoSession getSession(){
        return mDaoSession;
    }

    /**
     * Called on every operation with the stored session, so the DAO is never kept in a field here.
     */
    protected abstract AbstractDao<T, K> getDaoObject(DaoSession session);

    public List<T> readAll(){
        // Starts as an empty list so a failing load returns an empty result rather than null.
        List<T> list = new ArrayList<T>();
        try {
            list = getDaoObject(getSession()).loadAll();
        } catch (Exception e) {
            Log.e(e.getMessage(), e.getMessage(), e);
        }
        return list;
    }

    public T readById(long pId){
        // Looks up by SQLite row id, a long, whatever the key type K is.
        return getDaoObject(getSession()).loadByRowId(pId);
    }

    public void save(T pObject){
        getDaoObject(getSession()).insertOrReplace(pObject);
    }

    public long saveByResult(T pObject){
        // Returns the row id that insertOrReplace reports for the written row.
        return getDaoObject(getSession()).insertOrReplace(pObject);
    }

    public void saveAll(List<T> pObjectList){
        if (pObjectList.isEmpty()){
            return;
        }
        // Entities that hold a row id go first: one without takes the next free row id, which a
        // later entity could hold and would then replace. Each DAO makes greenDAO's hasKey public.
        AbstractDao<T, K> dao = getDaoObject(getSession());
        Method hasKey;
        try {
            hasKey = dao.getClass().getMethod("hasKey", Object.class);
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
        // The sort key is true for entities without a key, and false sorts before true, so keyed
        // entities come first: a list [new A, keyed B] is written as [B, A].
        dao.insertOrReplaceInTx(Stream.of(pObjectList).sortBy(entity -> {
            try {
                return !(Boolean) hasKey.invoke(dao, entity);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }).toList());
    }

    public void delete(T pObject){
        getDaoObject(getSession()).delete(pObject);
    }

    public void deleteAll(){
        getDaoObject(getSession()).deleteAll();
    }

    public void deleteAll(List<T> pObjectList){
        try {
            getDaoObject(getSession()).deleteInTx(pObjectList);
        } catch (Exception e) {
        }
    }

    /**
     * Runs SQL straight on the DAO's database; callers must check the result for null and close
     * the cursor themselves.
     */
    public Cursor rawQuery(String sql, String[] selectionArgs){
        Cursor cursor = null;
        try {
            cursor = getDaoObject(getSession()).getDatabase().rawQuery(sql, selectionArgs);
        } catch (Exception e) {
        }
        return cursor;
    }
}
