/*
 * Migrates schema 8 to 9 by adding a nullable sshBean blob column to proxy_entities, NULL for
 * existing rows.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_8_9 : Migration(8, 9) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `proxy_entities` ADD `sshBean` BLOB DEFAULT NULL")
    }
}
