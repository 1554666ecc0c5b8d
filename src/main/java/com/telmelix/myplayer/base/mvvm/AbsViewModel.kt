/*
 * Subclasses register their Rx subscriptions through addDisposable and push events into viewEvent.
 * The collected subscriptions are disposed when the ViewModelStore clears the model.
 */
package com.telmelix.myplayer.base.mvvm

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import events.ViewEvent
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable

/**
 * Base view model: its requests are disposed with it, and its one-off events reach the screen's
 * onViewEvent.
 */
open class AbsViewModel : ViewModel() {
    private val disposables = CompositeDisposable()

    /**
     * Holds only the latest event: setValue from the main thread, postValue from other threads;
     * several posts made before delivery collapse into the last one.
     */
    val viewEvent = MutableLiveData<ViewEvent>()

    protected fun addDisposable(disposable: Disposable) {
        disposables.add(disposable)
    }

    override fun onCleared() {
        // clear disposes every added subscription but leaves the container usable.
        disposables.clear()
        super.onCleared()
    }
}
