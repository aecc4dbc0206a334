package com.syrino.android.features.feed.cards.prompt.profile.avatar

import com.syrino.android.data.json.PromptData
import com.syrino.android.features.profile.screens.ProfileScreenActions
import timber.log.Timber

/**
 * Answers the avatar prompt: opens the same avatar photo editor as the profile editor (the SSO
 * profile editor where the network locks avatars, else the camera once it is allowed). The
 * prompt counts as done when the new avatar reaches the user's profile.
 */
fun showAvatarChooserFor(prompt: PromptData) {
    Timber.d("Choosing an avatar for prompt ${prompt.id}")
    ProfileScreenActions(5).invoke()
}
