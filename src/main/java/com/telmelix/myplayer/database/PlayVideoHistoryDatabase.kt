/*
 * Room database at version 1 over LocalVideoData; exportSchema = false means no schema file is
 * written.
 */
package com.telmelix.myplayer.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.telmelix.myplayer.model.entity.bean.LocalVideoData

@Database(entities = [LocalVideoData::class], version = 1, exportSchema = false)
abstract class PlayVideoHistoryDatabase : RoomDatabase() {
    abstract fun playVideoHistoryDao(): LocalVideoData.Dao
}
