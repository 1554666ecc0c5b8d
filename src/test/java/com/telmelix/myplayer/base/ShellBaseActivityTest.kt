/*
 * Drives real screens built on BaseActivity through the Robolectric lifecycle. The checks cover
 * layout inflation, the setup hooks, a typed view model and a confirm dialog that reports back.
 * FeedBackActivity serves as a plain screen and VideoPickActivity as one with a view model. The
 * dialog is found by its fragment tag, and the main looper must be idled before clicks that finish
 * or dismiss take effect.
 */
package com.telmelix.myplayer.base

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.telmelix.myplayer.R
import androidx.lifecycle.ViewModelProvider
import com.telmelix.myplayer.view.page.feedback.FeedBackActivity
import com.telmelix.myplayer.view.page.video.pick.VideoPickActivity
import com.telmelix.myplayer.view.page.video.pick.VideoPickViewModel
import com.telmelix.myplayer.view.widget.common.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ShellBaseActivityTest {

    /**
     * setup() moves the activity through create, start and resume, so every hook has run when it
     * returns.
     */
    private fun openFeedBack(): FeedBackActivity =
        Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()

    @Test
    fun activityOpensWithItsLayoutAndRunsItsHooks() {
        val activity = openFeedBack()
        // setupViews() ran on the inflated activity_feedback layout.
        assertEquals("意见反馈", activity.findViewById<TextView>(R.id.titleValue).text.toString())

        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
        // An empty body is refused with a toast and the screen stays open.
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)

        activity.findViewById<EditText>(R.id.inputFeedbackBody).setText("播放时没有声音")
        activity.findViewById<TextView>(R.id.btnSubmit).performClick()
        // Advancing the main looper by 500 ms runs what the submit posted; only after that is the
        // screen finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(activity.isFinishing)
    }

    @Test
    fun viewModelScreenGetsItsTypedModelBeforeItsHooks() {
        val activity = Robolectric.buildActivity(VideoPickActivity::class.java).setup().get()
        // A new provider on the same activity returns the stored instance, so the screen's
        // viewModel came from the activity's own ViewModelStore.
        assertSame(ViewModelProvider(activity)[VideoPickViewModel::class.java], activity.viewModel)
        // initObserver and loadData ran: the empty media store shows the empty view.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.constraint_empty).visibility)
    }

    @Test
    fun confirmDialogCallsBackAndCloses() {
        val activity = openFeedBack()
        val calls = mutableListOf<String>()
        val callback = object : BaseActivity.ConfirmCallback {
            override fun onConfirm() { calls += "confirm" }
            override fun onCancel() { calls += "cancel" }
        }
        // Looks the dialog up on each call, because once it is dismissed the tag no longer
        // resolves and the result is null.
        fun dialog() = activity.supportFragmentManager.findFragmentByTag("commonFragment") as CommonDialog?

        activity.showConfirmDialog("删除提醒！", "确定要删除吗？", "删除", "取消", callback)
        assertEquals("删除", dialog()!!.requireView().findViewById<TextView>(R.id.button_confirm).text.toString())
        dialog()!!.requireView().findViewById<TextView>(R.id.button_confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())

        // Named arguments leave the other texts at their defaults, and cancelable = true is kept
        // on the dialog.
        activity.showConfirmDialog(message = "是否关闭锁屏？", callback = callback, cancelable = true)
        assertTrue(dialog()!!.isCancelable)
        dialog()!!.requireView().findViewById<TextView>(R.id.button_cancel).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(dialog())
        // Each button reported exactly once, in click order, and each dialog was gone after its
        // click.
        assertEquals(listOf("confirm", "cancel"), calls)
    }
}
