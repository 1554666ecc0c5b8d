package com.telmelix.myplayer

import keystore.AndroidKeyStoreStub

/**
 * Robolectric runs this in place of MYApplication (its "Test" + application-name rule): the JVM
 * has no device keystore, so the in-memory stand-in is installed before the app starts.
 */
class TestMYApplication : MYApplication() {
    override fun onCreate() {
        AndroidKeyStoreStub.install()
        super.onCreate()
    }
}
