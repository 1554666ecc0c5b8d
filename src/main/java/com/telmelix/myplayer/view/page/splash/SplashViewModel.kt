/*
 * Runs the start-up requests for the splash screen and reports the outcome through three LiveData
 * values. fetchProducts asks for the initialize data, stores it, then fetches and stores the user
 * detail. Any failure in that chain posts false. Once both are saved, isModOn decides whether
 * loadProducts runs or true is posted straight away.
 */
package com.telmelix.myplayer.view.page.splash

import androidx.lifecycle.MutableLiveData
import com.telmelix.myplayer.base.mvvm.AbsViewModel
import com.telmelix.myplayer.kotlinutil.isModOn
import com.telmelix.myplayer.model.entity.local.GlobalData
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Splash start-up data. Each fetch posts exactly one of: authorization (true: go on without
 * products, false: initialize failed), a product value, or status 9 when products failed.
 */
class SplashViewModel : AbsViewModel() {

    val authorizationLiveData = MutableLiveData<Boolean>()
    val productLiveData = MutableLiveData<ProductData?>()
    val statusLiveData = MutableLiveData<StatusBack>()

    private val repository = CommonRepository.getRepository()

    /**
     * Each call starts a fresh chain; results arrive on the main thread, where LiveData.value may
     * be set.
     */
    fun fetchProducts() {
        val disposable = repository.getInitialize()
            .flatMap { data ->
                GlobalData.putJsonData(data)
                repository.getUserDetail()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ detail ->
                GlobalData.putJsonData(detail)
                // isModOn is false for a VIP user, so a VIP never gets a product value.
                if (isModOn) loadProducts() else authorizationLiveData.value = true
            }, {
                authorizationLiveData.value = false
            })
        addDisposable(disposable)
    }

    /**
     * An empty product list is treated like having no products at all and posts true. A failed
     * request posts the status instead of any authorization value.
     */
    private fun loadProducts() {
        val disposable = repository.getProductData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                if (data.products.isNotEmpty()) productLiveData.value = data
                else authorizationLiveData.value = true
            }, {
                statusLiveData.value = StatusBack(StatusBack.GET_PRODUCT_ERROR, it.message)
            })
        addDisposable(disposable)
    }
}
