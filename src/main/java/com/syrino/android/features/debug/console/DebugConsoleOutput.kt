package com.syrino.android.features.debug.console

import com.syrino.android.app.models.colors.MNColor

/**
 * Where the debug console's commands print: coloured text, whole lines, blank lines, and clearing.
 */
interface DebugConsoleOutput {
    fun writeLine()

    fun writeLine(message: String, foregroundColor: MNColor, backgroundColor: MNColor)

    fun write(message: String, foregroundColor: MNColor, backgroundColor: MNColor)

    fun clear()
}
