/*
 * Adds the navigation bar's height to a view's bottom padding and keeps it current as window
 * insets change. applyNavigationPadding pads at once when the root is attached, stores the view's
 * original padding with weak references to the view and its root in the shared paddingRecords
 * list, and installs one shared insets listener on the root. onApplyInsets later reapplies padding
 * for records whose root is dispatching and removes records whose view or root has been collected.
 */
package com.telmelix.myplayer.kotlinutil

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowInsets
import android.view.WindowManager
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import java.lang.ref.WeakReference

/**
 * Adds the bar height to the recorded original padding, not the current padding, so repeated
 * insets passes never accumulate: base 8 and bar 48 always give 56.
 */
val actionPaddingNavigation: (View, Int, Int) -> Unit = { v, h, i ->
    v.setPadding(v.paddingLeft, v.paddingTop, v.paddingRight, h + i)
}
/**
 * Shared by every activity; entries are removed only inside onApplyInsets, once their view or root
 * has been collected.
 */
val paddingRecords: MutableList<NavHeightRef> = ArrayList()
val insetsListener: View.OnApplyWindowInsetsListener =
    View.OnApplyWindowInsetsListener { v, insets -> onApplyInsets(v, insets) }

/**
 * 获取底部导航栏高度
 */
fun getNavigationBarHeight(context: Context): Int {
    var result = 0
    try {
        val windowManager = context.applicationContext.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val displayMetrics = DisplayMetrics()
        // 可用区域高度
        windowManager.defaultDisplay.getMetrics(displayMetrics)
        val usableHeight: Int = displayMetrics.heightPixels

        // 屏幕真实高度
        windowManager.defaultDisplay.getRealMetrics(displayMetrics)
        val realHeight : Int= displayMetrics.heightPixels

        // Only a positive difference counts: real 2400 and usable 2256 give 144, while equal
        // heights or any exception give 0.
        if (realHeight > usableHeight) {
            result = realHeight - usableHeight
        }
    } catch (e : Exception){

    }

    return result
}

/**
 * 获取底部导航栏高度
 */
fun getNavigationBarInset(view: View): Int {
    val inset = ViewCompat.getRootWindowInsets(view)?.getInsets(WindowInsetsCompat.Type.navigationBars())
    // Falls back to the display measurement when the view has no root insets yet, for example
    // before it is attached.
    return inset?.bottom ?: getNavigationBarHeight(view.context)
}

/**
 * 获取view所在Activity的根视图
 */
public fun getActivityRootView(view: View) : View {
    // 优先取所在Activity内容视图的根视图，取不到时用view自身的根视图
    val inView = (view.context as? Activity ?: (view.context as? ContextWrapper)?.baseContext as? Activity)
        ?.findViewById<View>(android.R.id.content)?.rootView ?: view.rootView
    return inView
}

public fun applyNavigationPadding(view: View) {
    // Read before any change so the record keeps the base padding that later passes add to.
    val pd = view.paddingBottom
    val inView = getActivityRootView(view)
    // A detached root has no insets yet, so padding waits for the listener's first dispatch.
    if (inView.isAttachedToWindow) {
        val pdInset = getNavigationBarInset(inView)
        view.setPadding(view.paddingLeft, view.paddingTop, view.paddingRight, pdInset + pd)
    }
    paddingRecords.add(NavHeightRef(WeakReference(inView), WeakReference(view), pd, actionPaddingNavigation))
    // Replaces any insets listener already set on this root.
    inView.setOnApplyWindowInsetsListener(insetsListener)
}

fun onApplyInsets(v: View, insets: WindowInsets): WindowInsets {
    val inset = WindowInsetsCompat.toWindowInsetsCompat(insets, v)
    val barH = inset.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
    val iterator = paddingRecords.iterator()
    while (iterator.hasNext()) {
        val next: NavHeightRef = iterator.next()
        val decorViewRef = next.hostRef.get()
        val viewRef = next.viewRef.get()
        if (decorViewRef == null || viewRef == null) {
            iterator.remove()
            continue
        }
        // 只处理挂在当前分发insets的根视图上的记录
        if (decorViewRef == v) {
            next.onNavHeightChangeListener.invoke(viewRef, next.navHeight, barH)
        }
    }
    // Returns the incoming insets unchanged.
    return insets
}
