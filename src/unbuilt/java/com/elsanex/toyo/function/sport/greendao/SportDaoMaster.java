package com.elsanex.toyo.function.sport.greendao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.umeng.pro.em3;
import com.umeng.pro.jm3;
import com.umeng.pro.sk3;
import com.umeng.pro.yl3;
import com.umeng.pro.zl3;

public class SportDaoMaster extends sk3 {
    /**
     * The literal 2 in the helpers and in the constructor repeats this value, so change them all
     * together.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(yl3 db, boolean ifNotExists) {
        SportDao.createTable(db, ifNotExists);
        TrackDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(yl3 db, boolean ifExists) {
        SportDao.dropTable(db, ifExists);
        TrackDao.dropTable(db, ifExists);
    }
    
    public static abstract class OpenHelper extends zl3 {
        public OpenHelper(Context context, String name) {
            super(context, name, 2);
        }
 
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, 2);
        }
 
        @Override
        public void a(yl3 db) {
            Log.i("greenDAO", "Creating tables for schema version 2");
            // Passing false leaves out IF NOT EXISTS, so this fails if either table already
            // exists.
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
        public void a(yl3 db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Every upgrade drops both tables with all their rows and rebuilds them. true lets the
            // drop pass when a table is missing.
            dropAllTables(db, true);
            a(db);
        }
    }
 
    public SportDaoMaster(SQLiteDatabase db) {
        this(new em3(db));
    }
 
    public SportDaoMaster(yl3 db) {
        super(db, 2);
        // SportDaoSession looks up each config by DAO class. A DAO that is not registered here
        // makes that lookup throw.
        a(SportDao.class);
        a(TrackDao.class);
    }
 
    @Override
    public SportDaoSession c() {
        return new SportDaoSession(a_4, jm3.Session, c);
    }
 
    @Override
    public SportDaoSession a(jm3 type) {
        return new SportDaoSession(a_4, type, c);
    }
    /**
     * DevOpenHelper drops all stored data on any later schema version change.
     */
    public static SportDaoSession newDevSession(Context context, String name) {
        DevOpenHelper helper = new DevOpenHelper(context, name);
        yl3 db = helper.g();
        SportDaoMaster daoMaster = new SportDaoMaster(db);
        return daoMaster.c();
    }
    
}
