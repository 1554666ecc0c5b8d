/*
 * Migrates schema 5 to 6 by creating a stats table keyed by packageName, holding TCP and UDP
 * connection counts plus uplink and downlink totals, all NOT NULL.
 */
package com.telmelix.myplayer.database

import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

object SagerDatabase_Migration_5_6 : Migration(5, 6) {
    override fun migrate(database: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this statement run without error when the table is already present.
        database.execSQL("CREATE TABLE IF NOT EXISTS `stats` (`packageName` TEXT NOT NULL, `tcpConnections` INTEGER NOT NULL, `udpConnections` INTEGER NOT NULL, `uplink` INTEGER NOT NULL, `downlink` INTEGER NOT NULL, PRIMARY KEY(`packageName`))")
    }
}
