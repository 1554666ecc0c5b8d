/*
 * Checks that a dialog built on BaseDialogFragment has its view ready as soon as show returns and
 * has its window configured.
 */
package com.telmelix.myplayer.base

import android.view.Gravity
import android.view.View
import android.widget.TextView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.page.feedback.FeedBackActivity
import com.telmelix.myplayer.view.widget.common.CommonDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellBaseDialogFragmentTest {

    @Test
    fun dialogOpensWithShowNowReadyToFill() {
        val activity = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        val dialog = CommonDialog()
        // show takes the activity itself rather than a fragment manager and a tag.
        dialog.show(activity)

        // showNow returned with the view made, so the content can be set at once.
        dialog.setContent("确定要退出吗？", null, "返回", true, true)
        val view = dialog.requireView()
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.title).visibility)
        assertEquals("确定要退出吗？", view.findViewById<TextView>(R.id.body).text.toString())
        assertEquals("确定", view.findViewById<TextView>(R.id.button_confirm).text.toString())
        assertTrue(dialog.dialog!!.isShowing)

        // configureWindow ran before the dialog was shown.
        val attributes = dialog.dialog!!.window!!.attributes
        // Centred gravity and a 0.4 dim amount are compared with zero tolerance.
        assertEquals(Gravity.CENTER, attributes.gravity)
        assertEquals(0.4f, attributes.dimAmount, 0f)
    }
}
