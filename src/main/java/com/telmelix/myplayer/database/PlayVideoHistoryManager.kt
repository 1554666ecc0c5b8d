/*
 * Singleton over a lazily opened Room database of LocalVideoData play history that forwards calls
 * to playVideoHistoryDao(). After clear, add, update, delete and create, it runs each registered
 * callback. add keeps one entry per URL by removing the match before inserting. Queries are
 * allowed on the main thread, so calls complete synchronously for the caller.
 */
package com.telmelix.myplayer.database

import androidx.room.Room
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.model.entity.bean.LocalVideoData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object PlayVideoHistoryManager {
    private val callbacks = arrayListOf<() -> Unit>()
    /**
     * Opened on first access, after its parent folder is created. fallbackToDestructiveMigration
     * wipes this history when a version change has no migration.
     */
    private val database by lazy {
        val file = MYApplication.context.getDatabasePath("play_video_history_database_path.db")
        file.parentFile?.mkdirs()
        Room.databaseBuilder(
            MYApplication.context,
            PlayVideoHistoryDatabase::class.java,
            "play_video_history_database_path.db"
        ).fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { GlobalScope.launch { it.run() } }
            .build()
    }

    private fun getInstance(): PlayVideoHistoryDatabase {
        return database
    }

    fun clear() {
        try {
            return getInstance().playVideoHistoryDao().clear()
        } finally {
            onUpdate()
        }
    }

    fun add(history: LocalVideoData): Long {
        try {
            // Replace any existing entry for the same video URL
            val find = getInstance().playVideoHistoryDao().find(history.videoUrl ?: "")
            find?.let {
                getInstance().playVideoHistoryDao().delete(find)
            }
            // The insert comes after the delete, so the returned row id belongs to the newly
            // inserted entry.
            return getInstance().playVideoHistoryDao().insert(history)
        } finally {
            onUpdate()
        }
    }

    fun delete(video: LocalVideoData): Int {
        try {
            return getInstance().playVideoHistoryDao().delete(video)
        } finally {
            onUpdate()
        }
    }

    fun delete(videos: List<LocalVideoData>): Int {
        try {
            return getInstance().playVideoHistoryDao().delete(videos)
        } finally {
            onUpdate()
        }
    }

    fun update(video: LocalVideoData): Int {
        try {
            return getInstance().playVideoHistoryDao().update(video)
        } finally {
            onUpdate()
        }
    }

    fun update(videos: List<LocalVideoData>): Int {
        try {
            return getInstance().playVideoHistoryDao().update(videos)
        } finally {
            onUpdate()
        }
    }

    fun get(id: Long): LocalVideoData? {
        return getInstance().playVideoHistoryDao().get(id)
    }

    /**
     * Clears and then inserts datas. It notifies once, and only if both steps succeed.
     */
    fun create(datas: List<LocalVideoData>) {
        getInstance().playVideoHistoryDao().clear()
        getInstance().playVideoHistoryDao().insert(datas)
        onUpdate()
    }

    fun getAll(): List<LocalVideoData> {
        return getInstance().playVideoHistoryDao().getAll()
    }

    fun deleteList(list: List<LocalVideoData>) {
        getInstance().playVideoHistoryDao().delete(list)
    }

    private fun onUpdate() {
        // The loop runs over a copy, so callbacks may unregister themselves while being called.
        callbacks.toList().forEach { it() }
    }

    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: () -> Unit) {
        // remove uses equals, so the registered lambda instance must be passed. It removes one
        // occurrence per call.
        callbacks.remove(callback)
    }
}
