/*
 * Each behavior of the edit field's right icon carries its drawable id; NONE has none, so no image
 * is set.
 */
package com.syrino.android.app.component.edit

import com.syrino.android.R

enum class EditComponentRightIconBehavior(val iconResId: Int?)
{
    NONE(null),
    CLEAR_INPUT(R.drawable.icon_clear_gray_circle_x),
    SHOW_PASSWORD(R.drawable.ic_eye_off),
    HIDE_PASSWORD(R.drawable.ic_eye_open),
    ;
}
