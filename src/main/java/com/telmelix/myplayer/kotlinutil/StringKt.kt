package com.telmelix.myplayer.kotlinutil

/**
 * Removes only the plain space character; tabs and newlines stay.
 */
fun String.removeSpaces(): String = this.replace(" ","")
