/*
 * Keeps the app's settings as key-value rows in a Room database, exposed as typed properties on
 * one singleton. The database is built lazily, but dataStore reads it as soon as the object is
 * initialised, so the first use of LamaiSettings opens the database. Each property reads and
 * writes dataStore under the quoted key, and the lambda gives its default.
 */
package com.lorlario.lamaiads.database

import androidx.room.Room
import appcontext.AppContext
import com.lorlario.lamaiads.database.preference.KeyValueDatabase
import com.lorlario.lamaiads.database.preference.RoomPreferenceDataStore
import com.lorlario.lamaiads.ktls.boolean_
import com.lorlario.lamaiads.ktls.int_
import com.lorlario.lamaiads.ktls.long_
import com.lorlario.lamaiads.ktls.string
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object LamaiSettings {

    /**
     * Creates the database file's parent directory before building, so the path returned by
     * getDatabasePath exists.
     */
    private val instance by lazy {
        val file = AppContext.context.getDatabasePath("lamai_settings_path.db")
        file.parentFile?.mkdirs()
        // Queries may run on the main thread, and a schema version change with no migration drops
        // all stored settings. Invalidation is shared with other processes that open the same
        // file.
        Room.databaseBuilder(AppContext.context, KeyValueDatabase::class.java, "lamai_settings_path.db")
            .allowMainThreadQueries()
            .fallbackToDestructiveMigration()
            .enableMultiInstanceInvalidation()
            .setQueryExecutor { command ->
                GlobalScope.launch {
                    // Each query runs in its own GlobalScope coroutine rather than on the caller's
                    // thread, so queries have no guaranteed order among themselves.
                    command.run()
                }
            }
            .build()
    }

    val dataStore = RoomPreferenceDataStore(instance.keyValuePairDao())

    var oaid: String by dataStore.string("oaid") { "" }
    var imei: String by dataStore.string("IMEI") { "" }
    var androidId: String by dataStore.string("ANDROID_ID") { "" }
    var isAnalysis: Boolean by dataStore.boolean_("isAnalysis") { false }
    var userAgent: String by dataStore.string("userAgent") { "" }
    var isNewer: Boolean by dataStore.boolean_("isNewer") { true }
    var lastStepCount: Int by dataStore.int_("lastStepCount") { 0 }
    var stepCount: Int by dataStore.int_("stepCount") { 0 }
    var stepTime: Long by dataStore.long_("stepTime") { 0L }
    var stepReport: Int by dataStore.int_("stepReport") { 0 }
    var isLockScreenEnable: Boolean by dataStore.boolean_("isLockScreenEnable") { false }
    var searchEngine: Int by dataStore.int_("searchEngine") { 0 }
    var password: String by dataStore.string("password") { "" }
    /**
     * The stored key is "iconAlisa", not the property name, so renaming the key would orphan
     * existing values.
     */
    var iconAlias: Int by dataStore.int_("iconAlisa") { 0 }
    /**
     * Unlike most numeric settings, fontSize defaults to 4 and hasGetFree to 3, and isNewer starts
     * true.
     */
    var fontSize: Int by dataStore.int_("fontSize") { 4 }
    var fragmentStyle: Int by dataStore.int_("fragmentStyle") { 0 }
    var freeTrial : Int by dataStore.int_("freeTrial") { 0 }
    var rewardedVideo : Int by dataStore.int_("rewardedVideo") { 0 }
    var hasGetFree: Int by dataStore.int_("hasGetFree") { 3 }
    var question: String by dataStore.string("question") { "" }
    var answer: String by dataStore.string("answer") { "" }
    var wechatAppId: String by dataStore.string("wechatAppId") { "" }
    var isVisiblePwdHint: Boolean by dataStore.boolean_("isVisiblePwdHint") { false }
    var isPrivateBrowsing: Boolean by dataStore.boolean_("isPrivateBrowsing") { false }
    var isWindowLocked: Boolean by dataStore.boolean_("isWindowLocked") { false }
    var iconCloseTips: Boolean by dataStore.boolean_("iconCloseTips") { false }
    var videoDeleteTips: Boolean by dataStore.boolean_("videoDeleteTips") { false }
    var orderNo: String by dataStore.string("orderNo") { "" }
    var amount: Int by dataStore.int_("amount") { 0 }
}
