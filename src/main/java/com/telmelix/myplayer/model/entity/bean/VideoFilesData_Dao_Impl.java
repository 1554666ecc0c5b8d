/*
 * Implements VideoFilesData.Dao on a Room database. Writes go through insertion, deletion and
 * update adapters and one shared DELETE statement, all built in the constructor and each run
 * inside its own transaction. Reads bind their arguments to a pooled RoomSQLiteQuery, walk the
 * cursor and rebuild each VideoFilesData column by column. The videoList column holds a string
 * that the one VideoListConverter turns to and from a List<LocalVideoData>. Every query and write
 * method first calls assertNotSuspendingTransaction.
 */
package com.telmelix.myplayer.model.entity.bean;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class VideoFilesData_Dao_Impl implements VideoFilesData.Dao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<VideoFilesData> __insertionAdapterOfVideoFilesData;

  private final EntityDeletionOrUpdateAdapter<VideoFilesData> __deletionAdapterOfVideoFilesData;

  private final EntityDeletionOrUpdateAdapter<VideoFilesData> __updateAdapterOfVideoFilesData;

  private final SharedSQLiteStatement __preparedStmtOfClear;

  // One converter serves the insert, update and read paths. The field initializer runs before the
  // constructor body, so the anonymous adapters below already see it set.
  private final VideoFilesData.VideoListConverter __videoListConverter = new VideoFilesData.VideoListConverter();

  public VideoFilesData_Dao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Bind positions 1 to 5 follow the column order in createQuery. nullif(?, 0) sends an id of 0
    // as NULL and any other id as it is, so getId() == 0 binds NULL while 7 binds 7.
    this.__insertionAdapterOfVideoFilesData = new EntityInsertionAdapter<VideoFilesData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VideoFilesData entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindLong(3, entity.getCreateTime());
        statement.bindString(4, entity.getType());
        // The list is stored as a single string, so the column holds whatever fromArray produces
        // for it.
        final String _tmp = __videoListConverter.fromArray(entity.getVideoList());
        statement.bindString(5, _tmp);
      }

      @Override
      @NonNull
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a duplicate id, fail the statement with an
        // exception instead of replacing the row.
        return "INSERT OR ABORT INTO `video_files_data` (`id`,`title`,`createTime`,`type`,`videoList`) VALUES (nullif(?, 0),?,?,?,?)";
      }
    };
    // Delete binds only the id, so rows are matched by id alone and the other fields of the passed
    // entity are ignored.
    this.__deletionAdapterOfVideoFilesData = new EntityDeletionOrUpdateAdapter<VideoFilesData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VideoFilesData entity) {
        statement.bindLong(1, entity.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `video_files_data` WHERE `id` = ?";
      }
    };
    // The id is bound twice. Position 1 sets the id column and position 6 picks the row in WHERE.
    // Both come from the same entity, so an update never moves a row to another id.
    this.__updateAdapterOfVideoFilesData = new EntityDeletionOrUpdateAdapter<VideoFilesData>(__db) {
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final VideoFilesData entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTitle());
        statement.bindLong(3, entity.getCreateTime());
        statement.bindString(4, entity.getType());
        final String _tmp = __videoListConverter.fromArray(entity.getVideoList());
        statement.bindString(5, _tmp);
        statement.bindLong(6, entity.getId());
      }

      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `video_files_data` SET `id` = ?,`title` = ?,`createTime` = ?,`type` = ?,`videoList` = ? WHERE `id` = ?";
      }
    };
    // A SharedSQLiteStatement reuses one compiled statement across clear() calls instead of
    // compiling it each time.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM video_files_data";
        return _query;
      }
    };
  }

  @Override
  public long insert(final VideoFilesData data) {
    // Fails fast if a suspending transaction is open on this database, before any blocking work
    // starts.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the rowid of the new row. With an id of 0 this is the id the database chose.
      final long _result = __insertionAdapterOfVideoFilesData.insertAndReturnId(data);
      // If the insert throws, this line is skipped, and endTransaction in the finally block rolls
      // the change back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final VideoFilesData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 0 when no row has that id, otherwise 1.
      final int _result = __deletionAdapterOfVideoFilesData.handle(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final VideoFilesData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The count is 0 when no row matches the id, so callers can tell a missed update from a done
      // one.
      final int _total = __updateAdapterOfVideoFilesData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<VideoFilesData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // handleMultiple adds up the rows removed for each entity. All of them share one
      // transaction, so an exception midway undoes the earlier deletes.
      final int _result = __deletionAdapterOfVideoFilesData.handleMultiple(data);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<VideoFilesData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The batch returns no ids. A conflict on any item aborts it, and the whole list is rolled
      // back.
      __insertionAdapterOfVideoFilesData.insert(data);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<VideoFilesData> data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The total is the sum of rows changed per entity. For example, three entities where only
      // two exist give 2.
      final int _total = __updateAdapterOfVideoFilesData.handleMultiple(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The outer finally releases the statement even when the transaction fails, so the shared
    // statement goes back to its owner.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row in the table. The affected count is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  @Override
  public VideoFilesData get(final long videoFilesDataID) {
    final String _sql = "SELECT * FROM video_files_data WHERE id = ?";
    // The pooled query is sized for one argument and must be released after use, which the finally
    // block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, videoFilesDataID);
    __db.assertNotSuspendingTransaction();
    // The false flag asks for the cursor not to be copied first, so rows are read straight from
    // it.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop. A missing column throws rather than
      // reading the wrong field.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideoList = CursorUtil.getColumnIndexOrThrow(_cursor, "videoList");
      final VideoFilesData _result;
      // Only the first row is read. When no row has the id, the method returns null rather than
      // throwing.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVideoList);
        final List<LocalVideoData> _tmpVideoList;
        // Rebuilds the stored video list from its string form, as fromArray wrote it.
        _tmpVideoList = __videoListConverter.toArray(_tmp);
        _result = new VideoFilesData(_tmpId,_tmpTitle,_tmpCreateTime,_tmpType,_tmpVideoList);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed first, then the query goes back to the pool, even if mapping a row
      // threw.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoFilesData> getAll() {
    final String _sql = "SELECT * from video_files_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideoList = CursorUtil.getColumnIndexOrThrow(_cursor, "videoList");
      // The list is presized from the row count. An empty table yields an empty list, never null.
      final List<VideoFilesData> _result = new ArrayList<VideoFilesData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoFilesData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVideoList);
        final List<LocalVideoData> _tmpVideoList;
        _tmpVideoList = __videoListConverter.toArray(_tmp);
        _item = new VideoFilesData(_tmpId,_tmpTitle,_tmpCreateTime,_tmpType,_tmpVideoList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<VideoFilesData> getByType(final String type) {
    // The type must match exactly. The bound value is compared as SQL equality, with no pattern
    // matching.
    final String _sql = "SELECT * from video_files_data WHERE type=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
      final int _cursorIndexOfCreateTime = CursorUtil.getColumnIndexOrThrow(_cursor, "createTime");
      final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
      final int _cursorIndexOfVideoList = CursorUtil.getColumnIndexOrThrow(_cursor, "videoList");
      final List<VideoFilesData> _result = new ArrayList<VideoFilesData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final VideoFilesData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final long _tmpCreateTime;
        _tmpCreateTime = _cursor.getLong(_cursorIndexOfCreateTime);
        final String _tmpType;
        _tmpType = _cursor.getString(_cursorIndexOfType);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfVideoList);
        final List<LocalVideoData> _tmpVideoList;
        _tmpVideoList = __videoListConverter.toArray(_tmp);
        _item = new VideoFilesData(_tmpId,_tmpTitle,_tmpCreateTime,_tmpType,_tmpVideoList);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // An empty list means the database supplies no converters to this class, since it creates its
  // own VideoListConverter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
