/*
 * Holds what TruncatableHtmlComposite reads: an optional height-limit resource, the HTML, the
 * button text, and the click callback.
 */
package com.syrino.android.ui.components

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

class TruncatableHtmlModel : BaseComponentModel<TruncatableHtmlModel>() {
    var truncationHeightRes: Int? = null
    var html: String = ""
    var seeMoreText: MNString = MNString.fromStringRes(R.string.see_more)
    var onMoreClickListener: () -> Unit = {}
}
