/*
 * Confirms that starting the application leaves the one instance behind every static holder, and
 * that ads and the encrypted store are wired up.
 */
package com.telmelix.myplayer

import org.robolectric.RuntimeEnvironment
import appcontext.AppContext
import com.telmelix.myplayer.model.entity.local.GlobalData
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ShellApplicationTest {

    @Test
    fun startWiresHoldersAdsAndEncryptedStore() {
        val application = RuntimeEnvironment.getApplication() as MYApplication
        assertSame(application, MYApplication.getInstance())
        assertSame(application, MYApplication.INSTANCE)
        assertSame(application, MYApplication.app)
        assertSame(application, AppContext.context)
        assertSame(application, app.App.context)
        // Both routes to the ads object must return the very same instance.
        assertSame(MYApplication.getLamaiAds(), MYApplication.adManager.getAds())

        // GlobalData reads back through EncryptedPrefs, which init() opened at start.
        assertFalse(GlobalData.getIsAuthorization())
        // The first read is false, so this assumes a store in which authorization was never
        // recorded.
        GlobalData.putIsAuthorization()
        assertTrue(GlobalData.getIsAuthorization())
    }
}
