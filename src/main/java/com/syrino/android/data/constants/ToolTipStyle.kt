/*
 * Lists the visual variants a tooltip can take.
 */
package com.syrino.android.data.constants

enum class ToolTipStyle
{
    DEFAULT,
    SUCCESS;
}
