/*
 * Enumerates two dropdown styles, DEFAULT and LIVE_BROADCAST, in that order.
 */
package com.syrino.android.data.constants

enum class DropdownStyle {
    DEFAULT,
    LIVE_BROADCAST,
}
