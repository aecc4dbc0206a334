/*
 * Base for console commands: subclasses implement execute and print through these helpers. The
 * helpers fix the colours (white, warning, console prompt, tertiary for help) on a transparent
 * black background. The help helpers lay out usage, section titles and flag rows in an aligned
 * column.
 */
package com.syrino.android.features.debug.console

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * One command of the debug console: runs with the parsed input and prints to [output], with
 * helpers for plain, error and success lines and for the help text.
 */
abstract class DebugConsoleCommand(protected val output: DebugConsoleOutput) {

    abstract fun execute(context: Context, input: DebugConsoleInput)

    fun write(message: String) = output.write(message, MNColor.white, MNColor.black_alpha0)

    fun writeln(message: String) = output.writeLine(message, MNColor.white, MNColor.black_alpha0)

    fun errorln(message: String) = output.writeLine(message, MNColor.textWarningColor, MNColor.black_alpha0)

    fun successln(message: String) = output.writeLine(message, MNColor.fromColorRes(R.color.console_prompt), MNColor.black_alpha0)

    fun newLine() = output.writeLine()

    /**
     * The usage line is followed by a blank line, while a section title gets its blank line before
     * it.
     */
    fun helpUsage(usage: String) {
        output.writeLine("Usage: $usage", MNColor.textTertiaryColor, MNColor.black_alpha0)
        newLine()
    }

    fun helpSection(title: String) {
        newLine()
        output.writeLine("$title:", MNColor.textTertiaryColor, MNColor.black_alpha0)
    }

    fun helpFlags(shortFlag: Char, longFlag: String, description: String) =
        helpFlags(shortFlag.toString(), longFlag, description)

    fun helpFlags(shortFlag: String, longFlag: String, description: String) =
        helpLine("-$shortFlag, --$longFlag", description)

    fun helpShortFlag(shortFlag: String, description: String) = helpLine("-$shortFlag", description)

    fun helpLongFlag(longFlag: String, description: String) = helpLine("--$longFlag", description)

    private fun helpLine(flags: String, description: String) {
        // Flags are padded to 16 characters, so "-l, --list" (10 characters) gets 6 spaces and
        // descriptions line up. Longer flags are not cut and push the description right.
        write("  " + flags.padEnd(HELP_COLUMN))
        writeln(description)
    }

    private companion object {
        const val HELP_COLUMN = 16
    }
}
