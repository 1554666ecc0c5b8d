package com.telmelix.myplayer.view.page.icon

import android.content.ComponentName
import android.content.pm.PackageManager
import android.view.View
import com.lorlario.lamaiads.database.LamaiSettings
import com.telmelix.myplayer.R
import com.telmelix.myplayer.view.page.noRoomInvalidationService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LaunchIconTest {

    @Before
    fun setUp() = noRoomInvalidationService()

    @Test
    fun choosingAnIconEnablesExactlyThatAlias() {
        LamaiSettings.iconAlisa = 0
        val guide = Robolectric.buildActivity(IconChangeGuideActivity::class.java).setup().get()
        guide.findViewById<View>(R.id.btn_confirm).performClick()
        val next = shadowOf(guide).nextStartedActivity
        assertEquals(IconChangerActivity::class.java.name, next.component!!.className)
        assertTrue(guide.isFinishing)

        val changer = Robolectric.buildActivity(IconChangerActivity::class.java, next).setup().get()
        assertTrue(changer.findViewById<View>(R.id.btn_launcher).isSelected)
        changer.findViewById<View>(R.id.btn_calculator_2).performClick()
        changer.findViewById<View>(R.id.btn_confirm).performClick()
        assertEquals(3, LamaiSettings.iconAlisa)

        val pm = changer.packageManager
        val aliases = listOf("launcher") + (0..7).map { "calculator$it" }
        val enabled = aliases.filter {
            pm.getComponentEnabledSetting(ComponentName(changer, "${changer.packageName}.$it")) ==
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED
        }
        assertEquals(listOf("calculator2"), enabled)
    }
}
