/*
 * Room database over the single key_value_pair table at schema version 1; it exposes that table's
 * DAO.
 */
package com.lorlario.lamaiads.database.preference

import androidx.room.Database
import androidx.room.RoomDatabase

@Database(entities = [KeyValuePair::class], version = 1, exportSchema = false)
abstract class KeyValueDatabase : RoomDatabase() {
    abstract fun keyValuePairDao(): KeyValuePair.Dao
}
