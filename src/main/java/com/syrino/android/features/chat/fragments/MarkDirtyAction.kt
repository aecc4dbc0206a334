/*
 * Marks an avatar bar model dirty when run; every variant, including unlisted ones, does exactly
 * this, so the variant number never changes the effect. The model is fixed at construction and is
 * the only object touched.
 */
package com.syrino.android.features.chat.fragments

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.ui.components.AvatarBarModel
import java.io.Serializable

class MarkDirtyAction(
    val model: AvatarBarModel,
    val variant: Int
) : MNAction, Serializable {
    override fun runThrows() {
        when (variant) {
            0 -> {
                model.markDirty()
            }
            1 -> {
                model.markDirty()
            }
            2 -> {
                model.markDirty()
            }
            3 -> {
                model.markDirty()
            }
            4 -> {
                model.markDirty()
            }
            else -> {
                model.markDirty()
            }
        }
    }
}
