/*
 * Names the three themed color roles that ThemeData resolves.
 */
package com.syrino.android.features.theme.constants

enum class ThemeColorType {
    BUTTON,
    HEADER,
    LINK,
}
