package com.telmelix.myplayer.utils

import android.content.Context
import android.content.res.Configuration
import android.os.LocaleList
import androidx.appcompat.view.ContextThemeWrapper
import com.blankj.utilcode.util.LanguageUtils
import com.telmelix.myplayer.R
import java.util.Locale

/**
 * 多语言工具类
 */
object MultiLanguageUtil {

    /**
     * 创建应用语言上下文
     */
    fun applyAppLanguage(context: Context): Context{
        // Order matters: the locale context is built first, then wrapped so AppCompat's override
        // keeps its configuration.
        return configAppcompatLanguage(createLocaleContext(context))
    }

    /**
     * 获取当前应用设置的语言
     */
    fun getAppliedLocale(): Locale {
        return LanguageUtils.getAppliedLanguage()
    }

    private fun configAppcompatLanguage(context: Context): Context {
        val baseConfiguration = context.resources.configuration
        // Whatever override AppCompat passes is overwritten with the captured base configuration,
        // so the applied locale is not reset.
        return object : ContextThemeWrapper(context, R.style.Theme_MyPlayer) {
            override fun applyOverrideConfiguration(overrideConfiguration: Configuration?) {
                overrideConfiguration?.setTo(baseConfiguration)
                super.applyOverrideConfiguration(overrideConfiguration)
            }
        }
    }

    fun createLocaleContext(context: Context): Context {
        val locale = getAppliedLocale()
        val config = context.resources.configuration
        config.setLocale(locale)
        // A single-element list leaves the applied locale as the only entry, with no system
        // fallback locales.
        config.setLocales(LocaleList(locale))
        return context.createConfigurationContext(config)
    }
}
