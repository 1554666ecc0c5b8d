/*
 * Wraps one LamaiAds instance and hands it back; getAds never returns null.
 */
package com.lorlario.lamaiads

class AdManager(private val lamaiAds: LamaiAds) {

    fun getAds(): LamaiAds? = lamaiAds
}
