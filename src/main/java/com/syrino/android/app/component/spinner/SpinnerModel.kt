/*
 * Holds a spinner's size (SIZE_24 by default) and colour; each setter returns the same model, so
 * calls can chain.
 */
package com.syrino.android.app.component.spinner

import com.syrino.android.data.constants.IconSize
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.views.SpinnerView

/**
 * The model of a SpinnerComponent: the spinner's size and colour.
 */
class SpinnerModel : BaseComponentModel<SpinnerModel>() {
    var size: IconSize = IconSize.SIZE_24
    var color: SpinnerView.Color = SpinnerView.Color.DEFAULT

    @JvmName("withSize")
    fun setSize(size: IconSize): SpinnerModel = apply { this.size = size }

    @JvmName("withColor")
    fun setColor(color: SpinnerView.Color): SpinnerModel = apply { this.color = color }
}
