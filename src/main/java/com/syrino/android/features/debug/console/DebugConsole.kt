/*
 * Runs one typed console line: the line is parsed into a command name and flags, and the name
 * picks a factory from a fixed table. A new command instance then runs against the given output.
 * Unknown names and runtime failures become warning lines instead of being thrown.
 */
package com.syrino.android.features.debug.console

import android.content.Context
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.features.debug.console.commands.CommandDefinitions
import com.syrino.android.features.debug.console.commands.CommandPreferences
import com.syrino.android.features.debug.console.commands.CommandVideo
import timber.log.Timber

/**
 * Runs a line typed into the debug console: the first word names the command ("def", "pref",
 * "video"), the rest is its input. An unknown command lists the known ones.
 */
object DebugConsole {
    /**
     * Each entry builds a new command for each run, bound to that run's output.
     */
    private val commands: Map<String, (DebugConsoleOutput) -> DebugConsoleCommand> = mapOf(
        CommandDefinitions.COMMAND to ::CommandDefinitions,
        CommandPreferences.COMMAND to ::CommandPreferences,
        CommandVideo.COMMAND to ::CommandVideo,
    )

    @JvmStatic
    fun execute(context: Context, line: String, output: DebugConsoleOutput) {
        val input = DebugConsoleInput(line)
        // A blank or whitespace-only line gives an empty command name and is ignored without
        // output.
        if (input.command.isEmpty()) return

        val command = commands[input.command]
        if (command == null) {
            output.writeLine(
                "Unknown command '${input.command}'. Commands: ${commands.keys.joinToString()}",
                MNColor.textWarningColor,
                MNColor.black_alpha0
            )
            return
        }

        // Only RuntimeExceptions are caught, logged and printed; other throwables reach the
        // caller.
        try {
            command(output).execute(context, input)
        } catch (e: RuntimeException) {
            Timber.w(e, "Debug console command failed: %s", line)
            output.writeLine(e.message ?: e.javaClass.simpleName, MNColor.textWarningColor, MNColor.black_alpha0)
        }
    }
}
