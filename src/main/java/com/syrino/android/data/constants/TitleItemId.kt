/*
 * Holds String identifiers for title bar slots, typed by this source-only annotation.
 */
package com.syrino.android.data.constants

@Retention(AnnotationRetention.SOURCE)
annotation class TitleItemId
{
    companion object
    {
        const val INVALID = ""
        // Every real identifier carries the "ID:" prefix followed by its slot name, so each one
        // stays distinct.
        const val LEFT_TITLE = "ID:Left_Title"
        const val PRIMARY_LEFT_ACTION = "ID:Primary_Left_Action"
        const val SECONDARY_LEFT_ACTION = "ID:Secondary_Left_Action"
        const val TITLE = "ID:Title"
        const val PRIMARY_RIGHT_ACTION = "ID:Primary_Right_Action"
        const val SECONDARY_RIGHT_ACTION = "ID:Secondary_Right_Action"
        const val TERTIARY_RIGHT_ACTION = "ID:Tertiary_Right_Action"
    }
}
