package com.syrino.android.features.talrinor.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of the welcome checklist block: whether it may navigate to the full list, and who hears
 * that the checklist was completed.
 */
class TalriNorModel : BaseComponentModel<TalriNorModel>() {

    var shouldBlockNavigation = false

    private var onChecklistComplete: MNAction? = null

    fun setOnChecklistCompleteListener(listener: MNAction): TalriNorModel = apply {
        onChecklistComplete = listener
    }

    fun signalOnChecklistComplete() {
        onChecklistComplete?.run()
    }
}
