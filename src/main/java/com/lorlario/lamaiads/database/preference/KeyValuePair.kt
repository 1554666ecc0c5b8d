/*
 * Room entity for one row of key_value_pair plus the DAO that reads, replaces and deletes rows by
 * key. The type codes tell a reader how to decode value.
 */
package com.lorlario.lamaiads.database.preference

import androidx.room.Entity
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.PrimaryKey
import androidx.room.Query

/**
 * One stored setting: value holds the bytes of a value of kind valueType.
 */
@Entity(tableName = "key_value_pair")
class KeyValuePair(
    @PrimaryKey var key: String = "",
    var valueType: Int = TYPE_UNINITIALIZED,
    var value: ByteArray = ByteArray(0),
) {
    companion object {
        /**
         * The constructor default. The data store's getters never ask for this code, so a row
         * carrying it reads as absent.
         */
        const val TYPE_UNINITIALIZED = 0
        const val TYPE_BOOLEAN = 1
        const val TYPE_LONG = 2
        const val TYPE_STRING = 3
    }

    @androidx.room.Dao
    interface Dao {
        /**
         * operator, so callers can write dao[key]; the result is null when the key has no row.
         */
        @Query("SELECT * FROM `key_value_pair` WHERE `key` = :key")
        operator fun get(key: String): KeyValuePair?

        /**
         * Replaces any value already stored under the same key.
         */
        @Insert(onConflict = OnConflictStrategy.REPLACE)
        fun put(value: KeyValuePair): Long

        /**
         * Returns the number of rows removed, which is 0 or 1 since key is the primary key.
         */
        @Query("DELETE FROM `key_value_pair` WHERE `key` = :key")
        fun delete(key: String): Int
    }
}
