package org.soldalio.newbible.service.db;

import android.database.sqlite.SQLiteDatabase;

import org.soldalio.newbible.dao.db.DaoMaster;

/**
 * DaoMaster over a database that is already open. The schema comes with the bundled asset, so no
 * table is created or dropped here.
 */
public class CustomDaoMaster extends DaoMaster {

    public CustomDaoMaster(SQLiteDatabase db) {
        super(db);
    }
}
