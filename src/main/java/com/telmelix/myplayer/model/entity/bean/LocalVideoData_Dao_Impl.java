/*
 * Stores LocalVideoData entities in the play_history_local_video_data table through Room, with
 * each entity field mapped to one column. The constructor builds three adapters and one shared
 * statement. The adapters insert, delete by id and rewrite a row by id, and the statement empties
 * the table. Each write method wraps its adapter or statement call in a transaction that commits
 * only if the call returns normally. Each read method binds its argument into a pooled
 * RoomSQLiteQuery, looks up columns by name and rebuilds entities from the cursor, then closes the
 * cursor and releases the query in finally. Every method runs synchronously on the calling thread.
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
public final class LocalVideoData_Dao_Impl implements LocalVideoData.Dao {
  // The database that runs every statement and query here. It also owns the transactions that the
  // write methods open and end.
  private final RoomDatabase __db;

  // Compiles its INSERT once on first use and reuses it for later inserts.
  private final EntityInsertionAdapter<LocalVideoData> __insertionAdapterOfLocalVideoData;

  private final EntityDeletionOrUpdateAdapter<LocalVideoData> __deletionAdapterOfLocalVideoData;

  private final EntityDeletionOrUpdateAdapter<LocalVideoData> __updateAdapterOfLocalVideoData;

  // A compiled statement that clear() borrows with acquire and must hand back with release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public LocalVideoData_Dao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // The bind positions 1 to 12 must follow the column order in createQuery exactly. If a column
    // is added or reordered in one place only, values land in the wrong columns without any error.
    this.__insertionAdapterOfLocalVideoData = new EntityInsertionAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // Through nullif(?, 0), an entity with id 0 writes NULL into id, so SQLite can choose the
        // key; any other id is written as given. With OR ABORT, a constraint conflict throws
        // instead of replacing the existing row.
        return "INSERT OR ABORT INTO `play_history_local_video_data` (`id`,`videoId`,`videoUrl`,`videoSize`,`videoName`,`videoTitle`,`customName`,`videoMimeType`,`videoDuration`,`addTime`,`position`,`isSelect`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalVideoData entity) {
        // id is a primitive long, so it is bound directly. A value of 0 then turns into NULL
        // through the nullif in the SQL.
        statement.bindLong(1, entity.getId());
        // The boxed fields need an explicit bindNull. Passing a null Integer or Long to bindLong
        // would unbox it and throw NullPointerException.
        if (entity.getVideoId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getVideoId());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getVideoUrl());
        }
        if (entity.getVideoSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getVideoSize());
        }
        if (entity.getVideoName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVideoName());
        }
        if (entity.getVideoTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoTitle());
        }
        if (entity.getCustomName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCustomName());
        }
        if (entity.getVideoMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getVideoMimeType());
        }
        if (entity.getVideoDuration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getVideoDuration());
        }
        if (entity.getAddTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getAddTime());
        }
        // position and isSelect are primitives that can never be null, so they skip the null
        // check.
        statement.bindLong(11, entity.getPosition());
        final int _tmp;
        // The boolean is stored as 1 or 0. The read methods map any non-zero value back to true.
        _tmp = entity.isSelect() ? 1 : 0;
        statement.bindLong(12, _tmp);
      }
    };
    // Deletes match on id alone, so the other fields of the entity passed in have no effect.
    this.__deletionAdapterOfLocalVideoData = new EntityDeletionOrUpdateAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `play_history_local_video_data` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalVideoData entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    // The update rewrites all twelve columns, id included, for the row chosen by the id bound at
    // position 13. Both positions get the same value, so the key never changes.
    this.__updateAdapterOfLocalVideoData = new EntityDeletionOrUpdateAdapter<LocalVideoData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // With OR ABORT, a constraint violation throws and the enclosing transaction rolls back.
        return "UPDATE OR ABORT `play_history_local_video_data` SET `id` = ?,`videoId` = ?,`videoUrl` = ?,`videoSize` = ?,`videoName` = ?,`videoTitle` = ?,`customName` = ?,`videoMimeType` = ?,`videoDuration` = ?,`addTime` = ?,`position` = ?,`isSelect` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LocalVideoData entity) {
        statement.bindLong(1, entity.getId());
        if (entity.getVideoId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindLong(2, entity.getVideoId());
        }
        if (entity.getVideoUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getVideoUrl());
        }
        if (entity.getVideoSize() == null) {
          statement.bindNull(4);
        } else {
          statement.bindLong(4, entity.getVideoSize());
        }
        if (entity.getVideoName() == null) {
          statement.bindNull(5);
        } else {
          statement.bindString(5, entity.getVideoName());
        }
        if (entity.getVideoTitle() == null) {
          statement.bindNull(6);
        } else {
          statement.bindString(6, entity.getVideoTitle());
        }
        if (entity.getCustomName() == null) {
          statement.bindNull(7);
        } else {
          statement.bindString(7, entity.getCustomName());
        }
        if (entity.getVideoMimeType() == null) {
          statement.bindNull(8);
        } else {
          statement.bindString(8, entity.getVideoMimeType());
        }
        if (entity.getVideoDuration() == null) {
          statement.bindNull(9);
        } else {
          statement.bindLong(9, entity.getVideoDuration());
        }
        if (entity.getAddTime() == null) {
          statement.bindNull(10);
        } else {
          statement.bindLong(10, entity.getAddTime());
        }
        statement.bindLong(11, entity.getPosition());
        final int _tmp;
        _tmp = entity.isSelect() ? 1 : 0;
        statement.bindLong(12, _tmp);
        // The WHERE id value. It must match position 1, or the update would move the row to a
        // different key.
        statement.bindLong(13, entity.getId());
      }
    };
    // Lets clear() reuse one compiled DELETE across calls instead of compiling it again each time.
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM play_history_local_video_data";
        return _query;
      }
    };
  }

  // Returns an empty list because every field maps to a SQLite integer or text column without a
  // converter.
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  // Returns the rowid of the new row from insertAndReturnId. If the insert throws,
  // setTransactionSuccessful is never reached and nothing is written.
  @Override
  public long insert(final LocalVideoData data) {
    // Fails fast when a blocking DAO call is made while a suspending (coroutine) Room transaction
    // is in progress.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final long _result = __insertionAdapterOfLocalVideoData.insertAndReturnId(data);
      // endTransaction in finally commits only when this flag has been set; otherwise it rolls
      // back.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  // The whole list goes in as one transaction. If one row fails, for example on a conflict, the
  // rows already inserted from the same list are rolled back too. An empty list commits an empty
  // transaction.
  @Override
  public void insert(final List<LocalVideoData> datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfLocalVideoData.insert(datas);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Returns the number of rows deleted: 1 when a row with that id exists, otherwise 0.
  @Override
  public int delete(final LocalVideoData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfLocalVideoData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // handleMultiple adds up the per-entity counts. For example, a list of three entities where only
  // two ids exist returns 2. An id listed twice counts once, because its second delete matches
  // nothing.
  @Override
  public int delete(final List<LocalVideoData> datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __deletionAdapterOfLocalVideoData.handleMultiple(datas);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Returns 0 when no row has the entity's id. An update never inserts a missing row.
  @Override
  public int update(final LocalVideoData data) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfLocalVideoData.handle(data);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // Runs every update in one transaction and returns the total of changed rows. A failure on any
  // entity rolls back the updates already made in the batch.
  @Override
  public int update(final List<LocalVideoData> datas) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      final int _total = __updateAdapterOfLocalVideoData.handleMultiple(datas);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  // The statement is acquired before the transaction starts. The nested finally blocks end the
  // transaction first and then release the statement, so the release happens even if
  // beginTransaction or the delete throws.
  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row. The affected-row count is discarded.
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      __preparedStmtOfClear.release(_stmt);
    }
  }

  // Returns the row whose videoUrl equals url, or null if none does. If several rows share the
  // URL, only the first row SQLite returns is used, and the query has no ORDER BY to fix which one
  // that is.
  @Override
  public LocalVideoData find(final String url) {
    final String _sql = "SELECT * FROM play_history_local_video_data WHERE videoUrl = ?";
    // Takes a query object with room for one argument from Room's pool. The finally block returns
    // it with release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, url);
    __db.assertNotSuspendingTransaction();
    // Passing false runs the query without copying the cursor, and null means there is no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up by name once per query. A column missing from the result
      // throws IllegalArgumentException instead of being read as a wrong value.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSize");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final int _cursorIndexOfVideoMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoMimeType");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final LocalVideoData _result;
      // An empty result leaves the cursor unable to move to a first row, which is how null gets
      // returned.
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Integer _tmpVideoId;
        // The isNull check comes first because getInt on a NULL column gives 0. Without it, a
        // missing videoId could not be told apart from 0.
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final Long _tmpVideoSize;
        if (_cursor.isNull(_cursorIndexOfVideoSize)) {
          _tmpVideoSize = null;
        } else {
          _tmpVideoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final String _tmpVideoTitle;
        if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
          _tmpVideoTitle = null;
        } else {
          _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        }
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        final String _tmpVideoMimeType;
        if (_cursor.isNull(_cursorIndexOfVideoMimeType)) {
          _tmpVideoMimeType = null;
        } else {
          _tmpVideoMimeType = _cursor.getString(_cursorIndexOfVideoMimeType);
        }
        final Long _tmpVideoDuration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null;
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        }
        final Long _tmpAddTime;
        if (_cursor.isNull(_cursorIndexOfAddTime)) {
          _tmpAddTime = null;
        } else {
          _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        }
        final int _tmpPosition;
        // position is read without a null check. A NULL stored there would come back as 0.
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        // Any non-zero integer reads as true; only 0 reads as false.
        _tmpIsSelect = _tmp != 0;
        _result = new LocalVideoData(_tmpId,_tmpVideoId,_tmpVideoUrl,_tmpVideoSize,_tmpVideoName,_tmpVideoTitle,_tmpCustomName,_tmpVideoMimeType,_tmpVideoDuration,_tmpAddTime,_tmpPosition,_tmpIsSelect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the query returned to the pool even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Looks the row up by id and returns null when no row has it. The row is built field by field in
  // the same way as in find.
  @Override
  public LocalVideoData get(final long id) {
    // Only the first row is read, which is enough when id is the table's key.
    final String _sql = "SELECT * FROM play_history_local_video_data WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSize");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final int _cursorIndexOfVideoMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoMimeType");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      final LocalVideoData _result;
      if (_cursor.moveToFirst()) {
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Integer _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final Long _tmpVideoSize;
        if (_cursor.isNull(_cursorIndexOfVideoSize)) {
          _tmpVideoSize = null;
        } else {
          _tmpVideoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final String _tmpVideoTitle;
        if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
          _tmpVideoTitle = null;
        } else {
          _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        }
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        final String _tmpVideoMimeType;
        if (_cursor.isNull(_cursorIndexOfVideoMimeType)) {
          _tmpVideoMimeType = null;
        } else {
          _tmpVideoMimeType = _cursor.getString(_cursorIndexOfVideoMimeType);
        }
        final Long _tmpVideoDuration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null;
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        }
        final Long _tmpAddTime;
        if (_cursor.isNull(_cursorIndexOfAddTime)) {
          _tmpAddTime = null;
        } else {
          _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp != 0;
        _result = new LocalVideoData(_tmpId,_tmpVideoId,_tmpVideoUrl,_tmpVideoSize,_tmpVideoName,_tmpVideoTitle,_tmpCustomName,_tmpVideoMimeType,_tmpVideoDuration,_tmpAddTime,_tmpPosition,_tmpIsSelect);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row as a new list. An empty table gives an empty list, never null. With no ORDER
  // BY, the row order is whatever SQLite produces.
  @Override
  public List<LocalVideoData> getAll() {
    final String _sql = "SELECT * from play_history_local_video_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfVideoId = CursorUtil.getColumnIndexOrThrow(_cursor, "videoId");
      final int _cursorIndexOfVideoUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "videoUrl");
      final int _cursorIndexOfVideoSize = CursorUtil.getColumnIndexOrThrow(_cursor, "videoSize");
      final int _cursorIndexOfVideoName = CursorUtil.getColumnIndexOrThrow(_cursor, "videoName");
      final int _cursorIndexOfVideoTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "videoTitle");
      final int _cursorIndexOfCustomName = CursorUtil.getColumnIndexOrThrow(_cursor, "customName");
      final int _cursorIndexOfVideoMimeType = CursorUtil.getColumnIndexOrThrow(_cursor, "videoMimeType");
      final int _cursorIndexOfVideoDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "videoDuration");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
      final int _cursorIndexOfIsSelect = CursorUtil.getColumnIndexOrThrow(_cursor, "isSelect");
      // The list is sized to the cursor's row count, so it does not grow while rows are added.
      final List<LocalVideoData> _result = new ArrayList<LocalVideoData>(_cursor.getCount());
      // A fresh cursor sits before the first row, so moveToNext visits every row and the loop
      // stops after the last one.
      while (_cursor.moveToNext()) {
        final LocalVideoData _item;
        final long _tmpId;
        _tmpId = _cursor.getLong(_cursorIndexOfId);
        final Integer _tmpVideoId;
        if (_cursor.isNull(_cursorIndexOfVideoId)) {
          _tmpVideoId = null;
        } else {
          _tmpVideoId = _cursor.getInt(_cursorIndexOfVideoId);
        }
        final String _tmpVideoUrl;
        if (_cursor.isNull(_cursorIndexOfVideoUrl)) {
          _tmpVideoUrl = null;
        } else {
          _tmpVideoUrl = _cursor.getString(_cursorIndexOfVideoUrl);
        }
        final Long _tmpVideoSize;
        if (_cursor.isNull(_cursorIndexOfVideoSize)) {
          _tmpVideoSize = null;
        } else {
          _tmpVideoSize = _cursor.getLong(_cursorIndexOfVideoSize);
        }
        final String _tmpVideoName;
        if (_cursor.isNull(_cursorIndexOfVideoName)) {
          _tmpVideoName = null;
        } else {
          _tmpVideoName = _cursor.getString(_cursorIndexOfVideoName);
        }
        final String _tmpVideoTitle;
        if (_cursor.isNull(_cursorIndexOfVideoTitle)) {
          _tmpVideoTitle = null;
        } else {
          _tmpVideoTitle = _cursor.getString(_cursorIndexOfVideoTitle);
        }
        final String _tmpCustomName;
        if (_cursor.isNull(_cursorIndexOfCustomName)) {
          _tmpCustomName = null;
        } else {
          _tmpCustomName = _cursor.getString(_cursorIndexOfCustomName);
        }
        final String _tmpVideoMimeType;
        if (_cursor.isNull(_cursorIndexOfVideoMimeType)) {
          _tmpVideoMimeType = null;
        } else {
          _tmpVideoMimeType = _cursor.getString(_cursorIndexOfVideoMimeType);
        }
        final Long _tmpVideoDuration;
        if (_cursor.isNull(_cursorIndexOfVideoDuration)) {
          _tmpVideoDuration = null;
        } else {
          _tmpVideoDuration = _cursor.getLong(_cursorIndexOfVideoDuration);
        }
        final Long _tmpAddTime;
        if (_cursor.isNull(_cursorIndexOfAddTime)) {
          _tmpAddTime = null;
        } else {
          _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        }
        final int _tmpPosition;
        _tmpPosition = _cursor.getInt(_cursorIndexOfPosition);
        final boolean _tmpIsSelect;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsSelect);
        _tmpIsSelect = _tmp != 0;
        _item = new LocalVideoData(_tmpId,_tmpVideoId,_tmpVideoUrl,_tmpVideoSize,_tmpVideoName,_tmpVideoTitle,_tmpCustomName,_tmpVideoMimeType,_tmpVideoDuration,_tmpAddTime,_tmpPosition,_tmpIsSelect);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
