/*
 * Prints application and device identifiers to the debug console, or help text. When the help flag
 * is present, execute prints usage and returns early. Otherwise each definition is an independent
 * block, gated by its own long flag or by the all switch, and each can add a title prefix. With no
 * flags at all, titles and every definition are printed, so a bare "def" dumps everything
 * labelled.
 */
package com.syrino.android.features.debug.console.commands

import android.content.Context
import android.os.Build

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.data.models.User
import com.syrino.android.features.debug.console.DebugConsoleCommand
import com.syrino.android.features.debug.console.DebugConsoleInput
import com.syrino.android.features.debug.console.DebugConsoleOutput

import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Print static definitions
 */
@StabilityInferred(parameters = 1)
class CommandDefinitions(output: DebugConsoleOutput) : DebugConsoleCommand(output)
{
  companion object
  {
    const val COMMAND = "def"
  }

  override fun execute(context: Context, input: DebugConsoleInput)
  {
    // hasFlag is given both the short and long form, so either -h or --help shows help.
    if (input.hasFlag(ShortFlags.HELP, LongFlags.HELP))
    {
      helpUsage("$COMMAND [FLAGS] [OPTIONS]")

      // General
      helpSection("General")
      helpFlags(ShortFlags.HELP, LongFlags.HELP, "Command Help")

      // Flags
      helpSection("Flags")
      helpShortFlag(ShortFlags.TITLE, "Prefix definition title")

      helpSection("Options")
      helpLongFlag(LongFlags.ALL, "Print all definitions")
      helpLongFlag(LongFlags.ID, "Application ID")
      helpLongFlag(LongFlags.USER_ID, "User ID")
      helpLongFlag(LongFlags.NAME, "Application name")
      helpLongFlag(LongFlags.PACKAGE, "Package name")
      helpLongFlag(LongFlags.VERSION, "Version name")
      helpLongFlag(LongFlags.BUILD, "Version build")
      helpLongFlag(LongFlags.HASH, "Build fingerprint")

      return
    }

    // Both switches default to true only when no flags were given. Once any flag appears, each
    // must be asked for: "def --version" prints only the bare version, while "def -t --version"
    // prints "Version: " before it.
    val title = input.hasFlag(ShortFlags.TITLE) || !input.hasFlags
    val all   = input.hasLongFlag(LongFlags.ALL) || !input.hasFlags

    // Each block writes the optional title with write and the value with writeln, so title and
    // value share one line.
    if (all || input.hasLongFlag(LongFlags.ID))
    {
      if (title)
      {
        write("App ID: ")
      }

      writeln("YOUR_APP_ID")
    }

    if (all || input.hasLongFlag(LongFlags.USER_ID))
    {
      if (title)
      {
        write("User ID: ")
      }

      val userId = User.current().id.toString()
      // If the current user's id renders as "-1", a fixed message is printed instead of the
      // number.
      writeln(if (userId == "-1") "Sad version of UNO" else userId)
    }

    // This block uses the same user flag as the previous one, so --user prints both the user ID
    // and the analytics UUID.
    if (all || input.hasLongFlag(LongFlags.USER_ID))
    {
      if (title)
      {
        write("Analytics UUID: ")
      }

      writeln(Config.getUuid())
    }

    if (all || input.hasLongFlag(LongFlags.NAME))
    {
      if (title)
      {
        write("Application Name: ")
      }

      writeln(AppUtil.getAppName())
    }

    if (all || input.hasLongFlag(LongFlags.PACKAGE))
    {
      if (title)
      {
        write("Package Name: ")
      }

      writeln(AppUtil.getPackageName())
    }

    if (all || input.hasLongFlag(LongFlags.VERSION))
    {
      if (title)
      {
        write("Version: ")
      }

      writeln(AppUtil.getVersion())
    }

    if (all || input.hasLongFlag(LongFlags.BUILD))
    {
      if (title)
      {
        write("Build: ")
      }

      // The build number is converted to text before writing.
      writeln(AppUtil.getBuildNumber().toString())
    }

    if (all || input.hasLongFlag(LongFlags.HASH))
    {
      if (title)
      {
        write("Fingerprint: ")
      }

      // Build.FINGERPRINT is the platform's device build fingerprint, not an app value.
      writeln(Build.FINGERPRINT)
    }
  }

  /**
   * These annotation classes only act as namespaces for flag-name constants and are not applied as
   * annotations in this code.
   */
  @Retention(AnnotationRetention.SOURCE)
  annotation class ShortFlags
  {
    companion object
    {
      const val HELP  = "h"
      const val TITLE = "t"
    }
  }

  @Retention(AnnotationRetention.SOURCE)
  annotation class LongFlags
  {
    companion object
    {
      const val HELP       = "help"

      // General
      const val ALL        = "all"

      // Specific
      const val ID         = "id"
      const val USER_ID    = "user"
      const val NAME       = "name"
      const val PACKAGE    = "package"
      const val VERSION    = "version"
      const val BUILD      = "build"
      const val HASH       = "hash"
    }
  }
}
