/*
 * Room migration from version 18 to 19 that adds a TEXT appId column to proxy_entities. Existing
 * rows receive the literal default.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_18_19 : Migration(18, 19) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL(
            "ALTER TABLE proxy_entities ADD COLUMN appId TEXT DEFAULT 'defaultValue'"
        )
    }
}
