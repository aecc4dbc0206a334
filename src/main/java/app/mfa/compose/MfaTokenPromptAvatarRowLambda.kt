/*
 * Draws the header row of the MFA token prompt: the intermediate network's avatar, a spacer, and
 * the network's name. Network.intermediate() is called separately for the avatar and for the name,
 * so each reads whatever that call returns during the current composition.
 */
package app.mfa.compose

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composable
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.SpaceAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer100
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.extensions.toMNString

internal object MfaTokenPromptAvatarRowLambda {
    @Composable
    operator fun invoke(scope: RowScope) {
        // The avatar uses the tiny space-avatar style, with its image built from the network's
        // compose avatar URL.
        SingleAvatarComponent(
            model = SingleAvatarModel(
                imageModel = ImageModel.simpleAvatarImageModel(Network.intermediate().avatarUrlForCompose),
            ),
            style = SpaceAvatarStyle(AvatarSize.TINY),
        )
        HorizontalSpacer100()
        // The name is drawn in the primary text colour with heading5 type. toMNString turns the
        // raw name into the text type that TextModel expects.
        TextComponent(
            model = TextModel(
                text = Network.intermediate().name.toMNString(),
                textColor = MNTheme.colors.textPrimary,
            ),
            style = MNTheme.typography.heading5,
        )
    }
}
