package com.syrino.android.ui.components.subcomponent.title

import androidx.annotation.DimenRes
import com.syrino.android.R

/**
 * Empty space in a title's gutter, widthRes wide.
 */
class SpacerGutterModel : BaseGutterModel<SpacerGutterModel>() {
    @DimenRes var widthRes: Int = R.dimen.margin_default
}
