/*
 * Checks that LamaiSettings properties start at their declared defaults, keep what is written to
 * them and store it in a Room key-value database that a second connection can read. The test
 * writes one value of each type through the settings object. It then opens the same file with a
 * new KeyValueDatabase and reads the keys through RoomPreferenceDataStore. Because of this, the
 * key names and defaults in the later assertions must match the property names and defaults.
 */
package com.lorlario.lamaiads.database

import androidx.room.Room
import com.lorlario.lamaiads.database.preference.KeyValueDatabase
import com.lorlario.lamaiads.database.preference.RoomPreferenceDataStore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class StorageLamaiSettingsTest {

    @Test
    fun defaultsUntilSetThenEachTypeReadsBackAndSurvivesReopeningTheFile() {
        // Settings no screen writes: each shows its declared default.
        assertEquals("", LamaiSettings.question)
        assertTrue(LamaiSettings.isNewer)
        assertEquals(4, LamaiSettings.fontSize)
        assertEquals(0L, LamaiSettings.stepTime)

        LamaiSettings.question = "first pet"
        LamaiSettings.isNewer = false
        LamaiSettings.fontSize = 7
        LamaiSettings.stepTime = 1_700_000_000_123L
        // The compound assignment reads the stored 7 and writes 8, so a getter that ignored the
        // store would fail here.
        LamaiSettings.fontSize += 1
        assertEquals("first pet", LamaiSettings.question)
        assertFalse(LamaiSettings.isNewer)
        assertEquals(8, LamaiSettings.fontSize)
        assertEquals(1_700_000_000_123L, LamaiSettings.stepTime)
        // Keys are separate: a written setting leaves the others at their defaults.
        assertEquals("", LamaiSettings.answer)

        // A second connection to the same file finds every value.
        val lazyDb = LamaiSettings::class.java.getDeclaredField("instance\$delegate")
            .apply { isAccessible = true }.get(null) as Lazy<*>
        // The path comes from the open writable database, so the second connection targets the
        // same file.
        val path = (lazyDb.value as KeyValueDatabase).openHelper.writableDatabase.path!!
        // Main-thread queries are allowed because the reads below run synchronously on the test
        // thread.
        val reopened = Room.databaseBuilder(RuntimeEnvironment.getApplication(), KeyValueDatabase::class.java, path)
            .allowMainThreadQueries().build()
        try {
            val store = RoomPreferenceDataStore(reopened.keyValuePairDao())
            assertEquals("first pet", store.getString("question", ""))
            assertFalse(store.getBoolean("isNewer", true))
            assertEquals(8, store.getInt("fontSize", 4))
            assertEquals(1_700_000_000_123L, store.getLong("stepTime", 0L))
        } finally {
            // Only the second connection is closed; the settings object's own database stays open.
            reopened.close()
        }
    }
}
