/*
 * Wraps a lazily opened Room database of VideoFilesData rows behind static calls that forward to
 * its DAO. Most write methods run the DAO call inside try and then, in finally, invoke every
 * registered listener, so observers are told even when the write throws. The exceptions are
 * create, which notifies only after both clear and insert succeed, and deleteList, which never
 * notifies. Two update overloads merge LocalVideoData into a folder's videoList before writing.
 */
package com.telmelix.myplayer.database

import androidx.room.Room
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.model.entity.bean.LocalVideoData
import com.telmelix.myplayer.model.entity.bean.VideoFilesData
import java.io.File
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object VideoFilesDataManager {
    /**
     * Opened on first use. The parent directory is created before Room opens the file. If no
     * migration path exists, the database is dropped and rebuilt.
     */
    private val instance by lazy {
        val cx = MYApplication.app
        File(cx.getDatabasePath("video_files_data_database_path.db").absolutePath).apply { parentFile?.mkdirs() }

        Room.databaseBuilder(
            cx, VideoFilesDatabase::class.java, "video_files_data_database_path.db"
        ).fallbackToDestructiveMigration().allowMainThreadQueries()
            .enableMultiInstanceInvalidation().setQueryExecutor {
                // Each query task from Room runs as its own coroutine on GlobalScope.
                GlobalScope.launch {
                    it.run()
                }
            }.build()
    }

    fun getAll(): List<VideoFilesData> {
        return instance.videoFilesDao().getAll()
    }

    fun getByType(type: String): List<VideoFilesData> {
        return instance.videoFilesDao().getByType(type)
    }

    /**
     * Replaces every row: clear runs first, then insert. Listeners fire only if both calls
     * succeed.
     */
    fun create(datas: List<VideoFilesData>) {
        instance.videoFilesDao().clear()
        instance.videoFilesDao().insert(datas)
        // Iterating over a copy lets a callback register or unregister listeners without changing
        // the list being looped over.
        callbacks.toList().forEach {
            it.invoke()
        }
    }

    fun add(folder: VideoFilesData): Long {
        return try {
            instance.videoFilesDao().insert(folder)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    fun delete(folder: VideoFilesData): Int {
        return try {
            instance.videoFilesDao().delete(folder)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    fun update(data: VideoFilesData): Int {
        return try {
            instance.videoFilesDao().update(data)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    fun update(data: VideoFilesData, localVideoData: LocalVideoData): Int {
        val hasVideo = data.videoList.firstOrNull { it.videoId == localVideoData.videoId } != null
        // Returns -1 when a video with the same videoId is already present; because this happens
        // before try, no write occurs and no listener fires.
        if (hasVideo) return -1
        return try {
            // Assigns the new list to the caller's object before the write, so it stays changed
            // even if update throws.
            data.videoList = data.videoList.toMutableList().apply {
                add(localVideoData)
            }

            instance.videoFilesDao().update(data)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    fun update(data: VideoFilesData, localVideoDatas: List<LocalVideoData>): Int {
        // Incoming items are checked only against the original list, so two incoming items that
        // share a videoId are both added. Example: the list holds ids 1 and 2; incoming 2 and 3
        // gives 1, 2, 3 and a write. Incoming 2 alone leaves both sizes at 2, so the method
        // returns -1.
        val videos = data.videoList.toMutableList()
        localVideoDatas.forEach { data2 ->
            data.videoList.firstOrNull { it.videoId == data2.videoId } ?: videos.add(data2)
        }
        if (data.videoList.size == videos.size) return -1
        return try {
            data.videoList = videos
            instance.videoFilesDao().update(data)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    fun update(datas: List<VideoFilesData>): Int {
        return try {
            instance.videoFilesDao().update(datas)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    fun delete(folders: List<VideoFilesData>): Int {
        return try {
            instance.videoFilesDao().delete(folders)
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    /**
     * Unlike delete(folders), this removes the rows without notifying listeners.
     */
    fun deleteList(list: List<VideoFilesData>) {
        instance.videoFilesDao().delete(list)
    }

    fun get(id: Long): VideoFilesData? {
        return instance.videoFilesDao().get(id)
    }

    fun clear() {
        try {
            instance.videoFilesDao().clear()
        } finally {
            callbacks.toList().forEach {
                it.invoke()
            }
        }
    }

    /**
     * Listeners are called after each notifying write, in the order they registered.
     */
    private val callbacks = mutableListOf<() -> Unit>()
    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: () -> Unit) {
        // Removal uses equality, so the same lambda instance given to registerCallback must be
        // passed.
        callbacks.remove(callback)
    }
}
