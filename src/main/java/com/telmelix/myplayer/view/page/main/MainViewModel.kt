/*
 * Fetches the member products on demand and posts either the product data or a GET_PRODUCT_ERROR
 * status that carries the error message.
 */
package com.telmelix.myplayer.view.page.main

import androidx.lifecycle.MutableLiveData
import com.telmelix.myplayer.base.mvvm.AbsViewModel
import com.telmelix.myplayer.model.entity.local.StatusBack
import com.telmelix.myplayer.model.entity.response.ProductData
import com.telmelix.myplayer.model.source.remote.CommonRepository
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

/**
 * Shared by MainActivity and its fragments (activity scope). MainActivity observes both values.
 */
class MainViewModel : AbsViewModel() {

    val productLiveData = MutableLiveData<ProductData>()
    val statusLiveData = MutableLiveData<StatusBack>()

    /**
     * Each call starts a new request; both outcomes are set on the main thread, where assigning
     * LiveData.value is allowed.
     */
    fun openMember() {
        val disposable = CommonRepository.getRepository().getProductData()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ data ->
                productLiveData.value = data
            }, {
                // The message may be null, which MainActivity shows as an empty toast.
                statusLiveData.value = StatusBack(StatusBack.GET_PRODUCT_ERROR, it.message)
            })
        addDisposable(disposable)
    }
}
