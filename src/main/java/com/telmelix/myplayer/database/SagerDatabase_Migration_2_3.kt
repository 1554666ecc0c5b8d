/*
 * Migrates schema 2 to 3 by adding a nullable hysteriaBean blob column to proxy_entities, left
 * NULL for existing rows.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_2_3 : Migration(2, 3) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `proxy_entities` ADD `hysteriaBean` BLOB DEFAULT NULL")
    }
}
