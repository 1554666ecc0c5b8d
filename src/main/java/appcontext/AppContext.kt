/*
 * Holds one lateinit Context; reading it before it is set throws
 * UninitializedPropertyAccessException.
 */
package appcontext

import android.content.Context

/**
 * The application context for the lamaiads settings; MYApplication sets it at start.
 */
object AppContext {
    lateinit var context: Context
}
