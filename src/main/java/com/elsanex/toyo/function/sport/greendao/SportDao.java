/*
 * A greenDAO DAO that maps Sport entities to rows of the SPORT table. Properties gives each
 * field's ordinal and column name. createTable and dropTable manage the schema. The two bindValues
 * overloads write an entity into an insert or update statement, and the readEntity pair rebuild an
 * entity from a cursor row. The column order must match in all of these: ordinal N is cursor
 * column offset+N and bind position N+1. The primary key is _id, which is copied back into the
 * entity after an insert.
 */
package com.elsanex.toyo.function.sport.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.database.DatabaseStatement;
import com.umeng.pro.Sport;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "SPORT".
*/
public class SportDao extends AbstractDao<Sport, Long> {

    public static final String TABLENAME = "SPORT";

    /**
     * Properties of entity Sport.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 7 must match the column order in createTable, the cursor offsets in
         * readEntity and the bind positions (ordinal + 1) in bindValues.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Type = new Property(1, int.class, "type", false, "TYPE");
        public final static Property Status = new Property(2, int.class, "status", false, "STATUS");
        public final static Property StartTime = new Property(3, Long.class, "startTime", false, "START_TIME");
        public final static Property EndTime = new Property(4, Long.class, "endTime", false, "END_TIME");
        public final static Property Altitude = new Property(5, Float.class, "altitude", false, "ALTITUDE");
        public final static Property StepCount = new Property(6, int.class, "stepCount", false, "STEP_COUNT");
        public final static Property Duration = new Property(7, Long.class, "duration", false, "DURATION");
    }


    public SportDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Constructor used by SportDaoSession, which passes its own cloned config so the DAO shares
     * that session's identity scope.
     */
    public SportDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists is a no-op; with false, it
        // fails.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The NOT NULL columns (TYPE, STATUS, STEP_COUNT) map to primitive ints. The nullable
        // columns map to boxed Long and Float, so a missing value can be stored as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"SPORT\" (" + //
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
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a missing table does not throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"SPORT\"";
        db.execSQL(sql);
    }

    /**
     * Clearing the bindings first keeps values from a previous entity out of a reused statement. A
     * null field is simply left unbound and stored as NULL. A null id lets AUTOINCREMENT assign
     * one. Positions are ordinal + 1: stepCount, ordinal 6, binds at 7.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Sport entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStatus());
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            // The Float is widened to double for bindDouble; the column is REAL.
            stmt.bindDouble(6, altitude);
        }
        stmt.bindLong(7, entity.getStepCount());
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; both
     * must change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Sport entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getType());
        stmt.bindLong(3, entity.getStatus());
 
        Long startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindLong(4, startTime);
        }
 
        Long endTime = entity.getEndTime();
        if (endTime != null) {
            stmt.bindLong(5, endTime);
        }
 
        Float altitude = entity.getAltitude();
        if (altitude != null) {
            stmt.bindDouble(6, altitude);
        }
        stmt.bindLong(7, entity.getStepCount());
 
        Long duration = entity.getDuration();
        if (duration != null) {
            stmt.bindLong(8, duration);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; it is null for a row without a key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(Sport entity) {
        return entity.getId() != null;
    }

    @Override
    public Sport readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the entity can start at any column of a wider
        // cursor. With offset 0, column 5 is altitude. The primitive columns are read without a
        // null check because the table declares them NOT NULL.
        Sport entity = new Sport( //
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
    public void readEntity(Cursor cursor, Sport entity, int offset) {
        // Overwrites every field of an existing instance in place, using the same offsets as the
        // constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.getInt(offset + 1));
        entity.setStatus(cursor.getInt(offset + 2));
        entity.setStartTime(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setEndTime(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setAltitude(cursor.isNull(offset + 5) ? null : cursor.getFloat(offset + 5));
        entity.setStepCount(cursor.getInt(offset + 6));
        entity.setDuration(cursor.isNull(offset + 7) ? null : cursor.getLong(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Sport entity, long rowId) {
        // Stores the new row id in the entity so that later updates and deletes of this instance
        // target the inserted row.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long getKey(Sport entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on Sport entities.
        return true;
    }
    
}
