/*
 * Room database at version 1 whose single entity is VideoFilesData; VideoFilesDatabase_Impl
 * creates its table and DAO.
 */
package com.telmelix.myplayer.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.telmelix.myplayer.model.entity.bean.VideoFilesData

/**
 * The videoList converter is declared on the entity itself.
 */
@Database(entities = [VideoFilesData::class], version = 1, exportSchema = false)
abstract class VideoFilesDatabase : RoomDatabase() {
    abstract fun videoFilesDao(): VideoFilesData.Dao
}
