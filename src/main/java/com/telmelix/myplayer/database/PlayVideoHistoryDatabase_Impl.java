/*
 * Implements PlayVideoHistoryDatabase for Room around the single play_history_local_video_data
 * table. RoomOpenHelper drives the delegate: it creates the table and master row on a fresh file,
 * checks the stored identity hash and the live table shape on an existing one, and fires
 * registered callbacks. The invalidation tracker and the lazily built LocalVideoData_Dao_Impl
 * share this instance. clearAllTables deletes every row and compacts the file.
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

import com.telmelix.myplayer.model.entity.bean.LocalVideoData;
import com.telmelix.myplayer.model.entity.bean.LocalVideoData_Dao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class PlayVideoHistoryDatabase_Impl extends PlayVideoHistoryDatabase {
  // Volatile so the DAO reference written under the lock is visible, fully constructed, to the
  // lock-free read in playVideoHistoryDao.
  private volatile LocalVideoData.Dao _localVideoData_Dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Delegate version 1 must equal @Database(version = 1), and the hash string passed below must
    // equal the one inserted into room_master_table.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // The nullable columns here map to notNull false in onValidateSchema; only id, position
        // and isSelect are NOT NULL. Any edit must change both places alike.
        db.execSQL("CREATE TABLE IF NOT EXISTS `play_history_local_video_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `videoId` INTEGER, `videoUrl` TEXT, `videoSize` INTEGER, `videoName` TEXT, `videoTitle` TEXT, `customName` TEXT, `videoMimeType` TEXT, `videoDuration` INTEGER, `addTime` INTEGER, `position` INTEGER NOT NULL, `isSelect` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Replacing the row with the fixed id leaves exactly one hash row, however often table
        // creation runs.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '76568837d66b55b37c4b6656c9d1497d')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // After the drop, callbacks get onDestructiveMigration so they can react to the lost
        // history.
        db.execSQL("DROP TABLE IF EXISTS `play_history_local_video_data`");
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
        // The database handle and tracker are ready before user onOpen callbacks, so those
        // callbacks may already read or observe.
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
        // Twelve entries for twelve columns. Nullable columns such as videoId become (INTEGER,
        // notNull false, key 0). Only id carries primary-key position 1.
        final HashMap<String, TableInfo.Column> _columnsLocalVideoData = new HashMap<String, TableInfo.Column>(12);
        _columnsLocalVideoData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoId", new TableInfo.Column("videoId", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoUrl", new TableInfo.Column("videoUrl", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoSize", new TableInfo.Column("videoSize", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoName", new TableInfo.Column("videoName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoTitle", new TableInfo.Column("videoTitle", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("customName", new TableInfo.Column("customName", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoMimeType", new TableInfo.Column("videoMimeType", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("videoDuration", new TableInfo.Column("videoDuration", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("addTime", new TableInfo.Column("addTime", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // position and isSelect are NOT NULL in the CREATE statement, so they alone among the
        // non-key columns have notNull true.
        _columnsLocalVideoData.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsLocalVideoData.put("isSelect", new TableInfo.Column("isSelect", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysLocalVideoData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesLocalVideoData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoLocalVideoData = new TableInfo("play_history_local_video_data", _columnsLocalVideoData, _foreignKeysLocalVideoData, _indicesLocalVideoData);
        // Compares the expected shape with the one read from disk. A table created with, say,
        // videoSize as TEXT would differ and fail validation.
        final TableInfo _existingLocalVideoData = TableInfo.read(db, "play_history_local_video_data");
        if (!_infoLocalVideoData.equals(_existingLocalVideoData)) {
          // The failing result's message lists the expected and found table info so the mismatch
          // can be read off directly.
          return new RoomOpenHelper.ValidationResult(false, "play_history_local_video_data(com.telmelix.myplayer.model.entity.bean.LocalVideoData).\n"
                  + " Expected:\n" + _infoLocalVideoData + "\n"
                  + " Found:\n" + _existingLocalVideoData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "76568837d66b55b37c4b6656c9d1497d");
    // The database name and context come from config, and the helper itself is made by the
    // configured factory.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // Empty shadow-table and view maps leave play_history_local_video_data as the only tracked
    // table.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "play_history_local_video_data");
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries were allowed on the builder.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      // AUTOINCREMENT ids are not reset by this DELETE, so rows inserted afterwards continue from
      // the previous highest id.
      _db.execSQL("DELETE FROM `play_history_local_video_data`");
      super.setTransactionSuccessful();
    } finally {
      // Runs even if the delete throws; a transaction not marked successful is rolled back here.
      super.endTransaction();
      // Forces a full write-ahead-log checkpoint before VACUUM and closes the returned cursor
      // immediately.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so it runs only when no outer transaction
      // remains open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    // Keyed by DAO class so Room can verify that the converters this DAO requires were added to
    // the builder.
    _typeConvertersMap.put(LocalVideoData.Dao.class, LocalVideoData_Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  @Override
  @NonNull
  public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
    // Empty: schema version 1 declares no auto-migration specs.
    final HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecsSet = new HashSet<Class<? extends AutoMigrationSpec>>();
    return _autoMigrationSpecsSet;
  }

  @Override
  @NonNull
  public List<Migration> getAutoMigrations(
      @NonNull final Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public LocalVideoData.Dao playVideoHistoryDao() {
    // The first check skips locking once the DAO exists. The check inside synchronized(this) means
    // two threads racing on the first call still share one instance.
    if (_localVideoData_Dao != null) {
      return _localVideoData_Dao;
    } else {
      synchronized(this) {
        if(_localVideoData_Dao == null) {
          _localVideoData_Dao = new LocalVideoData_Dao_Impl(this);
        }
        return _localVideoData_Dao;
      }
    }
  }
}
