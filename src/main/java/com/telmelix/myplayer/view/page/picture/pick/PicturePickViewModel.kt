/*
 * Loads device images from MediaStore, newest first, into an observable list of PrivacyMediaData.
 * Each loadPictures call opens a new cursor, uses list size, lastPosition and force to decide
 * whether to append rows, then closes it; lastPosition and queryLimit persist between calls.
 */
package com.telmelix.myplayer.view.page.picture.pick

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import androidx.lifecycle.MutableLiveData
import com.telmelix.myplayer.base.mvvm.AbsViewModel
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class PicturePickViewModel : AbsViewModel(){

    private val projection = arrayOf(
        MediaStore.Images.Media._ID,
        MediaStore.Images.Media.DISPLAY_NAME,
        MediaStore.Images.Media.DATE_ADDED,
        MediaStore.Images.Media.DATA
    )
    private val pageSize = 30  // 每页加载 30 条数据
    /**
     * Cursor position where the previous read stopped, past the last row afterwards, e.g. 45
     * images leave 45.
     */
    private var lastPosition = 0
    private var queryLimit = 0
    private var cursor: Cursor? = null

    var loadingState = MutableLiveData<Any?>()
    val pictures = MutableLiveData<MutableList<PrivacyMediaData>>()

    fun loadPictures(context: Context, force: Boolean) {
        cursor = context.contentResolver.query(
            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection, null, null,
            MediaStore.Images.Media.DATE_ADDED + " DESC"
        )

        if (pictures.value.isNullOrEmpty()) {
            pictures.value = mutableListOf()
        }

        // With an empty list and lastPosition 0, only force passes the first clause (0 > 1 is
        // false); after 45 rows, size 45 differs from 46, so nothing reloads.
        if ((pictures.value!!.size > lastPosition + 1 || force)
            && (pictures.value!!.size == lastPosition + 1 || pictures.value!!.size == 0)) {

            val dateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())

            // 查询上限增加 pageSize 条
            queryLimit += pageSize
            // Cursor 游标定位到断点位置
            if (cursor != null && cursor!!.moveToPosition(lastPosition) && cursor!!.position < queryLimit) {
                // The loop ends only when moveToNext fails, so every row from lastPosition to the
                // end is added; queryLimit is checked only for the start row.
                do {
                    val item = PrivacyMediaData(
                        name = cursor!!.getString(cursor!!.getColumnIndex(MediaStore.MediaColumns.DISPLAY_NAME)),
                        path = cursor!!.getString(cursor!!.getColumnIndex(MediaStore.MediaColumns.DATA)),
                        // DATE_ADDED is in seconds since the epoch.
                        createTime = dateFormat.format(Date(cursor!!.getLong(cursor!!.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED)) * 1000))
                    )
                    pictures.value!!.add(item)
                } while (cursor!!.moveToNext())

                // Reassigning the same list notifies observers, since add() changed it in place.
                pictures.value = pictures.value

                // Cursor 游标位置重新记录在断点
                lastPosition = cursor!!.position
            }
        }
        // Each call queries anew, so its cursor is closed whether or not a page was read.
        cursor?.close()
    }
}
