package com.syrino.android.features.profile.screens

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.features.profile.components.LinkEditComponent
import kotlin.jvm.internal.Ref

/**
 * Checks each row of the personal links editor before applying (kind 0): a filled-in row whose
 * address was not resolved to a link is marked invalid, and [validationFailed], shared with the
 * caller, is set. Empty rows are skipped.
 */
class ProfileItemVisitor(
    private val validationFailed: Ref.BooleanRef,
    private val kind: Int,
) : MNConsumer<LinkEditComponent> {
    override fun acceptThrows(row: LinkEditComponent) {
        when (kind) {
            0 -> {
                if (!row.isCompleted()) return
                val model = row.model
                if (!model.hasResolvedLink || model.hasError) {
                    row.showInvalidLink()
                    validationFailed.element = true
                }
            }
            else -> throw IllegalStateException("Unknown kind $kind")
        }
    }
}
