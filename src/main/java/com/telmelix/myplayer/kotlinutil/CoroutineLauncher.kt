package com.telmelix.myplayer.kotlinutil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Runs on GlobalScope, so no lifecycle cancels it; keep the returned Job to cancel it.
 */
fun launchOnIo(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(Dispatchers.IO, block = block)
}


fun launchOnDefault(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Default, block = block)
}


/**
 * Main.immediate runs the block at once when already on the main thread, instead of posting it.
 */
fun launchOnMain(block: suspend CoroutineScope.() -> Unit): Job {
    return GlobalScope.launch(Dispatchers.Main.immediate, block = block)
}

/** Object form of the launchers above, as the screens call them. */
object CoroutineLauncher {
    fun launchOnDefault(block: suspend CoroutineScope.() -> Unit): Job =
        com.telmelix.myplayer.kotlinutil.launchOnDefault(block)
}
