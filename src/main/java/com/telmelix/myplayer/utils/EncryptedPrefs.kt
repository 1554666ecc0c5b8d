package com.telmelix.myplayer.utils

import android.content.Context
import android.content.SharedPreferences
import android.security.keystore.KeyGenParameterSpec
import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKeys
import logging.LogUtil

/**
 * 基于 AndroidX Security 的加密 SharedPreferences 工具类
 *
 * 使用前需调用 [init] 方法进行初始化。
 * 所有数据均通过 Android Keystore 自动加密存储。
 *
 * 示例：
 * ```
 * EncryptedPrefs.init(applicationContext)
 * EncryptedPrefs.putString("token", "abc123")
 * val token = EncryptedPrefs.getString("token", "")
 * ```
 */
object EncryptedPrefs {
    private var preferences: SharedPreferences? = null
    private var appContext: Context? = null
    private val masterKeySpec: KeyGenParameterSpec = MasterKeys.AES256_GCM_SPEC
    /**
     * Evaluated when the object is first touched, even before init; getOrCreate returns the same
     * Keystore key on later runs.
     */
    val masterKeyAlias: String = MasterKeys.getOrCreate(masterKeySpec)
    /**
     * 初始化
     */
    fun init(context: Context) {
        // Only the application context is kept, so an Activity passed here is not retained;
        // calling init again replaces both fields.
        appContext = context.applicationContext
        preferences = EncryptedSharedPreferences
            .create(
                "user_data",
                masterKeyAlias,
                context,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
    }

    /**
     * 保存 String 加密数据
     */

    fun putString(key: String, value: String) {
        checkInitialized()
        // apply() writes asynchronously; the new value is readable from this instance at once.
        preferences!!.edit().putString(key, value).apply()
    }

    /**
     * 获取 String 加密数据
     */
    fun getString(key: String, defaultValue: String?): String? {
        checkInitialized()
        // The default is returned when the key is absent.
        return preferences!!.getString(key, defaultValue) ?: defaultValue
    }

    /**
     * 保存 Boolean 加密数据
     */
    fun putBoolean(key: String, value: Boolean) {
        checkInitialized()
        preferences!!.edit().putBoolean(key, value).apply()
    }

    /**
     * 获取 Boolean 加密数据
     */
    fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        checkInitialized()
        return preferences!!.getBoolean(key, defaultValue)
    }

    /**
     * 保存 Long 加密数据
     */
    fun putLong2(key: String, value: Long) {
        checkInitialized()
        preferences!!.edit().putLong(key, value).apply()
    }

    /**
     * 获取 Long 加密数据
     */
    fun getLong(key: String, defaultValue: Long): Long {
        checkInitialized()
        return preferences!!.getLong(key, defaultValue)
    }

    /**
     * 删除
     */
    fun removeKey(key: String) {
        checkInitialized()
        LogUtil.e("remove: $key")
        preferences!!.edit().remove(key).apply()
    }


    /**
     * Every accessor calls this first; using EncryptedPrefs before init throws instead of failing
     * on the null preferences.
     */
    private fun checkInitialized() {
        if (appContext == null || preferences == null) {
            throw RuntimeException("尚未初始化")
        }
    }
}
