/*
 * Sets up the sport database at schema version 2 with the SPORT and TRACK tables. OpenHelper
 * creates both tables when the database file is first created. DevOpenHelper handles any version
 * change by dropping both tables and creating them again, which discards all stored rows. The
 * constructor registers both DAO classes, and newSession hands their configs to a SportDaoSession
 * that builds the DAOs.
 */
package com.elsanex.toyo.function.sport.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;

public class SportDaoMaster extends AbstractDaoMaster {
    /**
     * The literal 2 in the OpenHelper constructors, the onCreate log and super(db, 2) must be kept
     * equal to this value.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        SportDao.createTable(db, ifNotExists);
        TrackDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        SportDao.dropTable(db, ifExists);
        TrackDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // The version passed here decides when the platform calls onUpgrade.
            super(context, name, 2);
        }
 
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 2);
        }
 
        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // False is used because this runs only on a newly created database; the tables cannot
            // already exist.
            createAllTables(db, false);
        }
    }
    
    /** Drops all tables on upgrade and creates them again. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
 
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
 
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Any change between oldVersion and newVersion wipes both tables; no data is carried
            // over.
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // ifExists is true so that a table missing from an older file does not abort the
            // upgrade.
            dropAllTables(db, true);
            onCreate(db);
        }
    }
 
    public SportDaoMaster(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }
 
    public SportDaoMaster(Database db) {
        super(db, 2);
        // Both registrations are needed because SportDaoSession looks up and clones both configs
        // from daoConfigMap.
        registerDaoClass(SportDao.class);
        registerDaoClass(TrackDao.class);
    }
 
    @Override
    public SportDaoSession newSession() {
        // Defaults to a Session identity scope, so within one session each row id maps to one
        // cached entity instance.
        return new SportDaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
 
    @Override
    public SportDaoSession newSession(IdentityScopeType type) {
        return new SportDaoSession(db, type, daoConfigMap);
    }
    /**
     * Each call opens a new helper and writable database and returns a fresh session. It goes
     * through DevOpenHelper, so a schema version change drops all data.
     */
    public static SportDaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        Database db = helper.getWritableDb();
        SportDaoMaster daoMaster = new SportDaoMaster(db);
        return daoMaster.newSession();
    }
    
}
