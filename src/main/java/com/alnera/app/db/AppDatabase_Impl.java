/*
 * Implements the Room database at schema version 1 with the single FakeContact table.
 * createOpenHelper builds the SQLite helper, whose callback creates the data table and Room's
 * bookkeeping table and records the identity hash. When the database opens, the callback hands the
 * connection to the invalidation tracker. Each of the two DAO getters creates its DAO lazily,
 * once, on this database. Schema validation accepts every existing schema, and no auto-migrations
 * are supplied.
 */
package com.alnera.app.db;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room's implementation of AppDatabase, found by Room at runtime by its name. It creates the
 * FakeContact table with the columns FakeContactDao_Impl binds, and hands out both DAOs.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Written to room_master_table and passed to RoomOpenHelper as both the identity hash and the
  // legacy hash. Room checks it against the stored value when it opens an existing file.
  private static final String IDENTITY_HASH = "a3c4f2b1d9e8476a8f1c2b3d4e5f6071";

  // Volatile, so the unlocked first check in the getter only sees a DAO that another thread has
  // fully built.
  private volatile FakeContactDao _fakeContactDao;

  private volatile FakeNotificationTable _fakeNotificationTable;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // The 1 is the schema version that RoomOpenHelper compares with the version stored in the
    // file.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Boolean fields are stored as INTEGER 0 or 1. The column names must match the names
        // FakeNotificationTable_Impl looks up in each cursor row.
        db.execSQL("CREATE TABLE IF NOT EXISTS `FakeContact` (`keyID` INTEGER NOT NULL, `callType` INTEGER NOT NULL, `name` TEXT, `number` TEXT, `image` TEXT, `packagename` TEXT, `date` INTEGER NOT NULL, `time` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `vibrate` INTEGER NOT NULL, `useCallLogs` INTEGER NOT NULL, `ringtone` TEXT, `smsMsg` TEXT, `smsType` TEXT, `databaseType` TEXT, `isschedule` INTEGER NOT NULL, PRIMARY KEY(`keyID`))");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single hash row, so running creation again does
        // not add a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + IDENTITY_HASH + "')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops only the data table; room_master_table stays.
        db.execSQL("DROP TABLE IF EXISTS `FakeContact`");
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Keeps the open connection on the base class for later use, then lets the tracker set up
        // change tracking on it.
        mDatabase = db;
        internalInitInvalidationTracker(db);
      }

      @Override
      public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        DBUtil.dropFtsSyncTriggers(db);
      }

      @Override
      public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
      }

      @Override
      @NonNull
      public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull final SupportSQLiteDatabase db) {
        // Reports every schema as valid without looking at the tables.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, IDENTITY_HASH, IDENTITY_HASH);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context)
        .name(config.name).callback(_openCallback).build();
    // The factory from the builder's configuration creates the real helper, so the file name comes
    // from config.name.
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Only FakeContact is tracked. The empty maps mean there are no shadow tables and no views.
    return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "FakeContact");
  }

  @Override
  public void clearAllTables() {
    // The delete and the VACUUM block, so this refuses to run on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `FakeContact`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // After the transaction ends, a full WAL checkpoint writes the deletions into the main file.
      // VACUUM then shrinks the file, but only when no outer transaction is still open, because
      // SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Neither DAO needs type converters, and the map records this for each DAO interface.
    _typeConvertersMap.put(FakeContactDao.class, FakeContactDao_Impl.getRequiredConverters());
    _typeConvertersMap.put(FakeNotificationTable.class, FakeNotificationTable_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    return new HashSet<Class<? extends AutoMigrationSpec>>();
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(@NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    return new ArrayList<Migration>();
  }

  @Override
  public FakeContactDao fakeContactDao() {
    // Double-checked locking: once the DAO exists, the fast path skips the lock. The second check
    // inside the lock stops two threads from each building a DAO.
    if (_fakeContactDao != null) {
      return _fakeContactDao;
    } else {
      synchronized(this) {
        if(_fakeContactDao == null) {
          _fakeContactDao = new FakeContactDao_Impl(this);
        }
        return _fakeContactDao;
      }
    }
  }

  @Override
  public FakeNotificationTable fakeNotificationDao() {
    if (_fakeNotificationTable != null) {
      return _fakeNotificationTable;
    } else {
      synchronized(this) {
        if(_fakeNotificationTable == null) {
          _fakeNotificationTable = new FakeNotificationTable_Impl(this);
        }
        return _fakeNotificationTable;
      }
    }
  }
}
