package com.telmelix.myplayer.view.page.feedback

import android.os.Looper
import android.widget.TextView
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.page.noRoomInvalidationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class LaunchFeedBackTest {

    @Before
    fun setUp() = noRoomInvalidationService()

    @Test
    fun shortFeedbackIsRefusedAndLongEnoughIsSubmitted() {
        val page = Robolectric.buildActivity(FeedBackActivity::class.java).setup().get()
        assertTrue(page.findViewById<TextView>(R.id.btn0).isSelected)
        page.findViewById<TextView>(R.id.btn4).performClick()
        assertTrue(page.findViewById<TextView>(R.id.btn4).isSelected)
        assertFalse(page.findViewById<TextView>(R.id.btn0).isSelected)

        page.inputFeedbackBody.setText("短一点")
        assertEquals("3/500", page.valueCount.text.toString())
        page.btnSubmit.performClick()
        assertEquals("请填写反馈内容", ShadowToast.getTextOfLatestToast())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(page.isFinishing)

        page.inputFeedbackBody.setText("播放时没有声音")
        page.btnSubmit.performClick()
        assertFalse(page.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        assertTrue(page.isFinishing)
    }
}
