/*
 * Stores titled, typed groups of LocalVideoData as rows of a Room table and lets them pass through
 * a Parcel. Room calls VideoListConverter on each read and write to keep videoList as one JSON
 * text column. Dao inserts, updates, queries by id or type, deletes and clears rows. CREATOR
 * rebuilds an instance by reading fields in the order writeToParcel wrote them.
 */
package com.telmelix.myplayer.model.entity.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.room.Delete
import androidx.room.Entity
import androidx.room.Insert
import androidx.room.PrimaryKey
import androidx.room.Query
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import androidx.room.Update
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

@Entity(tableName = "video_files_data")
@TypeConverters(VideoFilesData.VideoListConverter::class)
data class VideoFilesData(
    @PrimaryKey(autoGenerate = true) var id: Long = 0,
    var title: String = "",
    var createTime: Long = 0,
    var type: String = "",
    var videoList: List<LocalVideoData> = emptyList()
) : Parcelable {

    /**
     * Field order must match createFromParcel; the list goes out as a count followed by each
     * element's data, so two videos write 2 and then both payloads.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(title)
        parcel.writeLong(createTime)
        parcel.writeString(type)
        // 写入 videoList
        parcel.writeInt(videoList.size)
        videoList.forEach { video ->
            video.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<VideoFilesData> {
        override fun createFromParcel(parcel: Parcel): VideoFilesData {
            // title and type are asserted non-null, so a parcel holding a null string in either
            // slot throws here.
            return VideoFilesData(
                parcel.readLong(),  // id
                parcel.readString()!!,  // title
                parcel.readLong(),  // createTime
                parcel.readString()!!,  // type
                // 读取 videoList
                ArrayList<LocalVideoData>().apply {
                    // The count written first bounds the loop, so a count of 0 yields an empty
                    // list.
                    val size = parcel.readInt()
                    for (i in 0 until size) {
                        val video: LocalVideoData = LocalVideoData.CREATOR.createFromParcel(parcel)
                        add(video)
                    }
                }
            )
        }

        override fun newArray(size: Int): Array<VideoFilesData?> {
            return arrayOfNulls(size)
        }
    }

    @androidx.room.Dao
    interface Dao {
        @Insert
        fun insert(videoFilesData: VideoFilesData): Long

        @Insert
        fun insert(videoFilesDataList: List<VideoFilesData>)

        @Update
        fun update(videoFilesData: VideoFilesData): Int

        @Update
        fun update(videoFilesDataList: List<VideoFilesData>): Int

        @Query("SELECT * from video_files_data")
        fun getAll(): List<VideoFilesData>

        /**
         * Returns null when no row has that id.
         */
        @Query("SELECT * FROM video_files_data WHERE id = :videoFilesDataId")
        fun get(videoFilesDataId: Long): VideoFilesData?

        @Query("SELECT * from video_files_data WHERE type=:type")
        fun getByType(type: String): List<VideoFilesData>

        @Delete
        fun delete(videoFilesData: VideoFilesData): Int

        @Delete
        fun delete(videoFilesDataList: List<VideoFilesData>): Int

        /**
         * Removes every row in one statement and reports no count.
         */
        @Query("DELETE FROM video_files_data")
        fun clear()
    }

    class VideoListConverter {
        @TypeConverter
        fun fromArray(list: List<LocalVideoData>?): String {
            return Gson().toJson(list)
        }

        @TypeConverter
        fun toArray(string: String?): List<LocalVideoData> {
            // TypeToken keeps the generic element type, so Gson builds LocalVideoData objects
            // instead of untyped maps.
            val type = object : TypeToken<List<LocalVideoData>>() {}.type
            return Gson().fromJson(string, type)
        }
    }

}
