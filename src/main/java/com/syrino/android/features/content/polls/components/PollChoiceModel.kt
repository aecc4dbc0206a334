package com.syrino.android.features.content.polls.components

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.ChoiceData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/** Model of one editable choice of a poll being written: the choice, and who hears its text change. */
class PollChoiceModel : BaseComponentModel<PollChoiceModel>() {

    var choice: ChoiceData = ChoiceData()

    var onTextChanged: MNConsumer<ChoiceData>? = null

    /** The choice's text was edited. */
    fun signalTextChanged() {
        onTextChanged?.accept(choice)
    }
}
