package com.syrino.android.features.content.composer.toolbar

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.contracts.MenuOptionData
import com.syrino.android.data.json.TextEnhancementTypeData
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The options of the composer toolbar's "make it better" menu (one per text enhancement type) and
 * what a tap on an option or on "undo" does.
 */
class ComposerToolbarOptionMenuModel : BaseComponentModel<ComposerToolbarOptionMenuModel>() {

    /** One menu option: [eventName] is the enhancement type's key. */
    data class Option(val id: Int, val title: String, override val eventName: String) : MenuOptionData

    var options: List<Option> = emptyList()
        private set

    /** Receives the event name of the tapped option. */
    var onEventOptionClick: MNConsumer<String>? = null

    /** Runs when "undo" is tapped. */
    var onUndoClick: MNAction? = null

    /** Whether the menu goes back to its first page after an option was tapped. */
    var resetMenuOnEventClick: Boolean = true

    /** Builds the options from the enhancement types, in their order. */
    fun setMenuData(types: List<TextEnhancementTypeData>) {
        options = types.mapIndexed { index, type -> Option(index, type.name, type.key) }
    }
}
