package com.syrino.android.features.debug.console

/**
 * A command line typed into the debug console, split into the command name, short flags (each
 * letter after a single dash, "-lr"), long flags ("--list") and the remaining arguments. Text in
 * double quotes stays one argument.
 */
class DebugConsoleInput(line: String) {
    val command: String
    val arguments: List<String>
    private val shortFlags: Set<String>
    private val longFlags: Set<String>

    init {
        val tokens = tokenize(line)
        command = tokens.firstOrNull().orEmpty()
        val shorts = mutableSetOf<String>()
        val longs = mutableSetOf<String>()
        val args = mutableListOf<String>()
        for (token in tokens.drop(1)) {
            when {
                token.startsWith("--") && token.length > 2 -> longs += token.substring(2)
                token.startsWith("-") && token.length > 1 && !token[1].isDigit() ->
                    token.substring(1).forEach { shorts += it.toString() }
                else -> args += token
            }
        }
        shortFlags = shorts
        longFlags = longs
        arguments = args
    }

    val hasArguments: Boolean get() = arguments.isNotEmpty()

    val argumentsCount: Int get() = arguments.size

    /**
     * Whether any flag, short or long, was given.
     */
    val hasFlags: Boolean get() = shortFlags.isNotEmpty() || longFlags.isNotEmpty()

    fun hasFlag(shortFlag: Char): Boolean = hasFlag(shortFlag.toString())

    fun hasFlag(shortFlag: String): Boolean = shortFlag in shortFlags

    /**
     * True when either the short or the long form was given.
     */
    fun hasFlag(shortFlag: Char, longFlag: String): Boolean = hasFlag(shortFlag) || hasLongFlag(longFlag)

    fun hasFlag(shortFlag: String, longFlag: String): Boolean = hasFlag(shortFlag) || hasLongFlag(longFlag)

    fun hasLongFlag(longFlag: String): Boolean = longFlag in longFlags

    private companion object {
        fun tokenize(line: String): List<String> {
            val tokens = mutableListOf<String>()
            val current = StringBuilder()
            var quoted = false
            var started = false
            for (c in line.trim()) {
                when {
                    c == '"' -> {
                        quoted = !quoted
                        started = true
                    }
                    c.isWhitespace() && !quoted -> {
                        if (started) tokens += current.toString()
                        current.clear()
                        started = false
                    }
                    else -> {
                        current.append(c)
                        started = true
                    }
                }
            }
            if (started) tokens += current.toString()
            return tokens
        }
    }
}
