package com.syrino.android.features.profile.screens.preview

import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.rememberComposableLambda
import androidx.compose.ui.tooling.preview.Preview
import app.compose.lambdas.ComposeLambda
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.models.Person
import com.syrino.android.features.profile.models.PersonState
import com.syrino.android.features.profile.screens.previewPerson
import com.syrino.android.ui.compose.components.avatar.AvatarSize

/*
 * The avatar size of the member preview, and previews of its body ([ProfilePreviewContent]), one
 * per person state.
 */

/** Size of the avatar at the top of the member preview. */
@JvmField
val previewAvatarSize: AvatarSize = AvatarSize.LARGE

/** The preview body for [state] in the app theme; its "view profile" button does nothing here. */
@Composable
fun ProfilePreviewScreenPreview(state: PersonState) {
    @Suppress("UNCHECKED_CAST")
    MNTheme(content = rememberComposableLambda(1128258014, true, ComposeLambda(state, 9)) as @Composable () -> Unit)
}

/** A loaded member with a mini bio. */
@Preview
@Composable
fun ProfilePreviewFirstPreview() {
    ProfilePreviewScreenPreview(PersonState.Success(previewPerson, {}))
}

/** A loaded member without a mini bio. */
@Preview
@Composable
fun ProfilePreviewSecondPreview() {
    val person = Person.create(PersonThinData().apply {
        id = 2L
        firstName = "Sam"
        lastName = "Rivera"
    })
    ProfilePreviewScreenPreview(PersonState.Success(person, {}))
}

/** The member still loading. */
@Preview
@Composable
fun ProfilePreviewThirdPreview() {
    ProfilePreviewScreenPreview(PersonState.Loading)
}

/** Loading the member failed. */
@Preview
@Composable
fun ProfilePreviewFourthPreview() {
    ProfilePreviewScreenPreview(PersonState.Error(CommandError.badApplicationState()) {})
}
