/*
 * Holds one application Context; reading it before it is set throws
 * UninitializedPropertyAccessException.
 */
package app

import android.content.Context

/**
 * The application context for the network helpers; MYApplication sets it at start.
 */
object App {
    lateinit var context: Context
}
