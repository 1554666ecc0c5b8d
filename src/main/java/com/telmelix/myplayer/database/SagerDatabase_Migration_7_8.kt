/*
 * Migrates schema 7 to 8 by adding a required appStatus text column to rules, set to empty text.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_7_8 : Migration(7, 8) {
    override fun migrate(database: SupportSQLiteDatabase) {
        database.execSQL("ALTER TABLE `rules` ADD `appStatus` TEXT NOT NULL DEFAULT ''")
    }
}
