package com.syrino.android.app

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor

/**
 * Values that differ from one build of the app to another (the brand).
 */
object BuildConstants {
    /**
     * The brand colour of this build.
     */
    @JvmField
    val APP_MAIN_COLOR: MNColor = MNColor.fromColorRes(R.color.app_main_color)
}
