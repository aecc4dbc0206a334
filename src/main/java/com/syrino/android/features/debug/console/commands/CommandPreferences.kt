/*
 * Inspects and edits the app's shared preferences from the debug console, reading and writing
 * through SharedPrefUtil. Execute checks flags in a fixed order and runs only the first match:
 * list, type, read, delete, then the typed writes string, int, long and bool. If no flag matches,
 * it prints help. The write branches nest withKeyArgument inside withValueArgument, so the first
 * argument is the key and the second the value. If either is missing, an error is printed and
 * nothing is written.
 */
package com.syrino.android.features.debug.console.commands

import android.content.Context

import androidx.compose.runtime.internal.StabilityInferred

import com.syrino.android.features.debug.console.DebugConsoleCommand
import com.syrino.android.features.debug.console.DebugConsoleInput
import com.syrino.android.features.debug.console.DebugConsoleOutput
import com.syrino.android.models.utils.SharedPrefUtil

/**
 * Edit shared preferences
 */
@StabilityInferred(parameters = 1)
class CommandPreferences(output: DebugConsoleOutput) : DebugConsoleCommand(output)
{
  companion object
  {
    const val COMMAND = "pref"
  }

  /**
   * Calls function with the first argument as the key, or prints an error and skips the call when
   * there are no arguments.
   */
  fun withKeyArgument(input: DebugConsoleInput, function: (String) -> Unit)
  {
    if (input.hasArguments)
    {
      function(input.arguments.first())
    }
    else
    {
      errorln("Missing shared preference key name")
    }
  }

  /**
   * Needs at least two arguments and passes the second as the value, e.g. "pref --int retries 3"
   * passes "3".
   */
  fun withValueArgument(input: DebugConsoleInput, function: (String) -> Unit)
  {
    if (input.argumentsCount > 1)
    {
      function(input.arguments[1])
    }
    else
    {
      errorln("Missing shared preference new value")
    }
  }

  override fun execute(context: Context, input: DebugConsoleInput)
  {
    // Because list is checked first, "-l -r" lists keys with their values rather than reading a
    // single key.
    if (input.hasFlag('l', "list"))
    {
      val printValue = input.hasFlag('r', "read")

      // Print key/value pairs
      for (key in SharedPrefUtil.getAllKeys())
      {
        writeln(key)

        if (printValue)
        {
          // With the read flag, each value is printed on its own line after its key, followed by a
          // blank line.
          successln(" =" + SharedPrefUtil.getValue(key))
          newLine()
        }
      }
    }
    else if (input.hasFlag('t', "type"))
    {
      if (input.hasArguments)
      {
        val key   = input.arguments.first()
        val value = SharedPrefUtil.getValue(key)

        // A null value, such as for a missing key, prints the fallback text instead of a class
        // name.
        writeln(if (value != null) value.javaClass.simpleName else "Simple class name not found!")
      }
      else
      {
        errorln("Missing shared preference key name")
      }
    }
    else if (input.hasFlag('r', "read"))
    {
      if (input.hasArguments)
      {
        val key   = input.arguments.first()
        val value = SharedPrefUtil.getValue(key)

        // toString on a null value prints "null" rather than failing.
        writeln(value.toString())
      }
      else
      {
        errorln("Missing shared preference key name")
      }
    }
    else if (input.hasLongFlag("delete"))
    {
      if (input.hasArguments)
      {
        val key = input.arguments.first()
        SharedPrefUtil.removeValue(key)
        // Success is printed after removeValue whether or not the key existed.
        successln("Deleted $key")
      }
      else
      {
        errorln("Missing shared preference key name")
      }
    }
    else if (input.hasLongFlag("string"))
    {
      withKeyArgument(input) {
        key ->
        withValueArgument(input) {
          SharedPrefUtil.putString(key, it)
        }
      }
    }
    else if (input.hasLongFlag("int"))
    {
      withKeyArgument(input) {
        key ->
        withValueArgument(input) {
          // toInt throws NumberFormatException on non-numeric text such as "abc", and nothing here
          // catches it.
          SharedPrefUtil.putInteger(key, (it.toInt()))
        }
      }
    }
    else if (input.hasLongFlag("long"))
    {
      withKeyArgument(input) {
        key ->
        withValueArgument(input) {
          SharedPrefUtil.putLong(key, it.toLong())
        }
      }
    }
    else if (input.hasLongFlag("bool"))
    {
      withKeyArgument(input) {
        key ->
        withValueArgument(input) {
          // toBoolean gives true only for "true" in any letter case, so text such as "yes" stores
          // false.
          SharedPrefUtil.putBoolean(key, (it.toBoolean()))
        }
      }
    }
    else
    {
      // Reached only when none of the recognised flags is present.
      helpUsage("$COMMAND [FLAGS] [Pref Key] ([Pref Value])")
      helpFlags('l', "list", "List Preferences")
      helpFlags('t', "type", "Print preference data type")
      helpFlags('r', "read", "Print preference value")

      helpLongFlag("delete", "Delete preference")
      helpLongFlag("string", "Write string value")
      helpLongFlag("int", "Write int32 value")
      helpLongFlag("long", "Write int64 value")
      helpLongFlag("bool", "Write boolean value")
    }
  }
}
