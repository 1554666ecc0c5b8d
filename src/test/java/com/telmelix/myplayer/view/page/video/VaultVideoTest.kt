/*
 * Exercises the video vault screens under Robolectric. It covers picking videos into the vault
 * with a nine-item limit, the private list's play, rename, delete and restore flow, the device's
 * video list with its size and duration labels, and the storage-permission reminder behind the
 * home entry. Each test starts from VaultMedia.setUp(), which returns a fake media store whose
 * rows and bytes the assertions read. Vault files live in the Movies vault directory. A tap on a
 * row counts as playing only when the next started activity is VideoPlayActivity carrying the
 * file's path in the video_path extra.
 */
package com.telmelix.myplayer.view.page.video

import android.Manifest
import android.app.Activity
import android.content.ContentUris
import android.content.pm.PackageManager
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.*
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.VaultMedia
import com.telmelix.myplayer.view.VaultMedia.click
import com.telmelix.myplayer.view.VaultMedia.row
import com.telmelix.myplayer.view.page.main.MainActivity
import com.telmelix.myplayer.view.page.pay.vipUser
import com.telmelix.myplayer.view.page.video.pick.VideoPickActivity
import com.telmelix.myplayer.view.page.video.play.VideoPlayActivity
import com.telmelix.myplayer.view.page.video.privacy.PrivacyVideoActivity
import java.io.File
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VaultVideoTest {
    /**
     * A getter, so the directory is resolved on every use, after setUp has run, rather than once
     * when the test class is built.
     */
    private val vault get() = VaultMedia.vault(Environment.DIRECTORY_MOVIES)

    private fun assertPlays(screen: Activity, file: File) {
        // nextStartedActivity removes the intent it returns, so each call checks a start that has
        // not been checked before.
        val play = shadowOf(screen).nextStartedActivity
        assertEquals(VideoPlayActivity::class.java.name, play.component!!.className)
        assertEquals(file.path, play.getStringExtra("video_path"))
    }

    @Test
    fun hideVideosTakesAtMostNineIntoTheVaultAndRemovesThemFromTheDevice() {
        val store = VaultMedia.setUp()
        // The lambda makes each device video that hideTen asks for, named VID_<n>.mp4; the toast
        // asserted next is the limit message shown when a selection would pass nine.
        VaultMedia.hideTen(PrivacyVideoActivity::class.java, VideoPickActivity::class.java, R.id.recycler_view, R.id.video_check_icon, R.id.btn_confirm,
            Environment.DIRECTORY_MOVIES) { VaultMedia.addVideo(store, "VID_$it.mp4") }
        assertTrue(ShadowToast.showedToast("最多只能选择9个视频"))
    }

    @Test
    fun privateVideosPlayRenameDeleteAndRestore() {
        val store = VaultMedia.setUp()
        VaultMedia.file(vault, "video_1.mp4")
        VaultMedia.file(vault, "video_2.mp4")
        val screen = Robolectric.buildActivity(PrivacyVideoActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        // The two files written to the vault directory give two rows.
        assertEquals(2, list.adapter!!.itemCount)
        // Rows are mapped back to files by their title, so the checks do not depend on the list's
        // order.
        fun item(position: Int) = File(vault, row(list, position).findViewById<TextView>(R.id.titleView).text.toString())
        fun select(position: Int) = row(list, position).findViewById<View>(R.id.ivCheckbox).performClick()

        val first = item(0)
        row(list, 0).performClick()
        assertPlays(screen, first)

        // Rename keeps the extension; an empty name is refused.
        click(screen, R.id.btn_manage)
        // Manage mode shows the checkboxes; the row selected here is the one that rename, delete
        // and restore act on.
        select(0)
        fun rename(text: String) {
            click(screen, R.id.btn_rename)
            // The rename dialog is found by its fragment tag, and confirm is pressed inside its
            // own view.
            val dialog = screen.supportFragmentManager.findFragmentByTag("rename") as DialogFragment
            dialog.requireView().findViewById<EditText>(R.id.etName).setText(text)
            dialog.requireView().findViewById<View>(R.id.btnConfirm).performClick()
            VaultMedia.idle()
        }
        // An empty name is refused, so the selected file is still on disk afterwards.
        rename("")
        assertTrue(first.exists())
        rename("holiday")
        // Renaming video_1.mp4 to holiday gives holiday.mp4: the extension is kept, the old name
        // is gone, and the other file is untouched.
        assertEquals(setOf("video_1.mp4", "video_2.mp4", "holiday.mp4") - first.name, vault.list()!!.toSet())

        // Delete only after confirming.
        val deleted = item(0)
        select(0)
        click(screen, R.id.btn_delete)
        // Until the confirm dialog is accepted, the file stays on disk.
        assertTrue(deleted.exists())
        VaultMedia.confirm(screen)
        assertFalse(deleted.exists())
        // The list is refreshed as well, leaving one row.
        assertEquals(1, list.adapter!!.itemCount)

        // Restore puts the last one, bytes and all, into the device's media store under DCIM.
        val restored = item(0)
        // Select-all picks the single remaining row.
        click(screen, R.id.btn_all_pick)
        click(screen, R.id.btn_recover)
        // Restore finishes asynchronously, so the test waits for its saved toast rather than
        // asserting at once.
        VaultMedia.waitFor { ShadowToast.getTextOfLatestToast() == "视频已保存到相册" }
        val (uri, inserted) = store.rows.last()
        // The insert goes to the primary external volume's video collection, under RELATIVE_PATH
        // DCIM.
        assertEquals(MediaStore.Video.Media.getContentUri(MediaStore.VOLUME_EXTERNAL_PRIMARY), uri)
        assertEquals(restored.name, inserted.getAsString(MediaStore.Video.Media.DISPLAY_NAME))
        assertEquals(Environment.DIRECTORY_DCIM, inserted.getAsString(MediaStore.Video.Media.RELATIVE_PATH))
        // The new row's id is taken as the row count, so the fake store numbers its rows from 1;
        // the bytes written for that row must total 4096.
        assertEquals(4096L, store.bytes(ContentUris.withAppendedId(uri, store.rows.size.toLong())).length())
        // A restored file leaves the vault, and its row leaves the list.
        assertEquals(0, vault.list()!!.size)
        assertEquals(0, list.adapter!!.itemCount)
    }

    @Test
    fun localVideosListSizeAndDurationAndPlayOnTap() {
        val store = VaultMedia.setUp()
        // Sizes and durations are formatted: 2 MiB shows as 2.00 MB and 512 bytes as 512 B, while
        // 65 000 ms reads 00:01:05 and 3 725 000 ms reads 01:02:05 (1 h, 2 min, 5 s).
        val video = VaultMedia.addVideo(store, "trip.mp4", size = 2L * 1024 * 1024, duration = 65_000)
        VaultMedia.addVideo(store, "clip.mp4", size = 512, duration = 3_725_000)
        val screen = Robolectric.buildActivity(LocalVideoActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(2, list.adapter!!.itemCount)
        fun texts(position: Int) = listOf(R.id.tvTitle, R.id.tvSize, R.id.tvDuration).map { row(list, position).findViewById<TextView>(it).text.toString() }
        assertEquals(listOf("trip.mp4", "2.00 MB", "00:01:05"), texts(0))
        assertEquals(listOf("clip.mp4", "512 B", "01:02:05"), texts(1))

        row(list, 0).performClick()
        assertPlays(screen, video)
    }

    @Test
    fun localVideosFromTheHomeEntryAskForStorageFirst() {
        val store = VaultMedia.setUp()
        val storage = arrayOf(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        // Both media permissions are denied up front, so the screen has to ask.
        shadowOf(VaultMedia.app).denyPermissions(*storage)
        VaultMedia.addVideo(store, "trip.mp4")
        vipUser()
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        click(main, R.id.btn_local_storage)
        val intent = shadowOf(main).nextStartedActivity
        // The intent started by the home button is reused to build LocalVideoActivity, so the
        // screen sees the same extras as when opened from home.
        fun open() = Robolectric.buildActivity(LocalVideoActivity::class.java, intent).setup().get().also { VaultMedia.idle() }
        // Gives null once the reminder dialog with tag commonFragment has been dismissed.
        fun reminder(screen: LocalVideoActivity) = screen.supportFragmentManager.findFragmentByTag("commonFragment")?.requireView()

        // 取消 closes the reminder and asks for nothing.
        val first = open()
        assertEquals("权限提醒", reminder(first)!!.findViewById<TextView>(R.id.title).text.toString())
        reminder(first)!!.findViewById<View>(R.id.button_cancel).performClick()
        VaultMedia.idle()
        assertNull(reminder(first))
        assertNull(shadowOf(first).lastRequestedPermission)

        // 去授权 asks for storage; on a grant the device's videos are listed.
        val screen = open()
        // confirm presses the reminder's positive button, and the request that follows must ask
        // for both permissions at once.
        VaultMedia.confirm(screen)
        val request = shadowOf(screen).lastRequestedPermission
        assertEquals(storage.toList(), request.requestedPermissions.toList())
        shadowOf(VaultMedia.app).grantPermissions(*storage)
        // Robolectric does not deliver permission results on its own, so the grant is made and the
        // result handed to the activity by hand.
        screen.onRequestPermissionsResult(request.requestCode, storage, IntArray(storage.size) { PackageManager.PERMISSION_GRANTED })
        val list = screen.findViewById<RecyclerView>(R.id.recyclerView)
        // Loading is asynchronous; the test waits until the one device video is listed.
        VaultMedia.waitFor { list.adapter!!.itemCount == 1 }
    }
}
