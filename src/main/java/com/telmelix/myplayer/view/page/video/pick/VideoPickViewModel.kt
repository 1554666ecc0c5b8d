/*
 * Loads the device's external MediaStore videos, newest added first, into a LiveData list for the
 * picker screen. Each loadVideos call runs a new query and uses the list size, lastPosition and
 * isRefresh to decide whether to read. If it reads, it copies rows from lastPosition onward into
 * LocalVideoData objects and closes the cursor. lastPosition and pageEnd persist between calls.
 * Because the list is published with LiveData.setValue, calls must run on the main thread.
 */
package com.telmelix.myplayer.view.page.video.pick

import android.content.Context
import android.database.Cursor
import android.provider.MediaStore
import android.provider.MediaStore.Video.Media
import androidx.lifecycle.MutableLiveData
import com.telmelix.myplayer.base.mvvm.AbsViewModel
import com.telmelix.myplayer.model.entity.bean.LocalVideoData

/**
 * Description:视频选择页面viewModel
 */
class VideoPickViewModel : AbsViewModel() {

    /**
     * A new query replaces this on every loadVideos call. It is closed before the call returns.
     */
    private var cursor: Cursor? = null

    /** 视频游标 */
    private var lastPosition: Int = 0

    /** 分页加截终止游标 */
    private var pageEnd: Int = 0

    /** 分页大小 */
    private val pageSize = 30

    /** 视频列表 */
    val videos: MutableLiveData<MutableList<LocalVideoData>> = MutableLiveData()

    /**
     * Only eight of these columns are read below, each looked up by name, so the order of this
     * array does not matter.
     */
    private val projection = arrayOf(
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media._ID,
        MediaStore.Video.Media.DATA,  //视频路径
        MediaStore.Video.Media.SIZE,
        MediaStore.Video.Media.DISPLAY_NAME,
        MediaStore.Video.Media.TITLE,
        MediaStore.Video.Media.DATE_ADDED,
        MediaStore.Video.Media.DATE_MODIFIED,
        MediaStore.Video.Media.MIME_TYPE,
        MediaStore.Video.Media.DURATION,
        MediaStore.Video.Media.ARTIST,
        MediaStore.Video.Media.ALBUM,
        MediaStore.Video.Media.RESOLUTION,
        MediaStore.Video.Media.DESCRIPTION,
        MediaStore.Video.Media.IS_PRIVATE,
        MediaStore.Video.Media.HEIGHT,
        MediaStore.Video.Media.WIDTH,
        MediaStore.Video.Media.TAGS,
        MediaStore.Video.Media.CATEGORY,
        MediaStore.Video.Media.LANGUAGE,
        MediaStore.Video.Media.LATITUDE,
        MediaStore.Video.Media.LONGITUDE,
        MediaStore.Video.Media.DATE_TAKEN,
        MediaStore.Video.Media.MINI_THUMB_MAGIC,
        MediaStore.Video.Media.BUCKET_ID,
        MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        MediaStore.Video.Media.BOOKMARK
    )



    /**
     * 加载视频，分页处理
     * @param context 上下文
     * @param isRefresh 是否刷新视频列表，否则尝试加载下一页
     */
    fun loadVideos(context: Context, isRefresh: Boolean) {
        // 获取游标
        cursor =
            context.contentResolver.query(
                Media.EXTERNAL_CONTENT_URI,
                projection,
                null,  //selection,
                null,  //selectionArgs,
                Media.DATE_ADDED + " DESC"
            )
        // 初始化
        if (videos.value==null || videos.value!!.isEmpty()) {
            // An existing empty list is replaced as well, so the size checks below always see a
            // non-null list.
            videos.value = mutableListOf()
        }
        // 判断是否满足加载视频的条件
        if (videos.value!!.size <= lastPosition + 1 && !isRefresh ||  // 第一条以上的视频已加截
            videos.value!!.size != lastPosition + 1 && videos.value!!.size != 0
        ) {
            // 不刷新时，保证加载到最后一条视频
            cursor?.close()
            // && binds tighter than ||. With an empty list and lastPosition 0, a call without
            // refresh returns here because 0 <= 1. After a refresh that read 3 rows, lastPosition
            // is 3, so a later call returns here either way because 3 != 4.
            return
        }

        // 加载视频 + 分页处理
        pageEnd += pageSize
        // A null query result skips loading, but pageEnd has already grown.
        cursor?.apply {
            // 判断游标是否移动成功
            if (moveToPosition(lastPosition) && cursor!!.position < pageEnd) {
                do {
                    val video = LocalVideoData()
                    video.videoId = getInt(getColumnIndex(Media._ID))
                    video.videoUrl = getString(getColumnIndex(Media.DATA))
                    video.videoSize = getLong(getColumnIndex(Media.SIZE))
                    video.videoName = getString(getColumnIndex(Media.DISPLAY_NAME))
                    video.videoTitle = getString(getColumnIndex(Media.TITLE))
                    video.videoMimeType = getString(getColumnIndex(Media.MIME_TYPE))
                    video.videoDuration = getLong(getColumnIndex(Media.DURATION))
                    video.addTime = getLong(getColumnIndex(Media.DATE_ADDED))

                    videos.value!!.add(video)
                } while (moveToNext())
                // Setting the same list again makes LiveData notify its observers. After the last
                // moveToNext fails, the cursor sits past the last row, so lastPosition becomes the
                // row count.
                videos.value = videos.value
                // 移动到最后一个视频的游标
                lastPosition = cursor!!.position
            }
            // 释放游标
            close()
        }
    }


}
