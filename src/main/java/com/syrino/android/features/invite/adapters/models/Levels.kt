package com.syrino.android.features.invite.adapters.models

import com.syrino.android.data.models.generic.LegacySimpleIndexablePageableModel
import com.syrino.android.features.invite.data.AmbassadorLevel

/**
 * The ambassador levels listed on the user-level screen, in program order.
 */
class Levels private constructor(levels: List<AmbassadorLevel>) : LegacySimpleIndexablePageableModel<AmbassadorLevel>(levels) {
    companion object {
        @JvmStatic
        fun create(levels: List<AmbassadorLevel>) = Levels(levels)
    }
}
