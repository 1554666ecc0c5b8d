/*
 * Subclasses pass an int type, and screens branch on type().
 */
package events

/**
 * A one-off event a view model sends to its screen; the type tells the screen what to do.
 */
open class ViewEvent(private val type: Int) {
    fun type(): Int = type
}
