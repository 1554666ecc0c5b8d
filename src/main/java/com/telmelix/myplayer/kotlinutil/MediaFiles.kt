package com.telmelix.myplayer.kotlinutil

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.blankj.utilcode.util.FileUtils
import com.telmelix.myplayer.model.entity.local.PrivacyMediaData
import logging.LogUtil
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale

/**
 * 复制图片到应用私有目录，并删除原文件
 */
fun copyImageToAppDir(context: Context, imagePath: String, callback: () -> Unit) {
    val file = File(imagePath)
    // The source stream opens outside the try, so a missing file throws to the caller and the
    // callback never runs.
    val inputStream: InputStream = FileInputStream(file)
    // The name comes from the current milliseconds and always ends in .jpg, whatever the source
    // format.
    val fileName = "Image_" + System.currentTimeMillis() + ".jpg"

    // App-specific directory: it needs no storage permission and is removed with the app.
    val picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val targetFile = freeFile(picturesDir, fileName)

    try {
        // Both streams are closed when the copy ends or fails.
        inputStream.use {
            FileOutputStream(targetFile).use { outputStream: OutputStream ->
                val buffer = ByteArray(1024)
                var length: Int
                // read returns -1 at end of stream; the > 0 test also stops on a zero-byte read.
                while (inputStream.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }
                outputStream.flush()
            }
        }
        // The source is deleted only after the copy is flushed and closed.
        FileUtils.delete(file)
        LogUtil.log("image copied to: ${targetFile.absolutePath}")
        callback()
    } catch (e: Exception) {
        LogUtil.log("Failed to copy image: ${e.message}")
        // The callback runs on failure too, so the caller cannot tell the outcomes apart.
        callback()
    }
}

fun copyImageToPublicDirectory(context: Context, imagePath: String, callback: (Boolean) -> Unit){
    LogUtil.log("copyImageToPublicDirectorycopyImageToPublicDirectorycopyImageToPublicDirectory")


    val imageFile = File(imagePath)
    val publicDirectory =
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
    // Keeps the source file name; FileOutputStream replaces an existing file of that name.
    val destinationFile = File(publicDirectory, imageFile.name)

    try {
        // Both streams are closed when the copy ends or fails.
        FileInputStream(imageFile).use { inputStream ->
            FileOutputStream(destinationFile).use { outputStream ->
                val buffer = ByteArray(1024)
                var length: Int
                while (inputStream.read(buffer).also { length = it } != -1) {
                    outputStream.write(buffer, 0, length)
                }
                outputStream.flush()
            }
        }

        // 让媒体库扫描到新文件
        scanMediaFile(context, destinationFile)
        // 删除原始图片文件
        imageFile.delete()
        callback(true)
    } catch (e: IOException) {
        e.printStackTrace()
        callback(false)
    }
}

/**
 * 复制视频到应用私有目录，并删除原文件
 */
fun copyVideoToAppDir(context: Context, videoPath: String, callback: () -> Unit) {
    val file = File(videoPath)
    val inputStream: InputStream = FileInputStream(file)
    // The name comes from the current milliseconds and always ends in .mp4, whatever the source
    // container.
    val fileName = "video_" + System.currentTimeMillis() + ".mp4"

    val moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
    val targetFile = freeFile(moviesDir, fileName)

    try {
        // Both streams are closed when the copy ends or fails.
        inputStream.use {
            FileOutputStream(targetFile).use { outputStream: OutputStream ->
                val buffer = ByteArray(1024)
                var length: Int
                while (inputStream.read(buffer).also { length = it } > 0) {
                    outputStream.write(buffer, 0, length)
                }
                outputStream.flush()
            }
        }
        // The source is deleted only after the copy is flushed and closed.
        FileUtils.delete(file)
        LogUtil.log("Video copied to: ${targetFile.absolutePath}")
        callback()
    } catch (e: Exception) {
        LogUtil.log("Failed to copy video: ${e.message}")
        // The callback runs on failure too, so the caller cannot tell the outcomes apart.
        callback()
    }
}

