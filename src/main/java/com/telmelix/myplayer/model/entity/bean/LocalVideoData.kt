/*
 * Keeps records of locally played videos in a Room table and lets each record be passed between
 * Android components as a Parcelable. Nullable numeric fields are written with a presence flag,
 * and Creator.createFromParcel reads the same sequence back, so any field that is added or
 * reordered must change on both sides together. The nested Dao offers lookups by id or video url,
 * plus single and bulk insert, update, delete and a full clear.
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

/**
 * 播放历史视频数据
 */
@Entity(tableName = "play_history_local_video_data")
class LocalVideoData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var videoId: Int? = 0,
    var videoUrl: String? = null,
    var videoSize: Long? = 0,
    var videoName: String? = null,
    var videoTitle: String? = null,
    var customName: String? = null,
    var videoMimeType: String? = null,
    var videoDuration: Long? = 0,
    var addTime: Long? = 0,
    var position: Int =0,
    var isSelect: Boolean = false,
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.run {
            writeLong(id)
            // A nullable number is encoded as flag 1 followed by the value, or as flag 0 alone.
            // For example, videoId 7 writes 1 then 7, while null writes only 0.
            videoId?.let {
                writeInt(1)
                writeInt(it)
            } ?: writeInt(0)
            writeString(videoUrl)
            videoSize?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(videoName)
            writeString(videoTitle)
            writeString(customName)
            writeString(videoMimeType)
            videoDuration?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            addTime?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeInt(position)
            writeInt(if (isSelect) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<LocalVideoData> {
        override fun createFromParcel(parcel: Parcel): LocalVideoData {
            return LocalVideoData(
                parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                if (parcel.readInt() == 0) null else parcel.readLong(),
                parcel.readInt(),
                parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<LocalVideoData?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<LocalVideoData> = Creator()
    }

    @androidx.room.Dao
    interface Dao {
        @Query("SELECT * FROM play_history_local_video_data WHERE id = :localVideoDataId")
        fun get(localVideoDataId: Long): LocalVideoData

        @Query("SELECT * from play_history_local_video_data")
        fun getAll(): List<LocalVideoData>

        /**
         * Matches the stored url exactly and returns null when no row matches.
         */
        @Query("SELECT * FROM play_history_local_video_data WHERE videoUrl = :videoUrl")
        fun find(videoUrl: String): LocalVideoData?

        @Insert
        fun insert(localVideoData: LocalVideoData): Long

        @Insert
        fun insert(localVideoDataList: List<LocalVideoData>)

        @Update
        fun update(localVideoData: LocalVideoData): Int

        @Update
        fun update(localVideoDataList: List<LocalVideoData>): Int

        /**
         * Deletes by primary key id and returns how many rows were removed.
         */
        @Delete
        fun delete(localVideoData: LocalVideoData): Int

        @Delete
        fun delete(localVideoDataList: List<LocalVideoData>): Int

        @Query("DELETE FROM play_history_local_video_data")
        fun clear()
    }
}
