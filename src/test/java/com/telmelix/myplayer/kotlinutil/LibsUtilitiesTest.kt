/*
 * Checks small shared helpers: duration and date formatting, width scaling, space removal, Parcel
 * byte round-trips, the app-language context, navigation-bar padding and the list footer rows.
 */
package com.telmelix.myplayer.kotlinutil

import android.app.Activity
import android.content.res.Configuration
import android.content.res.Resources
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.WindowInsetsCompat
import com.blankj.utilcode.util.LanguageUtils
import com.telmelix.myplayer.R
import com.telmelix.myplayer.model.entity.bean.HistoryData
import com.telmelix.myplayer.utils.MultiLanguageUtil
import com.telmelix.myplayer.utils.ScreenUtil
import com.telmelix.myplayer.utils.TimeFormatter
import com.telmelix.myplayer.view.widget.refresh.FooterAdapter
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class LibsUtilitiesTest {
    private val app = RuntimeEnvironment.getApplication()

    @Test
    fun formattersAndStrings() {
        val t = TimeFormatter.instance
        // 3,725,000 ms is 3,725 s, which is 1 h, 2 min and 5 s.
        assertEquals("01:02:05", t.formatDuration(3_725_000))
        assertEquals("00:01:05", t.formatDuration(65_000))
        // 59,999 ms truncates to 59 s; there is no rounding up.
        assertEquals("00:00:59", t.formatDuration(59_999))
        // Hours do not wrap at 24: 90,000,000 ms is 25 h.
        assertEquals("25:00:00", t.formatDuration(90_000_000))
        assertEquals("007", t.padThreeDigits(7))
        val millis = 1_700_000_000_000
        // formatDate must equal the first ten characters of dateTimeFormat's output, with hyphens
        // replaced by slashes.
        assertEquals(TimeFormatter.dateTimeFormat.format(millis).substring(0, 10).replace('-', '/'), t.formatDate(millis))

        val width = Resources.getSystem().displayMetrics.widthPixels
        // Scaling is proportional to screen width: 750 maps to twice the width, so the base is 375
        // units.
        assertEquals(width * 2f, ScreenUtil.instance.scaleByWidth(750f), 0.01f)
        // Only spaces are removed; the tab and the newline stay.
        assertEquals("a\tb\nc", " a \tb\n c ".removeSpaces())

        val data = HistoryData(7, "title", null, byteArrayOf(1, 2), editor = true)
        // The object is written to Parcel bytes and rebuilt through CREATOR; selected, which was
        // not passed, comes back false.
        val back = data.parcelToBytes().bytesToParcel { HistoryData.CREATOR.createFromParcel(it) }
        assertEquals(listOf(7L, "title", null, true, false), listOf(back.id, back.title, back.url, back.editor, back.selected))
        assertArrayEquals(byteArrayOf(1, 2), back.icon)
    }

    @Test
    fun appLanguageContextKeepsTheAppliedLocale() {
        LanguageUtils.applyLanguage(Locale.ENGLISH)
        // AppCompat hands the wrapper its override before any resources are read.
        val ctx = MultiLanguageUtil.applyAppLanguage(app) as androidx.appcompat.view.ContextThemeWrapper
        // The German override is still answered in English, the locale applied above.
        ctx.applyOverrideConfiguration(Configuration().apply { setLocale(Locale.GERMAN) })
        assertEquals(Locale.ENGLISH, ctx.resources.configuration.locales[0])
    }

    @Test
    fun navigationPaddingFollowsTheBarInsets() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val view = View(activity).apply { setPadding(0, 0, 0, 10) }
        activity.setContentView(view)
        // Called before the insets are dispatched, so the padding handler is in place when they
        // arrive.
        applyNavigationPadding(view)
        val insets = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.navigationBars(), Insets.of(0, 0, 0, 48)).build()
        view.rootView.dispatchApplyWindowInsets(insets.toWindowInsets())
        // The bar inset is added to the view's own padding: 10 + 48 = 58.
        assertEquals(58, view.paddingBottom)
    }

    @Test
    fun footerShowsLoadingAndNoMoreRows() {
        val adapter = FooterAdapter()
        val parent = FrameLayout(app)
        fun rowFor(state: Int): FooterAdapter.ViewHolder {
            // Each row gets a fresh one-state list, so position 0 always binds the state under
            // test.
            adapter.footerStates = listOf(state)
            return adapter.onCreateViewHolder(parent, 0).also { adapter.onBindViewHolder(it, 0) }
        }
        val loading = rowFor(FooterAdapter.FLAG_LOADING)
        assertEquals(app.getString(R.string.loading_page), loading.textView.text)
        assertEquals(View.VISIBLE, loading.progressBar.visibility)
        val noMore = rowFor(FooterAdapter.FLAG_NO_MORE)
        assertEquals(app.getString(R.string.noMoreHint), noMore.textView.text)
        // The no-more state keeps the progress bar's space but hides it, while the normal state
        // hides the whole row.
        assertEquals(View.INVISIBLE, noMore.progressBar.visibility)
        assertEquals(View.GONE, rowFor(FooterAdapter.FLAG_NORMAL).itemView.visibility)
        // itemCount follows footerStates: one state gives one item.
        assertEquals(1, adapter.itemCount)
    }
}
