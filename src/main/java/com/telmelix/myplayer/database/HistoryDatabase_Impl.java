/*
 * Implements HistoryDatabase for Room. createOpenHelper wires a RoomOpenHelper delegate that
 * creates, validates and opens the single history_data table, and createInvalidationTracker
 * reports writes to that table. clearAllTables empties the table. Two values must stay matched or
 * opening an existing file fails: the identity hash written in createAllTables must equal the one
 * passed to RoomOpenHelper, and the delegate version must equal the @Database version. historyDao
 * lazily builds one shared HistoryData_Dao_Impl.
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

import com.telmelix.myplayer.model.entity.bean.HistoryData;
import com.telmelix.myplayer.model.entity.bean.HistoryData_Dao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

@SuppressWarnings({"unchecked", "deprecation"})
public final class HistoryDatabase_Impl extends HistoryDatabase {
  // Volatile so that a DAO published under the lock in historyDao is seen fully built by threads
  // that skip the lock.
  private volatile HistoryData.Dao _historyData_Dao;

  @Override
  @NonNull
  protected SupportSQLiteOpenHelper createOpenHelper(@NonNull final DatabaseConfiguration config) {
    // Version 1 here matches @Database(version = 1), and the hash given after the delegate is
    // checked against room_master_table on open.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Column types and nullability here must agree with onValidateSchema below; for example,
        // editor and selected are NOT NULL in both places.
        db.execSQL("CREATE TABLE IF NOT EXISTS `history_data` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `title` TEXT, `url` TEXT, `icon` BLOB, `editor` INTEGER NOT NULL, `selected` INTEGER NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE on a fixed id keeps a single row, so running this again overwrites the
        // hash instead of adding a second one.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '42e5b699e9a06ef6ed5fa3d10df86e30')");
      }

      @Override
      public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Drops the table first, then tells each registered callback that a destructive migration
        // wiped the data.
        db.execSQL("DROP TABLE IF EXISTS `history_data`");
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
        // mDatabase and the invalidation tracker are set before the user callbacks run, so a
        // callback that queries or observes finds them ready.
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
        // Capacity 6 matches the six columns. Each Column is (name, type, notNull, primary-key
        // position, default). id is (INTEGER, true, 1) because it is PRIMARY KEY AUTOINCREMENT NOT
        // NULL. title is (TEXT, false, 0) because its SQL column allows NULL.
        final HashMap<String, TableInfo.Column> _columnsHistoryData = new HashMap<String, TableInfo.Column>(6);
        _columnsHistoryData.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryData.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryData.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryData.put("icon", new TableInfo.Column("icon", "BLOB", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryData.put("editor", new TableInfo.Column("editor", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsHistoryData.put("selected", new TableInfo.Column("selected", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysHistoryData = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesHistoryData = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoHistoryData = new TableInfo("history_data", _columnsHistoryData, _foreignKeysHistoryData, _indicesHistoryData);
        // Reads the table as it really exists in the file; a missing table, or any differing
        // column, key or index, makes equals fail.
        final TableInfo _existingHistoryData = TableInfo.read(db, "history_data");
        if (!_infoHistoryData.equals(_existingHistoryData)) {
          return new RoomOpenHelper.ValidationResult(false, "history_data(com.telmelix.myplayer.model.entity.bean.HistoryData).\n"
                  + " Expected:\n" + _infoHistoryData + "\n"
                  + " Found:\n" + _existingHistoryData);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "42e5b699e9a06ef6ed5fa3d10df86e30");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(config.context).name(config.name).callback(_openCallback).build();
    final SupportSQLiteOpenHelper _helper = config.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  @NonNull
  protected InvalidationTracker createInvalidationTracker() {
    // No shadow tables or views exist, so observers are told only about writes to history_data.
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "history_data");
  }

  @Override
  public void clearAllTables() {
    // Rejects main-thread calls unless the Room builder allowed them.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `history_data`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint copies the write-ahead log into the main file before VACUUM, and the cursor
      // it returns is closed at once.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // VACUUM fails inside a transaction, so it is skipped while the caller still holds an outer
      // one.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  @NonNull
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(HistoryData.Dao.class, HistoryData_Dao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }

  // Both sets are empty because version 1 has no auto-migrations to run.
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
    final List<Migration> _autoMigrations = new ArrayList<Migration>();
    return _autoMigrations;
  }

  @Override
  public HistoryData.Dao historyDao() {
    // Double-checked locking: after the first call the unlocked read returns quickly. The second
    // check inside the lock stops two racing first calls from building two DAOs.
    if (_historyData_Dao != null) {
      return _historyData_Dao;
    } else {
      synchronized(this) {
        if(_historyData_Dao == null) {
          _historyData_Dao = new HistoryData_Dao_Impl(this);
        }
        return _historyData_Dao;
      }
    }
  }
}
