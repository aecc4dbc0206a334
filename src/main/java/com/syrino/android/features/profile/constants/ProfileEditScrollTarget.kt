package com.syrino.android.features.profile.constants

import com.syrino.android.features.customfields.models.CustomFieldScrollTargetState
import java.io.Serializable

/**
 * The part of the profile edit screen to scroll to when it opens.
 */
sealed class ProfileEditScrollTarget : Serializable {
    /** Opens at the top. */
    data object None : ProfileEditScrollTarget()

    /** Scrolls to the location picker. */
    data object LocationPicker : ProfileEditScrollTarget()

    /** Scrolls to one custom field, and highlights it for a moment after the scroll. */
    data class CustomField(
        val customFieldId: Long?,
        val state: CustomFieldScrollTargetState? = null
    ) : ProfileEditScrollTarget()
}
