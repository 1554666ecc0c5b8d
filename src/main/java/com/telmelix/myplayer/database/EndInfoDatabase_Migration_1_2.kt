/*
 * Room migration for the end-info database from version 1 to 2. The four statements must run in
 * this order: the copy reads the old table before it is dropped, and the rename works only once
 * the old name is free.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object EndInfoDatabase_Migration_1_2: Migration(1, 2) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // Rebuild endInfos with the new schema and copy the existing rows over
        database.execSQL("CREATE TABLE IF NOT EXISTS 'endInfos_new' " +
                "('id' INTEGER PRIMARY KEY NOT NULL, " +
                "'app_id' TEXT DEFAULT NULL)")
        // SELECT * fills the new table by column position, so the version 1 table must have
        // exactly two columns, in id then app_id order, or the insert fails.
        database.execSQL("INSERT INTO 'endInfos_new' SELECT * FROM 'endInfos'")
        database.execSQL("DROP TABLE 'endInfos'")
        database.execSQL("ALTER TABLE 'endInfos_new' RENAME TO 'endInfos'")
    }
}
