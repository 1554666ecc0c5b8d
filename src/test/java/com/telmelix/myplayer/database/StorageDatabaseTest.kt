/*
 * Exercises the history, play-history and video-folder managers against their Room databases, and
 * runs the schema migrations on a hand-built SQLite file. Each manager test clears its table first
 * and last, so rows from elsewhere cannot affect the expected lists. Listener counts show which
 * operations notify. The migration test creates minimal tables with one row each, applies every
 * migration object in turn and reads back the columns they add or keep.
 */
package com.telmelix.myplayer.database

import androidx.sqlite.db.SupportSQLiteDatabase
import androidx.sqlite.db.SupportSQLiteOpenHelper
import androidx.sqlite.db.framework.FrameworkSQLiteOpenHelperFactory
import com.telmelix.myplayer.model.entity.bean.HistoryData
import com.telmelix.myplayer.model.entity.bean.LocalVideoData
import com.telmelix.myplayer.model.entity.bean.VideoFilesData
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageDatabaseTest {

    @Test
    fun historyAddFindUpdateDeleteCreateClearAndListeners() {
        // Clearing first keeps rows left by other tests out of the expected lists.
        HistoryDataManager.clear()
        var told = 0
        val listener: () -> Unit = { told++ }
        // The listener counts calls; the two adds below give two notifications.
        HistoryDataManager.registerCallback(listener)

        // add returns the new row id, used by get below; the icon bytes must round-trip unchanged.
        val id = HistoryDataManager.add(HistoryData(title = "Home", url = "https://a.test/", icon = byteArrayOf(1, 2, 3)))
        HistoryDataManager.add(HistoryData(title = "News", url = "https://b.test/"))
        assertEquals(2, told)
        // find answers whether any row has the given url.
        assertTrue(HistoryDataManager.find("https://a.test/"))
        assertFalse(HistoryDataManager.find("https://none.test/"))
        val home = HistoryDataManager.get(id)!!
        assertArrayEquals(byteArrayOf(1, 2, 3), home.icon)
        // An id with no row gives null rather than an error.
        assertNull(HistoryDataManager.get(id + 100))

        home.title = "Start"
        // update returns the number of changed rows, 1 for an existing entry.
        assertEquals(1, HistoryDataManager.update(home))
        assertEquals("Start", HistoryDataManager.get(id)!!.title)
        assertEquals(1, HistoryDataManager.delete("https://a.test/"))
        // Deleting by url returns the rows removed: 1 the first time, 0 once the row is gone.
        assertEquals(0, HistoryDataManager.delete("https://a.test/"))
        assertEquals(listOf("News"), HistoryDataManager.getAll().map { it.title })

        // create inserts the whole list, and the listing keeps the order X, Y.
        HistoryDataManager.create(listOf(HistoryData(title = "X", url = "x"), HistoryData(title = "Y", url = "y")))
        assertEquals(listOf("X", "Y"), HistoryDataManager.getAll().map { it.title })
        HistoryDataManager.clear()
        assertTrue(HistoryDataManager.getAll().isEmpty())

        HistoryDataManager.unregisterCallback(listener)
        val before = told
        HistoryDataManager.add(HistoryData(title = "Z", url = "z"))
        // After unregistering, an add no longer reaches the listener.
        assertEquals(before, told)
        HistoryDataManager.clear()
    }

    @Test
    fun playHistoryAddReplacesSameUrlThenGetUpdateDeleteClear() {
        PlayVideoHistoryManager.clear()
        PlayVideoHistoryManager.add(LocalVideoData(videoUrl = "/v/a.mp4", videoName = "a", position = 10))
        // Adding the same videoUrl again leaves one row with the later name and position, and the
        // id returned here is the surviving row.
        val id = PlayVideoHistoryManager.add(LocalVideoData(videoUrl = "/v/a.mp4", videoName = "a again", position = 20))
        PlayVideoHistoryManager.add(LocalVideoData(videoUrl = "/v/b.mp4", videoName = "b", videoSize = null))
        val all = PlayVideoHistoryManager.getAll()
        assertEquals(listOf("a again", "b"), all.map { it.videoName })
        // A null videoSize is stored and read back as null.
        assertNull(all[1].videoSize)

        val a = PlayVideoHistoryManager.get(id)!!
        assertEquals(20, a.position)
        a.position = 35
        // isSelect is stored as well, so it reads back true after the update.
        a.isSelect = true
        assertEquals(1, PlayVideoHistoryManager.update(a))
        assertEquals(35, PlayVideoHistoryManager.get(id)!!.position)
        assertTrue(PlayVideoHistoryManager.get(id)!!.isSelect)

        // Deleting by entity returns 1, after which the id resolves to null.
        assertEquals(1, PlayVideoHistoryManager.delete(a))
        assertNull(PlayVideoHistoryManager.get(id))
        assertEquals(listOf("b"), PlayVideoHistoryManager.getAll().map { it.videoName })
        PlayVideoHistoryManager.clear()
        assertTrue(PlayVideoHistoryManager.getAll().isEmpty())
    }

    @Test
    fun videoFoldersAppendOnlyNewVideosAndKeepThemThroughTheJsonColumn() {
        VideoFilesDataManager.clear()
        val folder = VideoFilesData(title = "Trips", createTime = 5L, type = "private")
        // The id from add is put on the folder object, so later lookups by folder.id find this
        // row.
        folder.id = VideoFilesDataManager.add(folder)
        VideoFilesDataManager.add(VideoFilesData(title = "Other", type = "public"))
        var told = 0
        // Registered after both folder adds, so only the appends below are counted.
        VideoFilesDataManager.registerCallback { told++ }

        val v1 = LocalVideoData(videoId = 1, videoUrl = "/v/1.mp4", videoDuration = 61_000L, videoName = "one")
        val v2 = LocalVideoData(videoId = 2, videoUrl = "/v/2.mp4")
        assertEquals(1, VideoFilesDataManager.update(folder, v1))
        // A video whose videoId is already in the folder is refused with -1, even though its other
        // fields differ.
        assertEquals(-1, VideoFilesDataManager.update(folder, LocalVideoData(videoId = 1)))
        // A list holding only known ids is refused with -1 as well.
        assertEquals(-1, VideoFilesDataManager.update(folder, listOf(v1)))
        // Only the successful append notified; the two refusals changed nothing.
        assertEquals(1, told)
        // With one known id and one new id, only v2 is appended, giving ids 1, 2.
        assertEquals(1, VideoFilesDataManager.update(folder, listOf(v1, v2)))

        val stored = VideoFilesDataManager.get(folder.id)!!
        assertEquals(listOf(1, 2), stored.videoList.map { it.videoId })
        // Duration and name come back from the stored video list, so the JSON column keeps the
        // fields set on v1.
        assertEquals(61_000L, stored.videoList[0].videoDuration)
        assertEquals("one", stored.videoList[0].videoName)
        // getByType filters on the type text; Other is public and is left out.
        assertEquals(listOf("Trips"), VideoFilesDataManager.getByType("private").map { it.title })

        stored.title = "Trips 2024"
        assertEquals(1, VideoFilesDataManager.update(stored))
        assertEquals("Trips 2024", VideoFilesDataManager.get(folder.id)!!.title)
        assertEquals(1, VideoFilesDataManager.delete(stored))
        assertNull(VideoFilesDataManager.get(folder.id))
        assertEquals(listOf("Other"), VideoFilesDataManager.getAll().map { it.title })

        // A folder created with a preset videoList keeps that list through create.
        VideoFilesDataManager.create(listOf(VideoFilesData(title = "New", type = "private", videoList = listOf(v2))))
        assertEquals(listOf(2), VideoFilesDataManager.getAll().single().videoList.map { it.videoId })
        VideoFilesDataManager.clear()
        assertTrue(VideoFilesDataManager.getAll().isEmpty())
    }

    @Test
    fun migrationsApplyTheirSqlToTablesTheyTarget() {
        val db = open()
        // Each table has only the columns the migrations must find, so any column a migration adds
        // shows up as new.
        db.execSQL("CREATE TABLE proxy_entities (id INTEGER PRIMARY KEY)")
        db.execSQL("CREATE TABLE proxy_groups (id INTEGER PRIMARY KEY)")
        db.execSQL("CREATE TABLE rules (id INTEGER PRIMARY KEY)")
        db.execSQL("CREATE TABLE countryCode (code TEXT)")
        db.execSQL("CREATE TABLE endInfos (id INTEGER PRIMARY KEY NOT NULL, app_id TEXT)")
        // One row per table lets the defaults of the added columns be read back.
        listOf("proxy_entities", "proxy_groups", "rules").forEach { db.execSQL("INSERT INTO $it (id) VALUES (1)") }
        db.execSQL("INSERT INTO countryCode (code) VALUES ('DE')")
        db.execSQL("INSERT INTO endInfos VALUES (7, 'app.x')")

        listOf(
            SagerDatabase_Migration_2_3, SagerDatabase_Migration_3_4, SagerDatabase_Migration_4_5,
            SagerDatabase_Migration_5_6, SagerDatabase_Migration_7_8, SagerDatabase_Migration_8_9,
            SagerDatabase_Migration_9_10, SagerDatabase_Migration_18_19, SagerDatabase_Migration_19_20,
            EndInfoDatabase_Migration_1_2,
        ).forEach { it.migrate(db) }
        // Running 5_6 a second time must not fail, so that migration tolerates its own earlier
        // result.
        SagerDatabase_Migration_5_6.migrate(db)

        // The new proxy columns read null, except appId, which gets defaultValue.
        assertEquals(listOf(null, null, null, null, "defaultValue"), row(db,
            "SELECT hysteriaBean, snellBean, sshBean, wgBean, appId FROM proxy_entities"))
        // order is quoted because it is an SQL keyword; the existing group row gets 0.
        assertEquals(listOf("0"), row(db, "SELECT `order` FROM proxy_groups"))
        assertEquals(listOf(""), row(db, "SELECT appStatus FROM rules"))
        assertEquals(listOf("DE", "defaultValue"), row(db, "SELECT code, emoji FROM countryCode"))
        // The stats table comes from a migration; the insert fills its five columns in order, and
        // downlink is the last.
        db.execSQL("INSERT INTO stats VALUES ('com.app', 1, 2, 3, 4)")
        assertEquals(listOf("com.app", "4"), row(db, "SELECT packageName, downlink FROM stats"))
        // The endInfos row keeps id 7 and its app_id, and no endInfos_new table is left in
        // sqlite_master.
        assertEquals(listOf("7", "app.x"), row(db, "SELECT id, app_id FROM endInfos"))
        assertEquals(listOf("0"), row(db, "SELECT count(*) FROM sqlite_master WHERE name = 'endInfos_new'"))
        db.close()
    }

    /**
     * Opens a plain SQLite file at version 1 with empty callbacks, so only the statements in the
     * test shape the schema.
     */
    private fun open(): SupportSQLiteDatabase = FrameworkSQLiteOpenHelperFactory().create(
        SupportSQLiteOpenHelper.Configuration.builder(RuntimeEnvironment.getApplication())
            .name("migrations.db")
            .callback(object : SupportSQLiteOpenHelper.Callback(1) {
                override fun onCreate(db: SupportSQLiteDatabase) {}
                override fun onUpgrade(db: SupportSQLiteDatabase, oldVersion: Int, newVersion: Int) {}
            }).build()
    ).writableDatabase

    /**
     * Reads the first row of a query as text, with null where a column is null; an empty result
     * fails the test.
     */
    private fun row(db: SupportSQLiteDatabase, sql: String): List<String?> = db.query(sql).use { c ->
        assertTrue(c.moveToFirst())
        (0 until c.columnCount).map { if (c.isNull(it)) null else c.getString(it) }
    }
}
