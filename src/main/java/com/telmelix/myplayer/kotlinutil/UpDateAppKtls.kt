/*
 * Downloads an update package and saves it to the app's external downloads folder, reporting
 * through DownloadListener. downLoadApk sends the request inside launchOnIo. A response with a
 * body goes to writeResponse, which streams it into a file from createDownloadFile and posts
 * start, progress, success or failure through launchOnMain.
 */
package com.telmelix.myplayer.kotlinutil

import android.content.Context
import android.net.Uri
import android.os.Environment
import com.telmelix.myplayer.model.api.ApiFactory
import com.telmelix.myplayer.model.api.ProgressListener
import com.telmelix.myplayer.model.entity.response.VersionData
import logging.LogUtil
import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Closes a stream that may be null. Only IOException is caught and printed, so other exceptions
 * still propagate.
 */
fun Closeable?.closeQuietly() {
    try {
        this?.close()
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * 根据传入的名字创建下载的文件
 */
fun createDownloadFile(context: Context, downloadFileName: String?): File {
    val downloadDir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)
    val downloadFile = File(downloadDir, downloadFileName)
    // Comparing canonical paths keeps the file inside the download folder. A name like "../x.apk"
    // resolves outside the base, fails the prefix test and throws FileNotFoundException. The
    // trailing separator stops a sibling folder such as "Download2" from matching "Download". With
    // no external folder, the base is the canonical path of File("").
    val basePath = (downloadDir ?: File("")).canonicalPath
    val filePath = downloadFile.canonicalPath
    if (!filePath.startsWith(basePath + File.separator)) {
        throw FileNotFoundException(filePath)
    }
    try {
        // An existing file is reused as is. A creation error is only printed, and the File is
        // still returned.
        if (!downloadFile.exists()) {//判断文件是否存在
            downloadFile.createNewFile()// 不存在则在创建
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return downloadFile
}

/**
 * 核心逻辑，将服务器返回的流输出到本地，不断读取
 */
fun writeResponse(context: Context, downloadFileName: String?, response: Response<ResponseBody>, downloadListener: DownloadListener) {
    launchOnIo {
        var inputStream: InputStream? = null //输入流
        var outputStream: FileOutputStream? = null//输出流
        // onStart is posted before the body is checked, so a listener may receive onStart followed
        // directly by onFailure.
        launchOnMain {
            LogUtil.d("dowloadApk:Permission:onStart")
            downloadListener.onStart()
        }
        try {
            val responseBody = response.body()
            if (responseBody == null) {
                launchOnMain { downloadListener.onFailure("responseBody为空") }
                // The finally block still runs on this early return; both streams are still null,
                // and closeQuietly skips them.
                return@launchOnIo
            }
            val totalLength: Long = responseBody.contentLength()
            var downloadLength: Long = 0
            val buffer = ByteArray(1024)
            inputStream = responseBody.byteStream()
            val downloadFile = createDownloadFile(context, downloadFileName)
            outputStream = downloadFile.outputStream()
            var i: Int
            //循环不断读取
            while (inputStream.read(buffer).also { i = it } != -1) {
                outputStream.write(buffer, 0, i)
                downloadLength += i.toLong()
                //更新进度条: only with the length the server sent (it is -1 when unknown)
                if (totalLength > 0) {
                    // Example: 512 of 2048 bytes gives 512 / 2048 * 100 = 25. A post is made for
                    // every chunk, so the same percent is often sent several times.
                    val percent = (downloadLength.toDouble() / totalLength * 100).toInt()
                    launchOnMain { downloadListener.onProgress(percent) }
                }
            }
            LogUtil.d("dowloadApk:Permission:onSuccess")
            outputStream.flush()
            Uri.fromFile(downloadFile)
            launchOnMain { downloadListener.onSuccess(downloadFile) }
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            launchOnMain { downloadListener.onFailure("文件未找到") }
        } catch (e: IOException) {
            e.printStackTrace()
            launchOnMain { downloadListener.onFailure("文件写入异常") }
        } finally {
            //关闭资源
            outputStream.closeQuietly()
            inputStream.closeQuietly()
        }
    }.start()
}

fun downLoadApk(versionData: VersionData, downloadListener: DownloadListener, context: Context){
    launchOnIo {
        ApiFactory.getApiService(object : ProgressListener {
            override fun onProgress(progress: Int, total: Long) {
                // Forwards the HTTP client's own progress reports unchanged and ignores total.
                downloadListener.onProgress(progress)
            }
        }).downloadApk(versionData.website).enqueue(object : Callback<ResponseBody> {

            //请求响应

            override fun onResponse(call: Call<ResponseBody>?, response: Response<ResponseBody>?) {
                LogUtil.d("dowloadApk:Permission:start to write to disk")
                // A missing body is reported here, so writeResponse only receives responses that
                // have one.
                if (response?.body() == null) {
                    launchOnMain { downloadListener.onFailure("响应为空") }
                } else {
                    // The saved name is built from the version; for example, version "2.1" gives
                    // "2.1.apk".
                    writeResponse(context, versionData.version + ".apk", response, downloadListener)
                }
            }

            //请求失败

            override fun onFailure(call: Call<ResponseBody>?, t: Throwable) {
                LogUtil.d("dowloadApk:onFailure")
                // t.message may be null, which onFailure accepts.
                launchOnMain { downloadListener.onFailure(t.message) }
            }
        })
    }.start()
}

/**
 * Callbacks of downLoadApk: progress is a percentage 0..100. Start, success, failure and the
 * progress of writing the file run on the main thread; the download's own progress reports come on
 * the HTTP client's thread.
 */
interface DownloadListener {
    fun onStart()
    fun onProgress(percent: Int)
    fun onSuccess(file: java.io.File)
    fun onFailure(msg: String?)
}
