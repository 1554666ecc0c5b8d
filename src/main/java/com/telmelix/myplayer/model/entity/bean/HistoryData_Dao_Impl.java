/*
 * Maps HistoryData objects to rows of the history_data table and back, over a Room database. Three
 * adapters hold the insert, delete-by-id and update-by-id statements and bind an entity's fields
 * into them, while a shared statement empties the table. Each write method wraps its adapter call
 * in a transaction. The read methods bind their argument into a pooled RoomSQLiteQuery, run it,
 * and turn each row into a HistoryData through one cursor converter. This keeps reads and writes
 * on the same column set: id, title, url, icon, editor and selected.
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
public final class HistoryData_Dao_Impl implements HistoryData.Dao {
  // Every statement is compiled against this database, and every transaction is opened on it; all
  // the adapters below share it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<HistoryData> __insertionAdapterOfHistoryData;

  // Deletes by id alone; no other field of the passed entity is read.
  private final EntityDeletionOrUpdateAdapter<HistoryData> __deletionAdapterOfHistoryData;

  private final EntityDeletionOrUpdateAdapter<HistoryData> __updateAdapterOfHistoryData;

  // One compiled DELETE that every clear() call reuses; clear takes it with acquire and gives it
  // back with release.
  private final SharedSQLiteStatement __preparedStmtOfClear;

  public HistoryData_Dao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfHistoryData = new EntityInsertionAdapter<HistoryData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        // nullif turns a bound id of 0 into NULL, which leaves the id to the database. Any other
        // id is written as given, and a conflict aborts the statement instead of replacing the
        // row.
        return "INSERT OR ABORT INTO `history_data` (`id`,`title`,`url`,`icon`,`editor`,`selected`) VALUES (nullif(?, 0),?,?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HistoryData entity) {
        // A null title, url or icon binds as SQL NULL. Booleans bind as 1 and 0, and the converter
        // reads any nonzero value back as true.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUrl());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindBlob(4, entity.getIcon());
        }
        final int _tmp = entity.getEditor() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.getSelected() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
      }
    };
    this.__deletionAdapterOfHistoryData = new EntityDeletionOrUpdateAdapter<HistoryData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "DELETE FROM `history_data` WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HistoryData entity) {
        statement.bindLong(1, entity.getId());
      }
    };
    this.__updateAdapterOfHistoryData = new EntityDeletionOrUpdateAdapter<HistoryData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "UPDATE OR ABORT `history_data` SET `id` = ?,`title` = ?,`url` = ?,`icon` = ?,`editor` = ?,`selected` = ? WHERE `id` = ?";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final HistoryData entity) {
        // The id is bound twice, as the new value and as the WHERE key, so an update never moves a
        // row to another id. An entity whose id matches no row changes nothing, and handle counts
        // 0.
        statement.bindLong(1, entity.getId());
        if (entity.getTitle() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getTitle());
        }
        if (entity.getUrl() == null) {
          statement.bindNull(3);
        } else {
          statement.bindString(3, entity.getUrl());
        }
        if (entity.getIcon() == null) {
          statement.bindNull(4);
        } else {
          statement.bindBlob(4, entity.getIcon());
        }
        final int _tmp = entity.getEditor() ? 1 : 0;
        statement.bindLong(5, _tmp);
        final int _tmp_1 = entity.getSelected() ? 1 : 0;
        statement.bindLong(6, _tmp_1);
        statement.bindLong(7, entity.getId());
      }
    };
    this.__preparedStmtOfClear = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM history_data";
        return _query;
      }
    };
  }

  @Override
  public long insert(final HistoryData historyData) {
    // Each write first checks that it isn't running on a coroutine transaction's context, then
    // runs inside a transaction. If the adapter throws, setTransactionSuccessful is skipped and
    // endTransaction in finally rolls the work back.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnId returns the new row's id; an OR ABORT conflict throws instead of
      // returning.
      final long _result = __insertionAdapterOfHistoryData.insertAndReturnId(historyData);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void insert(final List<HistoryData> historyDataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // The list is inserted row by row inside one transaction, so a conflict on any element rolls
      // back the whole list. For example, three items where the second conflicts leave none
      // stored.
      __insertionAdapterOfHistoryData.insert(historyDataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final HistoryData historyData) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handle returns the number of rows deleted: 1 when the id exists and 0 when it doesn't.
      _total += __deletionAdapterOfHistoryData.handle(historyData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final List<HistoryData> historyDataList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // handleMultiple sums the per-entity counts; a list of three where one id is already gone
      // returns 2.
      _total += __deletionAdapterOfHistoryData.handleMultiple(historyDataList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final HistoryData historyData) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      _total += __updateAdapterOfHistoryData.handle(historyData);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int update(final List<HistoryData> historyDataList) {
    __db.assertNotSuspendingTransaction();
    int _total = 0;
    __db.beginTransaction();
    try {
      // Summed the same way as in delete, so the total counts only rows whose id matched.
      _total += __updateAdapterOfHistoryData.handleMultiple(historyDataList);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void clear() {
    __db.assertNotSuspendingTransaction();
    // The shared statement is taken before the transaction and handed back in the outer finally,
    // so it's released even when the delete or the commit throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfClear.acquire();
    try {
      __db.beginTransaction();
      try {
        // Removes every row; the count that executeUpdateDelete returns is dropped.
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
  public HistoryData get(final long historyDataId) {
    // Returns null through __queryFirst when no row has this id.
    final String _sql = "SELECT * FROM history_data WHERE id = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, historyDataId);
    return __queryFirst(_statement);
  }

  @Override
  public HistoryData find(final String url) {
    final String _sql = "SELECT * FROM history_data WHERE url = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Matches the stored url exactly; when several rows share a url, only the first row the cursor
    // yields is returned.
    _statement.bindString(_argIndex, url);
    return __queryFirst(_statement);
  }

  @Override
  public List<HistoryData> getAll() {
    final String _sql = "SELECT * from history_data";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Reads every row of the table. The list is sized from the cursor count, and for an empty
    // table it stays empty rather than null.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final List<HistoryData> _result = new ArrayList<HistoryData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        _result.add(__entityCursorConverter_HistoryData(_cursor));
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query in finally keeps both from leaking when
      // a row fails to convert.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // No type converters are needed, because every column maps directly to a SQLite integer, text
    // or blob.
    return Collections.emptyList();
  }

  /**
   * Runs a query that can match at most the first row; null when nothing matches.
   */
  private HistoryData __queryFirst(final RoomSQLiteQuery _statement) {
    // moveToFirst is false on an empty result, which gives null; the query goes back to the pool
    // even if conversion throws.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final HistoryData _result;
      if (_cursor.moveToFirst()) {
        _result = __entityCursorConverter_HistoryData(_cursor);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  private HistoryData __entityCursorConverter_HistoryData(@NonNull final Cursor _cursor) {
    // Columns are looked up by name on each row, so the order of SELECT * doesn't matter; a
    // missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
    final int _cursorIndexOfUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "url");
    final int _cursorIndexOfIcon = CursorUtil.getColumnIndexOrThrow(_cursor, "icon");
    final int _cursorIndexOfEditor = CursorUtil.getColumnIndexOrThrow(_cursor, "editor");
    final int _cursorIndexOfSelected = CursorUtil.getColumnIndexOrThrow(_cursor, "selected");
    final long _tmpId;
    _tmpId = _cursor.getLong(_cursorIndexOfId);
    final String _tmpTitle;
    // Text and blob columns are checked for NULL first, so a stored NULL comes back as null
    // instead of being read as a value.
    if (_cursor.isNull(_cursorIndexOfTitle)) {
      _tmpTitle = null;
    } else {
      _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
    }
    final String _tmpUrl;
    if (_cursor.isNull(_cursorIndexOfUrl)) {
      _tmpUrl = null;
    } else {
      _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
    }
    final byte[] _tmpIcon;
    if (_cursor.isNull(_cursorIndexOfIcon)) {
      _tmpIcon = null;
    } else {
      _tmpIcon = _cursor.getBlob(_cursorIndexOfIcon);
    }
    final boolean _tmpEditor;
    final int _tmp;
    // A stored 0 reads as false and any other integer as true, which mirrors the 1/0 binding in
    // the adapters.
    _tmp = _cursor.getInt(_cursorIndexOfEditor);
    _tmpEditor = _tmp != 0;
    final boolean _tmpSelected;
    final int _tmp_1;
    _tmp_1 = _cursor.getInt(_cursorIndexOfSelected);
    _tmpSelected = _tmp_1 != 0;
    return new HistoryData(_tmpId,_tmpTitle,_tmpUrl,_tmpIcon,_tmpEditor,_tmpSelected);
  }
}
