/*
 * Shared tools for the vault tests. FakeMediaStore is registered under the media store authority,
 * so the screens' media queries and inserts reach it. VaultMedia grants the media permissions,
 * empties the app's vault folders, writes device files with matching store rows, and drives the
 * picker flow. Call setUp first and pass the store it returns to addPicture and addVideo. hideTen
 * then runs the whole hide flow, and waitFor, row and click run the main looper so that posted
 * work has finished before each check.
 */
package com.telmelix.myplayer.view

import android.Manifest
import android.app.Activity
import android.content.*
import android.database.MatrixCursor
import android.net.Uri
import android.os.*
import android.provider.MediaStore
import android.view.View
import androidx.fragment.app.*
import androidx.recyclerview.widget.RecyclerView
import com.telmelix.myplayer.R
import java.io.*
import org.junit.Assert.assertEquals
import org.robolectric.*
import org.robolectric.Shadows.shadowOf

/** The device's media store in the vault tests: rows the test adds are served to queries; inserts are kept with their bytes. */
class FakeMediaStore : ContentProvider() {
    /**
     * Each pair holds the content URI a row belongs to and its column values. Tests may add rows
     * here directly without calling insert.
     */
    val rows = mutableListOf<Pair<Uri, ContentValues>>()

    override fun onCreate() = true
    /**
     * A query returns only the rows whose URI equals the queried one. Each row gives its values in
     * the projection's column order, and a column the row lacks comes back as null.
     */
    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?) =
        MatrixCursor(projection).apply { rows.filter { it.first == uri }.forEach { (_, v) -> addRow(projection!!.map { v.get(it) }) } }

    /** Set, the store makes no row, as a full device's does. */
    var full = false

    /**
     * The values are copied, so later changes by the caller don't reach the stored row. The new
     * item's id is the row count after adding, rows the test added included: with two rows already
     * present, the item gets id 3. Writes opened on that item go to its cache file.
     */
    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        if (full) return null
        rows += uri to ContentValues(values)
        return ContentUris.withAppendedId(uri, rows.size.toLong()).also { item ->
            shadowOf(context!!.contentResolver).registerOutputStreamSupplier(item) { FileOutputStream(bytes(item)) }
        }
    }

    /**
     * The file is named after the item URI's last segment. For the item with id 3 it is media_3 in
     * the cache folder.
     */
    fun bytes(uri: Uri) = File(context!!.cacheDir, "media_${uri.lastPathSegment}")
    /**
     * An update reports one changed row but leaves the rows as they are.
     */
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 1
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun getType(uri: Uri): String? = null
}

object VaultMedia {
    /**
     * The application is looked up again on every read.
     */
    val app get() = RuntimeEnvironment.getApplication()

    /** The media reads granted as the host's Android version grants storage, an empty vault, and the media store. */
    fun setUp(): FakeMediaStore {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Files left in the app's Pictures and Movies folders are deleted, so the vault counts
        // start from zero.
        listOf(Environment.DIRECTORY_PICTURES, Environment.DIRECTORY_MOVIES).forEach { vault(it).listFiles()!!.forEach(File::delete) }
        // The returned instance is the one the screens query, so rows added to it are what they
        // see.
        return Robolectric.setupContentProvider(FakeMediaStore::class.java, MediaStore.AUTHORITY)
    }

    /**
     * Creates the app's own external folder for the type if it is missing.
     */
    fun vault(type: String) = app.getExternalFilesDir(type)!!.apply { mkdirs() }

    fun deviceDir(type: String) = Environment.getExternalStoragePublicDirectory(type).apply { mkdirs() }

    /**
     * Writes 4096 bytes whose values count up and wrap every 256. The size matches addVideo's
     * default size.
     */
    fun file(dir: File, name: String) = File(dir, name).apply { writeBytes(ByteArray(4096) { it.toByte() }) }

    /**
     * Picture rows carry only a name and a path, with no id.
     */
    fun addPicture(store: FakeMediaStore, name: String) = file(deviceDir(Environment.DIRECTORY_DCIM), name).also {
        store.rows += MediaStore.Images.Media.EXTERNAL_CONTENT_URI to ContentValues().apply {
            put(MediaStore.MediaColumns.DISPLAY_NAME, name)
            put(MediaStore.MediaColumns.DATA, it.path)
        }
    }

