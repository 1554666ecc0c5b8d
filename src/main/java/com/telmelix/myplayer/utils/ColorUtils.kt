package com.telmelix.myplayer.utils

object ColorUtils {
    private val ansiRegex by lazy { Regex("\u001B\\[[;\\d]*m") }

    abstract class AnsiInstruction
}