/**
 * 保存视频到媒体库中
 */
fun saveVideoToMediaStore(context: Context, videoPath: String, callback: (Boolean) -> Unit) {
    val videoFile = File(videoPath)
    val contentValues = ContentValues().apply {
        put(MediaStore.Video.Media.DISPLAY_NAME, videoFile.name)
        put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
        // DATE_ADDED is in seconds, so the milliseconds are divided by 1000.
        put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000)
        // RELATIVE_PATH and IS_PENDING exist only from Android Q. Pending hides the entry from
        // other apps until the write ends.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            put(MediaStore.Video.Media.RELATIVE_PATH, Environment.DIRECTORY_DCIM)
            put(MediaStore.Video.Media.IS_PENDING, 1)
        }
    }

    val contentResolver = context.contentResolver
    val collectionUri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY)
    } else {
        MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    }

    // insert returns null when no row can be made; then nothing is written.
    val insertedUri = contentResolver.insert(collectionUri, contentValues)

    if (insertedUri != null) {
        try {
            val outputStream = contentResolver.openOutputStream(insertedUri)
            // If no output stream is returned, neither the callback nor the delete runs.
            if (outputStream != null) {
                // Both streams are closed when the copy ends or fails.
                outputStream.use {
                    val inputStream: InputStream = FileInputStream(videoFile)
                    inputStream.use { inputStream.copyTo(outputStream) }
                }

                // Clearing IS_PENDING publishes the item once its bytes are in place.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    contentValues.clear()
                    contentValues.put(MediaStore.Video.Media.IS_PENDING, 0)
                    contentResolver.update(insertedUri, contentValues, null, null)
                }
                println("视频保存成功: $insertedUri")
                // The source file is deleted only after a complete write.
                FileUtils.delete(videoFile)
                callback(true)
            }
        } catch (e: Exception) {
            // Removes the partly written entry so no broken item stays in the media library.
            contentResolver.delete(insertedUri, null, null)
            println("视频保存失败: ${e.message}")
            callback(false)
        }
    } else {
        println("无法插入视频到媒体库")
        callback(false)
    }
}

/**
 * 列出应用私有目录中的所有图片（jpg、jpeg、png）
 */
fun listImages(context: Context): ArrayList<PrivacyMediaData> {
    val picturesDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)
    val fileList = ArrayList<PrivacyMediaData>()

    // A missing or unreadable directory yields an empty list, never null.
    if (picturesDir != null && picturesDir.isDirectory) {
        val files = picturesDir.listFiles()
        val supportedExtensions = listOf("jpg", "jpeg", "png")

        if (files != null) {
            for (file in files) {
                if (file.isFile) {
                    // The extension is compared in lower case, so ".JPG" matches.
                    val extension = file.extension.lowercase(Locale.ROOT)
                    if (supportedExtensions.contains(extension)) {

                        // 获取文件的最后修改时间
                        val lastModifiedMillis = file.lastModified()
                        // 创建日期格式化器（使用 yyyy-MM-dd HH:mm:ss）
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        // 将毫秒转换为日期字符串
                        val lastModifiedString = sdf.format(Date(lastModifiedMillis))
                        // 添加到列表
                        fileList.add(0, PrivacyMediaData(file.name, file.path, lastModifiedString))
                    }
                }
            }
            return fileList
        } else {
            println("无法获取文件列表，目录可能为空或没有读取权限")
        }
    } else {
        println("目录不存在或不是一个目录")
    }

    return fileList
}

/**
 * 将文件大小（以字节为单位）格式化为可读的字符串（如 KB、MB、GB）
 *
 * @param size 文件大小（字节）
 * @return 格式化后的文件大小字符串（如 "1.23 MB"）
 */
