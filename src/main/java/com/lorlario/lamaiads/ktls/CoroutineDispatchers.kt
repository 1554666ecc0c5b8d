/*
 * Launches a coroutine on the main dispatcher or on the IO pool and returns its Job.
 */
package com.lorlario.lamaiads.ktls

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs on GlobalScope, so no lifecycle cancels it; keep the returned Job to cancel it.
 */
fun runOnMainDispatcher(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Main, block = block)
}

/**
 * Runs on the shared IO pool, which is meant for blocking calls; it is not the main thread, so
 * views must not be touched from it.
 */
fun runOnIoDispatcher(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(Dispatchers.IO, block = block)
}
