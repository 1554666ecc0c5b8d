/*
 * Template dialog fragment with no title and the shared dialog style. Subclasses override the
 * no-op hooks and look up views through the typed helpers. onRelease runs while the view still
 * exists.
 */
package com.telmelix.myplayer.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import androidx.annotation.IdRes
import androidx.fragment.app.DialogFragment
import com.telmelix.myplayer.R

/**
 * Base dialog: inflates [getLayoutId] and runs the view hooks, then [initData], as soon as the
 * view exists (so showNow returns with the views filled). The window hooks run in onStart,
 * before the dialog is shown.
 */
abstract class BaseDialogFragment : DialogFragment() {

    abstract fun getLayoutId(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, which happens after onCreate.
        setStyle(STYLE_NO_TITLE, R.style.dialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        onPrepare()
        initView()
        initViews()
        setupViews()
        bindEvents()
        setupListeners()
        initData()
    }

    override fun onStart() {
        // super.onStart is what shows the dialog, so the window hooks run before it.
        setupWindow(dialog?.window)
        configureWindow(dialog?.window)
        super.onStart()
    }

    override fun onDestroyView() {
        // Runs before super.onDestroyView, so subclasses can still reach their views.
        onRelease()
        super.onDestroyView()
    }

    open fun onPrepare() {}
    open fun initView() {}
    open fun initViews() {}
    open fun setupViews() {}
    open fun bindEvents() {}
    open fun setupListeners() {}
    open fun initData() {}
    open fun onRelease() {}
    open fun setupWindow(window: Window?) {}
    open fun configureWindow(window: Window?) {}

    /**
     * requireView throws IllegalStateException before onCreateView or after onDestroyView. T is
     * taken from the call site, as in val t: TextView = findView(R.id.title).
     */
    fun <T : View> findViewById(@IdRes id: Int): T = requireView().findViewById(id)

    fun <T : View> findView(@IdRes id: Int): T = requireView().findViewById(id)
}
