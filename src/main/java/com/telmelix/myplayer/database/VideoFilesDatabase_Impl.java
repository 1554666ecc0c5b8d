/*
 * Implements VideoFilesDatabase for Room around the video_files_data table. createOpenHelper hands
 * RoomOpenHelper a delegate that creates the table with the identity hash, validates hash and
 * table shape on open, and forwards lifecycle events to registered callbacks. Writes to the table
 * are reported through the invalidation tracker. videoFilesDao returns one lazily created
 * VideoFilesData_Dao_Impl. clearAllTables empties the table and reclaims space.
 */
package com.telmelix.myplayer.database;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.telmelix.myplayer.model.entity.bean.VideoFilesData;
import com.telmelix.myplayer.model.entity.bean.VideoFilesData_Dao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoFilesDatabase_Impl extends VideoFilesDatabase {
  // Volatile makes the DAO set inside the lock visible to callers that return early without
  // locking.
  private volatile VideoFilesData.Dao _videoFilesData_Dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 and the hash string passed after the delegate must match @Database(version = 1)
    // and the value stored in room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Every column is NOT NULL, so each one appears with notNull true in onValidateSchema.
        // videoList is stored as TEXT.
        db.execSQL("CREATE TABLE IF NOT EXISTS `video_files_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT NOT NULL, `createTime` INTEGER NOT NULL, `type` TEXT NOT NULL, `videoList` TEXT NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed-id INSERT OR REPLACE keeps a single hash row in the master table.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2769b4bacd8c899b674bad4437d2be0c')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Callbacks hear of the destructive migration only after the table is gone.
        db.execSQL("DROP TABLE IF EXISTS `video_files_data`");
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onDestructiveMigration(db);
          }
        }
      }

      @Override
      public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onCreate(db);
          }
        }
      }

      @Override
      public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // Setting mDatabase and starting the tracker first lets user onOpen callbacks use both.
        mDatabase = db;
        internalInitInvalidationTracker(db);
        final List<? extends RoomDatabase.Callback> _callbacks = mCallbacks;
        if (_callbacks != null) {
          for (RoomDatabase.Callback _callback : _callbacks) {
            _callback.onOpen(db);
          }
        }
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
      public RoomOpenHelper.ValidationResult onValidateSchema(
          @NonNull final SupportSQLiteDatabase db) {
        // Five entries for five columns. Because every column is NOT NULL, each has notNull true;
        // id alone has primary-key position 1, for example (INTEGER, true, 1) against createTime's
        // (INTEGER, true, 0).
        final HashMap<String, TableInfo.Column> _columnsVideoFilesData = new HashMap<String, TableInfo.Column>(5);
        _columnsVideoFilesData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoFilesData.put("title", new TableInfo.Column("title", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoFilesData.put("createTime", new TableInfo.Column("createTime", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoFilesData.put("type", new TableInfo.Column("type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsVideoFilesData.put("videoList", new TableInfo.Column("videoList", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysVideoFilesData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesVideoFilesData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoVideoFilesData = new TableInfo("video_files_data", _columnsVideoFilesData, _foreignKeysVideoFilesData, _indicesVideoFilesData);
        // A table whose videoList column allowed NULL, for instance, would not equal the expected
        // info and would fail validation.
        final TableInfo _existingVideoFilesData = TableInfo.read(db, "video_files_data");
        if (!_infoVideoFilesData.equals(_existingVideoFilesData)) {
          return new RoomOpenHelper.ValidationResult(false, "video_files_data(com.telmelix.myplayer.model.entity.bean.VideoFilesData).\n"
                  + " Expected:\n" + _infoVideoFilesData + "\n"
                  + " Found:\n" + _existingVideoFilesData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "2769b4bacd8c899b674bad4437d2be0c");
    // Uses the context, name and open-helper factory carried by config.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // With no shadow tables or views, only video_files_data changes reach observers.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "video_files_data");
  }

  @Override
  public void clearAllTables() {
    // Blocks main-thread use unless the builder permits main-thread queries.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // Deletes rows but keeps the AUTOINCREMENT counter, so new ids do not restart from 1.
      _db.execSQL("DELETE FROM `video_files_data`");
      super.setTransactionSuccessful();
    } finally {
      // Always ends the transaction; if the delete threw, the work is rolled back.
      super.endTransaction();
      // A full checkpoint moves logged pages into the database file before VACUUM, and the cursor
      // is closed right away.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM cannot run inside a transaction, so it waits for a later call when an outer one is
      // still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Tells Room which converters the DAO needs so it can check that they were supplied to the
    // builder.
    _typeConvertersMap.put(VideoFilesData.Dao.class, VideoFilesData_Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    // Returns an empty list because version 1 has nothing to migrate.
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public VideoFilesData.Dao videoFilesDao() {
    // Lock-free return once built; the re-check under synchronized(this) keeps racing first
    // callers from creating a second DAO.
    if (_videoFilesData_Dao != null) {
      return _videoFilesData_Dao;
    } else {
      synchronized(this) {
        if(_videoFilesData_Dao == null) {
          _videoFilesData_Dao = new VideoFilesData_Dao_Impl(this);
        }
        return _videoFilesData_Dao;
      }
    }
  }
}
