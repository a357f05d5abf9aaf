/*
 * A greenDAO DAO that maps Track entities to rows of the TRACK table. The id, sportId and distance
 * columns are stored directly. trackPoints goes through TrackPointsConverter, which turns it into
 * a TEXT value when writing and back when reading. Property ordinals, cursor offsets and bind
 * positions follow the same order: ordinal N is cursor column offset+N and bind position N+1.
 * After an insert, the generated row id is written back into the entity.
 */
package com.elsanex.toyo.function.sport.greendao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.umeng.pro.TrackPointsConverter;
import org.greenrobot.greendao.database.DatabaseStatement;
import com.umeng.pro.Track;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.Property;

/**
 * DAO for table "TRACK".
*/
public class TrackDao extends AbstractDao<Track, Long> {

    public static final String TABLENAME = "TRACK";

    /**
     * Properties of entity Track.
     */
    public static class Properties {
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property SportId = new Property(1, Long.class, "sportId", false, "SPORT_ID");
        public final static Property Distance = new Property(2, Float.class, "distance", false, "DISTANCE");
        /**
         * Declared as String because that is the stored form; the entity holds whatever type the
         * converter produces.
         */
        public final static Property TrackPoints = new Property(3, String.class, "trackPoints", false, "TRACK_POINTS");
    }

    /**
     * A single converter instance per DAO, used in both directions: by bindValues when writing and
     * by readEntity when reading.
     */
    private final TrackPointsConverter pointsConverter = new TrackPointsConverter();

    public TrackDao(DaoConfig config) {
        super(config);
    }
    
    public TrackDao(DaoConfig config, SportDaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // SPORT_ID is a plain nullable INTEGER with no foreign-key constraint. TRACK_POINTS is the
        // only NOT NULL column, and bindValues binds it on every call.
        db.execSQL("CREATE TABLE " + constraint + "\"TRACK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"SPORT_ID\" INTEGER," + // 1: sportId
                "\"DISTANCE\" REAL," + // 2: distance
                "\"TRACK_POINTS\" TEXT NOT NULL );"); // 3: trackPoints
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TRACK\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Track entity) {
        // Clearing first keeps values from a previous entity out of a reused statement. Null id,
        // sportId or distance are left unbound and stored as NULL; a null id lets AUTOINCREMENT
        // assign one.
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindLong(2, sportId);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(3, distance);
        }
        // The points are always converted and bound at position 4, since the column does not
        // accept NULL.
        stmt.bindString(4, pointsConverter.convertToDatabaseValue(entity.getTrackPoints()));
    }

    /**
     * Same binding as the DatabaseStatement overload, for the Android SQLiteStatement type; both
     * must change together when columns change.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Track entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Long sportId = entity.getSportId();
        if (sportId != null) {
            stmt.bindLong(2, sportId);
        }
 
        Float distance = entity.getDistance();
        if (distance != null) {
            stmt.bindDouble(3, distance);
        }
        stmt.bindString(4, pointsConverter.convertToDatabaseValue(entity.getTrackPoints()));
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the _id column at the given offset; it is null for a row without a key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public boolean hasKey(Track entity) {
        return entity.getId() != null;
    }

    @Override
    public Track readEntity(Cursor cursor, int offset) {
        // The stored string at offset+3 is handed straight to the converter to rebuild
        // trackPoints; the other columns are null-checked before being read.
        Track entity = new Track( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // sportId
            cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2), // distance
            pointsConverter.convertToEntityProperty(cursor.getString(offset + 3)) // trackPoints
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Track entity, int offset) {
        // Overwrites every field of an existing instance in place, decoding the points the same
        // way as the constructor-based overload.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setSportId(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setDistance(cursor.isNull(offset + 2) ? null : cursor.getFloat(offset + 2));
        entity.setTrackPoints(pointsConverter.convertToEntityProperty(cursor.getString(offset + 3)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Track entity, long rowId) {
        // Stores the new row id in the entity so that later updates and deletes of this instance
        // target the inserted row.
        entity.setId(Long.valueOf(rowId));
        return rowId;
    }
    
    @Override
    public Long getKey(Track entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows update() on Track entities.
        return true;
    }
    
}
