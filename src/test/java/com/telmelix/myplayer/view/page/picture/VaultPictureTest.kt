/*
 * Robolectric tests of the private picture vault. One test hides device pictures into the vault
 * through the pick screen. The other previews, deletes and recovers pictures already in the vault.
 * VaultMedia supplies the shared steps: it prepares the storage, creates files, finds rows,
 * clicks, confirms dialogs and waits. The vault is the folder for Environment.DIRECTORY_PICTURES,
 * and recovered files go back to the device's Pictures folder.
 */
package com.telmelix.myplayer.view.page.picture

import android.os.Environment
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.github.chrisbanes.photoview.PhotoView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.VaultMedia
import com.telmelix.myplayer.view.VaultMedia.click
import com.telmelix.myplayer.view.VaultMedia.row
import com.telmelix.myplayer.view.page.picture.pick.PicturePickActivity
import com.telmelix.myplayer.view.page.picture.privacy.PrivacyPictureActivity
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.*
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class VaultPictureTest {
    /**
     * A getter, so the folder is looked up each time it is used rather than fixed at construction.
     */
    private val vault get() = VaultMedia.vault(Environment.DIRECTORY_PICTURES)

    @Test
    fun hidePicturesCopiesAtMostNineIntoTheVaultAndRemovesThemFromTheDevice() {
        // setUp returns the device media store, and the lambda adds one device picture for each
        // index hideTen passes it.
        val store = VaultMedia.setUp()
        // hideTen runs the shared hide flow with this page's view ids, so the picture and video
        // tests can run the same steps.
        VaultMedia.hideTen(PrivacyPictureActivity::class.java, PicturePickActivity::class.java, R.id.recyclerView, R.id.check_view, R.id.btnConfirm,
            Environment.DIRECTORY_PICTURES) { VaultMedia.addPicture(store, "IMG_$it.jpg") }
    }

    @Test
    fun privatePicturesPreviewDeleteAndRecover() {
        VaultMedia.setUp()
        // The three vault files exist before the screen opens, so its first load lists all of
        // them.
        val files = (1..3).map { VaultMedia.file(vault, "Image_$it.jpg") }
        val screen = Robolectric.buildActivity(PrivacyPictureActivity::class.java).setup().get()
        val list = screen.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(3, list.adapter!!.itemCount)

        // Outside manage mode a tap opens that picture's preview.
        row(list, 0).performClick()
        val preview = shadowOf(screen).nextStartedActivity
        // Row order is the adapter's own, so the previewed file is found by its path; single also
        // fails if no file matches or more than one does.
        val shown = files.single { it.path == preview.getStringExtra("image_path") }
        val previewScreen = Robolectric.buildActivity(PicturePreviewActivity::class.java, preview).setup().get()
        // A non-null drawable shows the preview actually decoded the file.
        assertNotNull(previewScreen.findViewById<PhotoView>(R.id.photoView).drawable)

        // Manage mode: a tap selects; delete asks first, then removes only the selected picture.
        click(screen, R.id.btn_manage)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.group_manage).visibility)
        row(list, 0).performClick()
        click(screen, R.id.btn_delete)
        // Delete only asks first; no file is removed until the dialog is confirmed.
        assertTrue(files.all { it.exists() })
        VaultMedia.confirm(screen)
        // Row 0 is still the previewed picture, so only that file is gone and two rows remain.
        assertFalse(shown.exists())
        assertEquals(2, list.adapter!!.itemCount)

        // Select all and recover: both go to the device's Pictures and leave the vault.
        val pictures = VaultMedia.deviceDir(Environment.DIRECTORY_PICTURES)
        click(screen, R.id.btn_all_pick)
        click(screen, R.id.btn_recover)
        // Recovery finishes asynchronously, and the saved-to-album toast marks its end.
        VaultMedia.waitFor { ShadowToast.getTextOfLatestToast() == "图片已保存到相册" }
        // The two remaining names, and only those, now sit in the device's Pictures folder.
        assertEquals((files - shown).map { it.name }.toSet(), pictures.list()!!.toSet())
        assertEquals(0, vault.list()!!.size)
        assertEquals(0, list.adapter!!.itemCount)
    }
}
