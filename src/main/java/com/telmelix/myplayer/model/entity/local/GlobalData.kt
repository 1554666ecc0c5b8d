/*
 * Keeps app session state in EncryptedPrefs: an authorization flag, a token, JSON copies of
 * response objects, a search history capped at ten entries, and a no-ad reward timestamp.
 * putJsonData chooses the storage key from the runtime type of the value, and storing
 * InitializeData or LoginData also stores its token, which getToken later returns. The get*
 * readers parse the stored JSON with Gson and return null when nothing is stored. The properties
 * call those readers again on every access. loginOut removes only the login and user detail
 * entries.
 */
package com.telmelix.myplayer.model.entity.local

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.telmelix.myplayer.model.entity.response.InitializeData
import com.telmelix.myplayer.model.entity.response.LoginData
import com.telmelix.myplayer.model.entity.response.UserDetailData
import com.telmelix.myplayer.model.entity.response.VersionData
import com.telmelix.myplayer.utils.EncryptedPrefs
import logging.LogUtil

object GlobalData {

    const val keyAndroidID = "new_keyAndroidID"
    const val keyAuthorization = "authorization"

    private const val keyInitializeData = "initializedatakey"
    private const val keyLoginData = "login_data"
    private const val NO_AD_DATE = "noad_date"
    const val keyUserDetailData = "keyUserDetailData"

    const val keySearchHistory = "keyPushEnable"
    const val keyVersionData = "versionData"

    const val tokenKey = "tokenKey"

    /**
     * The date format applies only to writes through putJsonData. The readers below each build a
     * plain Gson() instead of using this instance.
     */
    val gson: Gson = GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create()

    fun putIsAuthorization() {
        EncryptedPrefs.putBoolean(keyAuthorization, true)
    }

    fun getIsAuthorization(): Boolean {
        return EncryptedPrefs.getBoolean(keyAuthorization, false)
    }

    private fun saveToken(token: String) {
        EncryptedPrefs.putString(tokenKey, token)
    }

    fun getToken(): String {
        // A missing token reads as an empty string, so callers get "" rather than null.
        val token = EncryptedPrefs.getString(tokenKey, null)
        return if (token == null) {
            ""
        } else {
            token
        }
    }

    /*
    * msg 保存的数据
    * */
    fun saveSearchHistory(msg: String) {
        // The list is kept newest first, as JSON under keySearchHistory.
        var data = getSearchHistory() ?: ArrayList()
        // 添加新的搜索记录到列表顶部
        data.add(0, msg)
        // 初当超过最大数限制时，移除最后一个项目
        if (data.size > 10) {
            // Example: a stored list of 10 entries grows to 11 after add(0, msg), then
            // removeAt(10) drops the oldest entry. A repeated search is stored again rather than
            // moved to the top.
            data.removeAt(data.size - 1)
        }
        // 将更新后的列表转换为 JSON 字符串
        val json = Gson().toJson(data)
        // 保存到 EncryptedPrefs
        EncryptedPrefs.putString(keySearchHistory, json)
    }

    /*
    * fun clearSearchHistory()
    *  删除全部搜索记录
    * */
    fun clearSearchHistory() {
        // After clearing, the stored value is "". Gson parses that as null, so getSearchHistory
        // returns null and saveSearchHistory falls back to a new list.
        EncryptedPrefs.putString(keySearchHistory, "")
    }

    /*
    * fun getSearchHistory()
    * 获取当前的搜索记录
    * */
    fun getSearchHistory(): ArrayList<String>? {
        val json = EncryptedPrefs.getString(keySearchHistory, null)
        // The TypeToken keeps the generic ArrayList<String> type, which a class literal would lose
        // to erasure.
        val type = object : TypeToken<ArrayList<String>>() {}.type
        return Gson().fromJson(json, type)
    }

    fun <T> putJsonData(data: T?, key: String? = "") {
        if (data == null) {
            LogUtil.log("数据为空，取消保存")
            return
        }
        // Known response types use their own fixed key and ignore the key argument. Any other type
        // needs a non-empty key, or nothing is saved.
        val storageKey = when (data) {
            is InitializeData -> {
                // Saving either InitializeData or LoginData overwrites the token, so getToken
                // returns whichever token was saved last.
                saveToken(data.token); keyInitializeData
            }

            is LoginData -> {
                saveToken(data.token); keyLoginData
            }

            is UserDetailData -> {
                keyUserDetailData
            }
            is VersionData -> keyVersionData
            else -> {
                if (key.isNullOrEmpty()) {
                    // This return leaves putJsonData entirely, so nothing is written.
                    LogUtil.log("key 错误，取消保存");return
                } else key
            }
        }

        EncryptedPrefs.putString(storageKey, gson.toJson(data))
    }

    fun getInitializeData(): InitializeData? {
        val initializeData = EncryptedPrefs.getString(keyInitializeData, "")
        // A missing value and an empty value both count as not stored and give null.
        return if (initializeData.isNullOrEmpty()) {
            null
        } else {
            Gson().fromJson(initializeData, InitializeData::class.java)
        }
    }

    fun getLoginData(): LoginData? = EncryptedPrefs.getString(keyLoginData, "").let {
        if (it.isNullOrEmpty()) {
            null
        } else {
            Gson().fromJson(it, LoginData::class.java)
        }
    }

    fun getUserDetailData(): UserDetailData? = EncryptedPrefs.getString(keyUserDetailData, "").let {
        if (it.isNullOrEmpty()) {
            null
        } else {
            Gson().fromJson(it, UserDetailData::class.java)
        }
    }

    // Property forms of the getters above, as most callers read them.
    @get:JvmName("token") val token: String get() = getToken()
    @get:JvmName("initializeData") val initializeData: InitializeData? get() = getInitializeData()
    @get:JvmName("loginData") val loginData: LoginData? get() = getLoginData()
    @get:JvmName("userDetailData") val userDetailData: UserDetailData? get() = getUserDetailData()


    fun saveNoAdReward() {
        // Records the current time in milliseconds. getNoAdReward returns 0 when nothing has been
        // recorded.
        EncryptedPrefs.putLong2(NO_AD_DATE, System.currentTimeMillis())
    }

    fun getNoAdReward(): Long {
        return EncryptedPrefs.getLong(NO_AD_DATE, 0L)
    }

    fun loginOut(){
        // The token, the authorization flag and the initialize data are left in place.
        EncryptedPrefs.removeKey(keyLoginData)
        EncryptedPrefs.removeKey(keyUserDetailData)
    }
}
