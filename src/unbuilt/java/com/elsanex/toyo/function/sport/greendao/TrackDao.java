package com.elsanex.toyo.function.sport.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.umeng.pro.ai1;
import com.umeng.pro.am3;
import com.umeng.pro.ci1;
import com.umeng.pro.km3;
import com.umeng.pro.rk3;
import com.umeng.pro.yl3;
import com.umeng.pro.zk3;

/**
 * DAO for table "TRACK".
*/
public class TrackDao extends rk3<ci1, Long> {

    public static final String TABLENAME = "TRACK";

    /**
     * Properties of entity Track.
     */
    public static class Properties {
        public final static zk3 Id = new zk3(0, Long.class, "id", true, "_id");
        public final static zk3 SportId = new zk3(1, Long.class, "sportId", false, "SPORT_ID");
        public final static zk3 Distance = new zk3(2, Float.class, "distance", false, "DISTANCE");
        /**
         * TRACK_POINTS is the only NOT NULL column in this table.
         */
        public final static zk3 TrackPoints = new zk3(3, String.class, "trackPoints", false, "TRACK_POINTS");
    }

    /**
     * One converter serves both bind methods and both read methods for the track points column.
     */
    private final ai1 pointsConverter = new ai1();

    public TrackDao(km3 config) {
        super(config);
    }
    
    public TrackDao(km3 config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(yl3 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.a("CREATE TABLE " + constraint + "\"TRACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPORT_ID\" INTEGER," + // 1: sportId
                "\"DISTANCE\" REAL," + // 2: distance
                "\"TRACK_POINTS\" TEXT NOT NULL );"); // 3: trackPoints
    }

    /** Drops the underlying database table. */
    public static void dropTable(yl3 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK\"";
        db.a(sql);
    }

    @Override
    protected final void a(am3 stmt, ci1 entity) {
        stmt.b();
 
        Long id = entity.b();
        if (id != null) {
            stmt.a(1, id);
        }
 
        Long sportId = entity.c();
        if (sportId != null) {
            stmt.a(2, sportId);
        }
 
        Float distance = entity.a();
        if (distance != null) {
            stmt.a(3, distance);
        }
        // This is bound with no null check because the column is NOT NULL.
        stmt.a(4, pointsConverter.b(entity.d()));
    }

    @Override
    protected final void a(SQLiteStatement stmt, ci1 entity) {
        // Clearing first stops a value from the previous entity from staying in a column this
        // entity leaves null, such as a null sportId.
        stmt.clearBindings();
 
        Long id = entity.b();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sportId = entity.c();
        if (sportId != null) {
            stmt.bindLong(2, sportId);
        }
 
        Float distance = entity.a();
        if (distance != null) {
            stmt.bindDouble(3, distance);
        }
        // bindString throws on null, so the converter's result must never be null.
        stmt.bindString(4, pointsConverter.b(entity.d()));
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean g(ci1 entity) {
        return entity.b() != null;
    }

    @Override
    public ci1 a(Cursor cursor, int offset) {
        // Columns are read at offset plus their index. Track points are read with no null check,
        // which matches the NOT NULL column.
        ci1 entity = new ci1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sportId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // distance
            pointsConverter.a(cursor.getString(offset + 3)) // trackPoints
        );
        return entity;
    }
     
    @Override
    public void a(Cursor cursor, ci1 entity, int offset) {
        entity.a(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.b(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.a(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.a(pointsConverter.a(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long a(ci1 entity, long rowId) {
        // The row id from the insert is passed to the entity and returned as its key.
        entity.a(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long e(ci1 entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.b();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean n() {
        return true;
    }
    
}
