/*
 * Stores browsing history rows in a Room table and makes each row Parcelable so it can be passed
 * between Android components. The nested Dao gives lookups by id or url, single and bulk insert,
 * update and delete, and a full clear. The parcel code writes and reads the six fields in one
 * fixed order.
 */
package com.telmelix.myplayer.model.entity.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.Update

@Entity(tableName = "history_data")
data class HistoryData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var title: String? = null,
    var url: String? = "",
    var icon: ByteArray? = null,
    var editor: Boolean = false,
    var selected: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeString(url)
        // A null icon is written as a length of -1, which createByteArray turns back into null.
        parcel.writeByteArray(icon)
        parcel.writeInt(if (editor) 1 else 0)
        parcel.writeInt(if (selected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<HistoryData> {
        override fun createFromParcel(parcel: Parcel): HistoryData {
            return HistoryData(
                parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.createByteArray(),
                parcel.readInt() != 0,
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<HistoryData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<HistoryData> = Creator()
    }

    @androidx.room.Dao
    interface Dao {
        @Query("SELECT * FROM history_data WHERE id = :historyDataId")
        fun get(historyDataId: Long): HistoryData

        @Query("SELECT * from history_data")
        fun getAll(): List<HistoryData>

        /**
         * Returns null when no row has this exact url.
         */
        @Query("SELECT * FROM history_data WHERE url = :url")
        fun find(url: String): HistoryData?

        @Insert
        fun insert(historyData: HistoryData): Long

        @Insert
        fun insert(historyDataList: List<HistoryData>)

        /**
         * Rows are matched by primary key id, and the result is the number of rows changed.
         */
        @Update
        fun update(historyData: HistoryData): Int

        @Update
        fun update(historyDataList: List<HistoryData>): Int

        @Delete
        fun delete(historyData: HistoryData): Int

        @Delete
        fun delete(historyDataList: List<HistoryData>): Int

        @Query("DELETE FROM history_data")
        fun clear()
    }
}