fun formatFileSize(size: Long): String {
    if (size < 1024) {
        return "$size B"
    }
    // exp = floor(log base 1024 of size). For example, 1,572,864 bytes gives exp 2 and "1.50 MB".
    // A Long is below 8 EiB, so exp stays within the unit list.
    val exp = (Math.log(size.toDouble()) / Math.log(1024.toDouble())).toInt()
    val pre = "B KB MB GB TB PB EB".split(" ")[exp]
    // String.format uses the default locale, so the decimal separator may be a comma.
    return String.format("%.2f %s", size / Math.pow(1024.0, exp.toDouble()), pre)
}

/**
 * 列出应用私有目录中的所有视频（mp4、avi、mov、mkv、flv）
 */
fun listVideos(context: Context): ArrayList<PrivacyMediaData> {
    val moviesDir = context.getExternalFilesDir(Environment.DIRECTORY_MOVIES)
    val fileList = ArrayList<PrivacyMediaData>()

    if (moviesDir != null && moviesDir.isDirectory) {
        val files = moviesDir.listFiles()
        val supportedExtensions = listOf("mp4", "avi", "mov", "mkv", "flv")

        if (files != null) {
            for (file in files) {
                if (file.isFile) {
                    // The extension is compared in lower case, so ".MP4" matches.
                    val extension = file.extension.lowercase(Locale.ROOT)
                    if (supportedExtensions.contains(extension)) {
                        // 获取文件的最后修改时间
                        val lastModifiedMillis = file.lastModified()
                        val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        val lastModifiedString = sdf.format(Date(lastModifiedMillis))
                        // Inserting at index 0 reverses the listFiles order. That order is not
                        // sorted by date.
                        fileList.add(0,PrivacyMediaData(file.name, file.path, lastModifiedString))
                    }
                }
            }
            return fileList
        } else {
            println("无法获取文件列表，目录可能为空或没有读取权限")
        }
    } else {
        println("目录不存在或不是一个目录")
    }

    return fileList
}

/**
 * 扫描文件，使其在媒体库中可见
 */
fun scanMediaFile(context: Context, file: File) {
    // Asks the media scanner to index this one file so galleries can show it.
    val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
    scanIntent.data = Uri.fromFile(file)
    context.sendBroadcast(scanIntent)
}

/**
 * A file in [dir] named like [name] that holds no earlier copy, so copies made within the same
 * millisecond do not overwrite each other.
 */
private fun freeFile(dir: File?, name: String): File {
    var file = File(dir, name)
    var n = 1
    while (file.exists()) file = File(dir, "${name.substringBeforeLast('.')}_${n++}.${name.substringAfterLast('.')}")
    return file
}

/** Object form of the functions above, as the screens call them. */
object MediaFiles {
    fun formatFileSize(size: Long) = com.telmelix.myplayer.kotlinutil.formatFileSize(size)
    fun copyVideoToAppDir(context: Context, videoPath: String, callback: () -> Unit) =
        com.telmelix.myplayer.kotlinutil.copyVideoToAppDir(context, videoPath, callback)
    fun listImages(context: Context) = com.telmelix.myplayer.kotlinutil.listImages(context)
    fun listVideos(context: Context) = com.telmelix.myplayer.kotlinutil.listVideos(context)
    fun copyImageToPublicDirectory(context: Context, path: String, callback: (Boolean) -> Unit) =
        com.telmelix.myplayer.kotlinutil.copyImageToPublicDirectory(context, path, callback)
    fun saveVideoToMediaStore(context: Context, videoPath: String, callback: (Boolean) -> Unit) =
        com.telmelix.myplayer.kotlinutil.saveVideoToMediaStore(context, videoPath, callback)
}

object FileUtil {
    fun copyImageToAppDir(context: Context, imagePath: String, callback: () -> Unit) =
        com.telmelix.myplayer.kotlinutil.copyImageToAppDir(context, imagePath, callback)
}
