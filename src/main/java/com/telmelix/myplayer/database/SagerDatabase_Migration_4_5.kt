/*
 * Migrates schema 4 to 5 by adding a required integer order column to proxy_groups, set to 0 for
 * existing rows.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_4_5 : Migration(4, 5) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `proxy_groups` ADD `order` INTEGER NOT NULL DEFAULT 0")
    }
}
