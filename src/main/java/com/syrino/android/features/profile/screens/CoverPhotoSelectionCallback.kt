package com.syrino.android.features.profile.screens

import androidx.compose.runtime.MutableState
import com.syrino.android.data.models.User

/**
 * Takes what the cover photo dialog picked (a photo URI or a canned background id) into the
 * edited [user] and marks [state] true: the profile now has a cover photo to save.
 */
class CoverPhotoSelectionCallback(val user: User, val state: MutableState<Boolean>, val kind: Int) : (String) -> Any? {
    override fun invoke(photo: String): Any? {
        user.setCoverPhoto(photo)
        state.value = true
        return Unit
    }
}
