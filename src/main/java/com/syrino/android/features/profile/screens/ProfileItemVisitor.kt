package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import java.io.Serializable
import kotlin.jvm.internal.Ref

/**
 * Walks the personal link rows once their addresses have been resolved. Kind 0 (the only one)
 * marks each typed address that did not resolve to a link as invalid and sets [target], a flag
 * shared by the whole walk, so the caller holds the save back.
 */
class ProfileItemVisitor(private val target: Any, private val kind: Int) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(value: Any?) {
        val validationFailed = target as Ref.BooleanRef
        val component = value as LinkEditComponent
        // Empty rows are not saved, so they are never invalid.
        if (component.isCompleted() && !component.model.hasResolvedLink) {
            component.showInvalidLink()
            validationFailed.element = true
        }
    }
}
