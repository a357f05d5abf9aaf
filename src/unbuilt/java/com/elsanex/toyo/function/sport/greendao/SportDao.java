package com.elsanex.toyo.function.sport.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.umeng.pro.am3;
import com.umeng.pro.bi1;
import com.umeng.pro.km3;
import com.umeng.pro.rk3;
import com.umeng.pro.yl3;
import com.umeng.pro.zk3;

/**
 * DAO for table "SPORT".
*/
public class SportDao extends rk3<bi1, Long> {

    public static final String TABLENAME = "SPORT";

    /**
     * Properties of entity Sport.
     */
    public static class Properties {
        /**
         * The numbers 0 to 7 follow the column order in createTable and the cursor offsets in the
         * read methods. Reorder all three together.
         */
        public final static zk3 Id = new zk3(0, Long.class, "id", true, "_id");
        public final static zk3 Type = new zk3(1, int.class, "type", false, "TYPE");
        public final static zk3 Status = new zk3(2, int.class, "status", false, "STATUS");
        public final static zk3 StartTime = new zk3(3, Long.class, "startTime", false, "START_TIME");
        public final static zk3 EndTime = new zk3(4, Long.class, "endTime", false, "END_TIME");
        public final static zk3 Altitude = new zk3(5, Float.class, "altitude", false, "ALTITUDE");
        public final static zk3 StepCount = new zk3(6, int.class, "stepCount", false, "STEP_COUNT");
        public final static zk3 Duration = new zk3(7, Long.class, "duration", false, "DURATION");
    }


    public SportDao(km3 config) {
        super(config);
    }
    
    public SportDao(km3 config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(yl3 db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // NOT NULL columns map to int fields. The other columns may hold NULL and map to boxed
        // Long or Float, which the bind and read methods test for null.
        db.a("CREATE TABLE " + constraint + "\"SPORT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"TYPE\" INTEGER NOT NULL ," + // 1: type
                "\"STATUS\" INTEGER NOT NULL ," + // 2: status
                "\"START_TIME\" INTEGER," + // 3: startTime
                "\"END_TIME\" INTEGER," + // 4: endTime
                "\"ALTITUDE\" REAL," + // 5: altitude
                "\"STEP_COUNT\" INTEGER NOT NULL ," + // 6: stepCount
                "\"DURATION\" INTEGER);"); // 7: duration
    }

    /** Drops the underlying database table. */
    public static void dropTable(yl3 db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT\"";
        db.a(sql);
    }

    @Override
    protected final void a(am3 stmt, bi1 entity) {
        // Keep these bindings in step with the SQLiteStatement version below. Bind indexes are
        // column index plus one: id is 1, duration is 8.
        stmt.b();
 
        Long id = entity.d();
        if (id != null) {
            stmt.a(1, id);
        }
        stmt.a(2, entity.h());
        stmt.a(3, entity.f());
 
        Long startTime = entity.e();
        if (startTime != null) {
            stmt.a(4, startTime);
        }
 
        Long endTime = entity.c();
        if (endTime != null) {
            stmt.a(5, endTime);
        }
 
        Float altitude = entity.a();
        if (altitude != null) {
            stmt.a(6, altitude);
        }
        stmt.a(7, entity.g());
 
        Long duration = entity.b();
        if (duration != null) {
            stmt.a(8, duration);
        }
    }

    @Override
    protected final void a(SQLiteStatement stmt, bi1 entity) {
        // Clearing first stops a value from the previous entity from staying in a column this
        // entity leaves null. An unbound _id is written as NULL, so SQLite assigns the row id.
        stmt.clearBindings();
 
        Long id = entity.d();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.h());
        stmt.bindLong(3, entity.f());
 
        Long startTime = entity.e();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.c();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Float altitude = entity.a();
        if (altitude != null) {
            // The Float is widened to double, and SQLite stores it as REAL.
            stmt.bindDouble(6, altitude);
        }
        stmt.bindLong(7, entity.g());
 
        Long duration = entity.b();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }
    }

    @Override
    public Long b(Cursor cursor, int offset) {
        // This reads only the key column. A NULL _id gives null.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean g(bi1 entity) {
        // An entity counts as keyed only when its id is non-null.
        return entity.d() != null;
    }

    @Override
    public bi1 a(Cursor cursor, int offset) {
        // offset shifts every index so the row can sit inside a wider cursor. With offset 3, type
        // is read from column 4. The argument order must match the column order.
        bi1 entity = new bi1( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getInt(offset + 1), // type
            cursor.getInt(offset + 2), // status
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // startTime
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // endTime
            cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5), // altitude
            cursor.getInt(offset + 6), // stepCount
            cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7) // duration
        );
        return entity;
    }
     
    @Override
    public void a(Cursor cursor, bi1 entity, int offset) {
        // This reads the same columns as the constructor above, but writes them into an existing
        // entity.
        entity.c(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.c(cursor.getInt(offset + 1));
        entity.a(cursor.getInt(offset + 2));
        entity.d(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.b(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.a(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.b(cursor.getInt(offset + 6));
        entity.a(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long a(bi1 entity, long rowId) {
        // The row id from the insert is passed to the entity and returned as its key.
        entity.c(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long e(bi1 entity) {
        // A null entity gives a null key instead of throwing.
        if(entity != null) {
            return entity.d();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean n() {
        return true;
    }
    
}
