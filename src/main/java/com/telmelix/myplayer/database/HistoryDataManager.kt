/*
 * Singleton over a lazily opened Room database of HistoryData rows that forwards each call to
 * historyDao(). After clear, add, update, delete and create, it runs every registered callback so
 * listeners can refresh. Main-thread queries are allowed, so these calls run on the caller's
 * thread. The single-row and list writes notify from a finally block, so listeners also hear about
 * calls that threw.
 */
package com.telmelix.myplayer.database

import androidx.room.Room
import com.telmelix.myplayer.MYApplication
import com.telmelix.myplayer.model.entity.bean.HistoryData
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object HistoryDataManager {
    private val callbacks = arrayListOf<() -> Unit>()
    /**
     * The parent folder of the database path is created before Room opens the file.
     * fallbackToDestructiveMigration drops and recreates the tables when no migration covers a
     * version change, which discards the stored history.
     */
    private val database by lazy {
        val file = MYApplication.context.getDatabasePath("history_data.db")
        file.parentFile?.mkdirs()
        Room.databaseBuilder(
            MYApplication.context,
            HistoryDatabase::class.java,
            "history_data.db"
        ).fallbackToDestructiveMigration()
            .allowMainThreadQueries()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { GlobalScope.launch { it.run() } }
            .build()
    }

    private fun getInstance(): HistoryDatabase {
        return database
    }

    fun clear() {
        try {
            // Returning clear()'s Unit result still passes through finally, so onUpdate runs after
            // the clear succeeds or throws.
            return getInstance().historyDao().clear()
        } finally {
            onUpdate()
        }
    }

    fun add(history: HistoryData): Long {
        try {
            return getInstance().historyDao().insert(history)
        } finally {
            onUpdate()
        }
    }

    fun get(id: Long): HistoryData? {
        return getInstance().historyDao().get(id)
    }

    fun find(url: String): Boolean {
        // A read changes nothing, so no listener is notified.
        return getInstance().historyDao().find(url) != null
    }

    fun update(history: HistoryData): Int {
        try {
            return getInstance().historyDao().update(history)
        } finally {
            onUpdate()
        }
    }

    fun update(histories: List<HistoryData>): Int {
        try {
            return getInstance().historyDao().update(histories)
        } finally {
            onUpdate()
        }
    }

    fun delete(history: HistoryData): Int {
        try {
            return getInstance().historyDao().delete(history)
        } finally {
            onUpdate()
        }
    }

    fun delete(histories: List<HistoryData>): Int {
        try {
            return getInstance().historyDao().delete(histories)
        } finally {
            onUpdate()
        }
    }


    /**
     * When no row matches url this returns 0, and the early return still passes through finally,
     * so listeners are notified even though nothing changed.
     */
    fun delete(url: String): Int {
        try {
            val historyData = getInstance().historyDao().find(url) ?: return 0
            return getInstance().historyDao().delete(historyData)
        } finally {
            onUpdate()
        }
    }

    /**
     * Replaces the whole table with infoList, and an empty list leaves it empty. There is no
     * finally here, so onUpdate runs only when both the clear and the insert succeed.
     */
    fun create(infoList: List<HistoryData>) {
        getInstance().historyDao().clear()
        getInstance().historyDao().insert(infoList)
        onUpdate()
    }

    fun getAll(): List<HistoryData> {
        return getInstance().historyDao().getAll()
    }

    fun deleteList(list: List<HistoryData>) {
        getInstance().historyDao().delete(list)
    }

    private fun onUpdate() {
        // A snapshot copy is iterated, so a callback can register or unregister during
        // notification without a ConcurrentModificationException.
        callbacks.toList().forEach {
            it()
        }
    }

    fun registerCallback(callback: () -> Unit) {
        callbacks.add(callback)
    }

    fun unregisterCallback(callback: () -> Unit) {
        // remove matches by equals, so the caller must pass the lambda instance it registered. If
        // the same callback was added twice, one call removes only one copy.
        callbacks.remove(callback)
    }
}
