package com.syrino.android.data.constants

/**
 * Character encodings by the names the JDK takes.
 */
enum class StringEncoding(val value: String)
{
    UTF_8("UTF-8")
}
