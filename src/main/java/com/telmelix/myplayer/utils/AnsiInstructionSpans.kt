package com.telmelix.myplayer.utils

import android.content.Context
import android.text.ParcelableSpan

private class AnsiInstructionSpans(
    private val owner: ColorUtils.AnsiInstruction,
    private val context: Context
) : () -> List<ParcelableSpan> {
    override fun invoke(): List<ParcelableSpan> {
        // Referencing ColorUtils initializes the object; ansiRegex is lazy, so it stays
        // uncompiled.
        val utils = ColorUtils
        throw NullPointerException()
    }
}