    /**
     * The id is the row count before the row is added, so the first video in an empty store gets
     * id 0. The duration of 65_000 is in milliseconds, as the media store keeps it.
     */
    fun addVideo(store: FakeMediaStore, name: String, size: Long = 4096, duration: Long = 65_000) =
        file(deviceDir(Environment.DIRECTORY_MOVIES), name).also {
            store.rows += MediaStore.Video.Media.EXTERNAL_CONTENT_URI to ContentValues().apply {
                put(MediaStore.Video.Media._ID, store.rows.size)
                put(MediaStore.Video.Media.DATA, it.path)
                put(MediaStore.Video.Media.SIZE, size)
                put(MediaStore.Video.Media.DISPLAY_NAME, name)
                put(MediaStore.Video.Media.DURATION, duration)
            }
        }

    /** Hides ten device items from [screen] via [picker]: nine are taken into the vault folder [type], off the device. */
    fun hideTen(screen: Class<out Activity>, picker: Class<out Activity>, grid: Int, check: Int, confirm: Int, type: String, add: (Int) -> File) {
        // add is called with 1 to 10 in turn, so it can build names from the number.
        val originals = (1..10).map(add)
        val privacy = Robolectric.buildActivity(screen).setup().get()
        click(privacy, R.id.btn_add_video)
        // The picker is started for a result, and its intent is used to build the picker screen
        // itself.
        val request = shadowOf(privacy).nextStartedActivityForResult
        assertEquals(picker.name, request.intent.component!!.className)
        val pick = Robolectric.buildActivity(picker, request.intent).setup().get()
        val list = pick.findViewById<RecyclerView>(grid)
        assertEquals(10, list.adapter!!.itemCount)
        (0 until 9).forEach { row(list, it).performClick() }
        // The tenth is refused through its check icon too; at the limit a selected row still
        // unselects, which lets the tenth in.
        row(list, 9).findViewById<View>(check).performClick()
        // Unselecting the first row brings the count down to eight.
        row(list, 0).performClick()
        // The selection is now rows 1 to 9, so only the first original is left on the device.
        row(list, 9).findViewById<View>(check).performClick()
        click(pick, confirm)
        // The files are moved off the main thread, so the test polls until the picker finishes.
        waitFor { pick.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(pick).resultCode)
        assertEquals(9, vault(type).list()!!.size)
        // The nine moved originals are gone from the device and only the unselected first one
        // remains.
        assertEquals(listOf(originals.first()), originals.filter { it.exists() })
        // The picker's result is handed to the hiding screen by hand.
        shadowOf(privacy).receiveResult(request.intent, Activity.RESULT_OK, null)
        assertEquals(9, privacy.findViewById<RecyclerView>(R.id.recycler_view).adapter!!.itemCount)
    }

    /**
     * Runs every main-looper task that is due now.
     */
    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Waits for work the screens run off the main thread. */
    fun waitFor(done: () -> Boolean) {
        // Checks before sleeping, so a condition that already holds returns at once. It gives up
        // after 1000 tries of about 10 ms each.
        repeat(1000) { if (done()) return; Thread.sleep(10); idle() }
        error("timed out")
    }

    /**
     * Idles first so the list lays out its rows. The row must be bound, or the lookup fails.
     */
    fun row(list: RecyclerView, position: Int): View = idle().let { list.findViewHolderForAdapterPosition(position)!!.itemView }

    /**
     * Idles after the click so that work posted by the click runs.
     */
    fun click(screen: Activity, id: Int) = screen.findViewById<View>(id).performClick().also { idle() }

    /** Presses confirm in the screen's confirmation dialog. */
    fun confirm(screen: FragmentActivity) {
        // The dialog is looked up by its tag, and the cast fails if it isn't showing.
        val dialog = screen.supportFragmentManager.findFragmentByTag("commonFragment") as DialogFragment
        dialog.requireView().findViewById<View>(R.id.button_confirm).performClick()
        idle()
    }
}
