/*
 * Upgrades schema 19 to 20 by adding a nullable emoji text column to countryCode, defaulting
 * existing rows to a fixed string.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_19_20 : Migration(19, 20) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Add the new column
        database.execSQL("ALTER TABLE countryCode ADD COLUMN emoji TEXT DEFAULT 'defaultValue'")
    }
}
