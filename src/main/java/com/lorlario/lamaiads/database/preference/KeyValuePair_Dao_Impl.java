/*
 * Implements the key-value DAO with fixed SQL over key_value_pair. put and delete each run in
 * their own transaction on the database passed in. delete borrows a shared prepared statement and
 * returns it afterwards, while get borrows a pooled query and a cursor and releases both. All
 * three refuse to run inside a suspending transaction.
 */
package com.lorlario.lamaiads.database.preference;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class KeyValuePair_Dao_Impl implements KeyValuePair.Dao {
  private final RoomDatabase __db;

  // Built once per DAO; binds a KeyValuePair into the INSERT OR REPLACE statement.
  private final EntityInsertionAdapter<KeyValuePair> __insertionAdapterOfKeyValuePair;

  // A reused DELETE statement, acquired for each call and released afterwards.
  private final SharedSQLiteStatement __preparedStmtOfDelete;

  public KeyValuePair_Dao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfKeyValuePair = new EntityInsertionAdapter<KeyValuePair>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        return "INSERT OR REPLACE INTO `key_value_pair` (`key`,`valueType`,`value`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final KeyValuePair entity) {
        // Bind indexes 1 to 3 follow the column list of the query above.
        statement.bindString(1, entity.getKey());
        statement.bindLong(2, entity.getValueType());
        statement.bindBlob(3, entity.getValue());
      }
    };
    this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM `key_value_pair` WHERE `key` = ?";
        return _query;
      }
    };
  }

  @Override
  public long put(final KeyValuePair value) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Returns the row id of the written row; with REPLACE, an existing key's row is removed and
      // a new one inserted.
      final long _result = __insertionAdapterOfKeyValuePair.insertAndReturnId(value);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public int delete(final String key) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
    int _argIndex = 1;
    _stmt.bindString(_argIndex, key);
    try {
      __db.beginTransaction();
      try {
        // Returns the deleted-row count: 0 for an absent key, 1 otherwise.
        final int _result = _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
        return _result;
      } finally {
        __db.endTransaction();
      }
    } finally {
      // Released in the outer finally, so the statement goes back to the pool even if the delete
      // throws.
      __preparedStmtOfDelete.release(_stmt);
    }
  }

  @Override
  public KeyValuePair get(final String key) {
    final String _sql = "SELECT * FROM `key_value_pair` WHERE `key` = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, key);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfKey = CursorUtil.getColumnIndexOrThrow(_cursor, "key");
      final int _cursorIndexOfValueType = CursorUtil.getColumnIndexOrThrow(_cursor, "valueType");
      final int _cursorIndexOfValue = CursorUtil.getColumnIndexOrThrow(_cursor, "value");
      final KeyValuePair _result;
      // key is the primary key, so at most one row comes back; no row gives null.
      if (_cursor.moveToFirst()) {
        final String _tmpKey;
        _tmpKey = _cursor.getString(_cursorIndexOfKey);
        final int _tmpValueType;
        _tmpValueType = _cursor.getInt(_cursorIndexOfValueType);
        final byte[] _tmpValue;
        _tmpValue = _cursor.getBlob(_cursorIndexOfValue);
        _result = new KeyValuePair(_tmpKey,_tmpValueType,_tmpValue);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor and the pooled query are released on every path, including exceptions.
      _cursor.close();
      _statement.release();
    }
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
