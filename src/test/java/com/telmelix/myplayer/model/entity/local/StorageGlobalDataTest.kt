/*
 * Checks that GlobalData keeps each saved response and takes its token from the latest initialize
 * or login data. The search history keeps only the ten newest entries, newest first, and clearing
 * it leaves null. loginOut drops the login and user details but keeps the token and the initialize
 * data.
 */
package com.telmelix.myplayer.model.entity.local

import com.telmelix.myplayer.model.entity.response.InitializeData
import com.telmelix.myplayer.model.entity.response.LoginData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StorageGlobalDataTest {

    @Test
    fun tokenUserDetailSearchHistoryAndLoginOut() {
        // Before anything is saved, the token reads as empty.
        assertEquals("", GlobalData.token)
        GlobalData.putJsonData(InitializeData("qq 1", 3, 0, "", "on", "guest", 2, "init-token"))
        assertEquals("init-token", GlobalData.token)
        assertEquals("on", GlobalData.initializeData!!.mod)
        GlobalData.putJsonData(LoginData(3, 1, "13800000000", "neo", "login-token"))
        assertEquals("login-token", GlobalData.getToken())
        // The stored expiry is a count of seconds.
        GlobalData.putJsonData(UserDetailData(1_900_000_000L, 3, 1, "13800000000", "neo"))
        assertEquals(1, GlobalData.userDetailData!!.isVip)

        (1..12).forEach { GlobalData.saveSearchHistory("q$it") }
        // Twelve queries are saved but only the ten newest stay: q12 down to q3, with q1 and q2
        // dropped.
        assertEquals((12 downTo 3).map { "q$it" }, GlobalData.getSearchHistory())
        GlobalData.clearSearchHistory()
        assertNull(GlobalData.getSearchHistory())

        GlobalData.loginOut()
        assertNull(GlobalData.loginData)
        assertNull(GlobalData.userDetailData)
        // Logging out leaves the last token in place, so later requests still carry it.
        assertEquals("login-token", GlobalData.token)
        assertEquals("guest", GlobalData.initializeData!!.nickname)
    }
}
