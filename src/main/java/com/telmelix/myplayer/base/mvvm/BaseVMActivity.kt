/*
 * Extends the base screen so that the view model is obtained first, observers are attached inside
 * bindViewModel, and loadData runs last. vm, viewModel and viewModel() all return the same
 * instance.
 */
package com.telmelix.myplayer.base.mvvm

import android.os.Bundle
import androidx.lifecycle.ViewModelProvider
import com.telmelix.myplayer.base.BaseActivity
import events.ViewEvent
import java.lang.reflect.ParameterizedType

/**
 * Base screen with a view model of the class's type argument, made before any hook runs.
 * Hook order: view hooks, listener hooks, observers, initData, loadData.
 */
abstract class BaseVMActivity<VM : AbsViewModel> : BaseActivity() {
    lateinit var vm: VM

    val viewModel: VM
        get() = vm

    fun viewModel(): VM = vm

    override fun onCreate(savedInstanceState: Bundle?) {
        // Obtained before super.onCreate because the base onCreate runs the hooks, bindViewModel
        // among them, that use vm. ViewModelProvider returns the same instance after a
        // configuration change.
        vm = ViewModelProvider(this)[viewModelClass()]
        super.onCreate(savedInstanceState)
        // Runs after super.onCreate, and therefore after initData.
        loadData()
    }

    @Suppress("UNCHECKED_CAST")
    private fun viewModelClass(): Class<VM> {
        // Walks up the superclasses until one is parameterized and takes its first type argument.
        // For class Player : BaseVMActivity<PlayerVM>() this returns PlayerVM, and a subclass of
        // Player skips Player and finds the same.
        var type = javaClass.genericSuperclass
        while (type !is ParameterizedType) {
            type = (type as Class<*>).genericSuperclass
        }
        return type.actualTypeArguments[0] as Class<VM>
    }

    override fun bindViewModel() {
        initListener()
        initListeners()
        initObserver()
        observeViewModel()
        // Events reach onViewEvent only while the screen is at least started, and the observer is
        // removed when the screen is destroyed.
        vm.viewEvent.observe(this) { onViewEvent(it) }
    }

    open fun initListener() {}
    open fun initListeners() {}
    open fun initObserver() {}
    open fun observeViewModel() {}
    open fun loadData() {}
    open fun onViewEvent(event: ViewEvent) {}
}
