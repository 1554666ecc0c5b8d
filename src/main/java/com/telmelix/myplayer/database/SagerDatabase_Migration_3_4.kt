/*
 * Migrates schema 3 to 4 by adding a nullable snellBean blob column to proxy_entities, left NULL
 * for existing rows.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_3_4 : Migration(3, 4) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `proxy_entities` ADD `snellBean` BLOB DEFAULT NULL")
    }
}
