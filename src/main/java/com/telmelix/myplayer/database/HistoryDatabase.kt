/*
 * Room database at version 1 over the HistoryData entity; HistoryDatabase_Impl implements
 * historyDao.
 */
package com.telmelix.myplayer.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.telmelix.myplayer.model.entity.bean.HistoryData

@Database(entities = [HistoryData::class], version = 1, exportSchema = false)
abstract class HistoryDatabase : RoomDatabase() {
    abstract fun historyDao(): HistoryData.Dao
}
