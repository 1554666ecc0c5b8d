/*
 * Gives fragments one setup path. onCreateView inflates the subclass layout and keeps it for
 * findView. onViewCreated then builds a fragment-scoped ViewModel from the class's generic
 * argument before calling the subclass hooks, so those hooks can already use mViewModel.
 */
package com.telmelix.myplayer.base.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import com.telmelix.myplayer.base.BaseActivity
import java.lang.reflect.ParameterizedType

/**
 * Base fragment: inflates [getLayoutId], then runs initViewModel, onViewCreated() and
 * initListeners. The toast and loading helpers go through the hosting BaseActivity.
 */
abstract class BaseVMFragment<VM : AbsViewModel> : Fragment() {
    /**
     * Set only by initViewModel, so reading it before onViewCreated throws.
     */
    lateinit var mViewModel: VM
    private var rootView: View? = null

    abstract fun getLayoutId(): Int

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        rootView = inflater.inflate(getLayoutId(), container, false)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViewModel()
        onViewCreated()
        initListeners()
    }

    @Suppress("UNCHECKED_CAST")
    open fun initViewModel() {
        var type = javaClass.genericSuperclass
        // Walks up from a subclass such as Sub : Mid, Mid : BaseVMFragment<MyVM> until it reaches
        // the first parameterized supertype, then takes that type's first argument, MyVM.
        while (type !is ParameterizedType) {
            type = (type as Class<*>).genericSuperclass
        }
        mViewModel = ViewModelProvider(this)[type.actualTypeArguments[0] as Class<VM>]
    }

    open fun onViewCreated() {}
    open fun initListeners() {}

    /**
     * Throws if called before onCreateView has stored the root view.
     */
    fun findView(@IdRes id: Int): View = rootView!!.findViewById(id)

    fun showToast(msg: String) {
        (activity as? BaseActivity)?.showToast(msg)
    }

    fun showLoading() {
        (activity as? BaseActivity)?.showLoading()
    }

    fun hideLoading() {
        (activity as? BaseActivity)?.hideLoading()
    }

    fun showProgress() {
        (activity as? BaseActivity)?.showProgress()
    }
}
