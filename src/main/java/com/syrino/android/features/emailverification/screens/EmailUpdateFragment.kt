/*
 * A settings screen that lets the user change the account's email address and shows whether that
 * address is verified. The view model is built with the email verification service, and the
 * header's save action calls its saveEmail. The body is handed to EmailUpdateSurface, with the
 * fragment passed in, inside MNTheme. Two composables supply the verification state: a caution box
 * whose button starts verification through the view model and shows any error as a toast, and a
 * success row. Both read theme values, and the caution box also uses the fragment's viewModel and
 * context.
 */
package com.syrino.android.features.emailverification.screens

import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewmodel.initializer
import androidx.lifecycle.viewmodel.viewModelFactory
import app.emailverification.compose.EmailUpdateSurface
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.CurrentNetworkContext
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.extensions.clippableBackground
import com.syrino.android.features.emailverification.models.EmailUpdateViewModel
import com.syrino.android.features.emailverification.services.EmailVerificationServiceImpl
import com.syrino.android.features.settings.fragments.BaseComposeSettingsFragment
import com.syrino.android.features.settings.screens.SettingsScope
import com.syrino.android.features.settings.screens.Title
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimpleCautionButtonStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.HorizontalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer150
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel

/**
 * The fragment is itself the CurrentNetworkContext handed to EmailUpdateSurface and to
 * MNString.get, so labels and the surface resolve through this instance.
 */
class EmailUpdateFragment : BaseComposeSettingsFragment<EmailUpdateViewModel>(), CurrentNetworkContext {
    /**
     * The factory builds the view model with the app's email verification service, once per
     * fragment scope, so it survives configuration changes and is created on first access.
     */
    override val viewModel: EmailUpdateViewModel by viewModels {
        viewModelFactory { initializer { EmailUpdateViewModel(EmailVerificationServiceImpl()) } }
    }

    @Composable
    override fun SettingsScope.Header() {
        Title(
            header = MNString.fromStringRes(R.string.settings_account_sign_in_details),
            subTitle = MNString.fromStringRes(R.string.action_save),
            onSave = viewModel::saveEmail
        )
    }

    @Composable
    override fun SettingsScope.Content() {
        MNTheme {
            // The email field, over the current email's verification message.
            EmailUpdateSurface(this@EmailUpdateFragment)
        }
    }

    @Composable
    fun EmailNotVerifiedMessage() {
        // Modifier order matters here: the background is clipped to the large shape first, the
        // border is drawn on that shape, and padding comes last so it insets only the text and
        // button, not the fill or border.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .clippableBackground(MNTheme.colors.fillCautionMuted, MNTheme.shapes.large)
                .border(1.dp, MNTheme.colors.borderCaution, MNTheme.shapes.large)
                .padding(MNTheme.spaces.spacing200)
        ) {
            // The title and body share the caution text colour and differ only in typography, with
            // a spacer separating them from the action button.
            Column {
                TextComponent(
                    TextModel(
                        text = MNString.fromStringRes(R.string.email_not_verified_title),
                        textColor = MNTheme.colors.textCaution
                    ),
                    MNTheme.typography.titleMedium
                )
                TextComponent(
                    TextModel(
                        text = MNString.fromStringRes(R.string.email_not_verified_body),
                        textColor = MNTheme.colors.textCaution
                    ),
                    MNTheme.typography.body
                )
                VerticalSpacer150()
                // Each tap sends the verification email again (and opens the code entry), with no
                // guard against repeated taps.
                SimpleButtonComponent(
                    SimpleButtonModel(
                        MNString.fromStringRes(R.string.email_verify_button).get(this@EmailUpdateFragment),
                        true,
                        onClick = { viewModel.startEmailVerification(onVerify = viewModel::onVerifyEmail, onError = { ToastUtil.showError(it) }) }
                    ),
                    SimpleCautionButtonStyle(SimpleButtonSize.Medium)
                )
            }
        }
    }

    /**
     * Success state: a 16 dp check icon tinted with the success colour, a small horizontal gap,
     * then the verified label in bold success text, aligned on their vertical centres.
     */
    @Composable
    fun EmailVerifiedMessage() {
        Row(
            modifier = Modifier,
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.CenterVertically
        ) {
            IconComponent(
                model = IconModel(
                    resId = R.drawable.ic_check_circle_filled,
                    tint = MNTheme.colors.iconSuccess,
                    contentDescription = MNString.EMPTY,
                    null
                ),
                modifier = Modifier.size(16.dp)
            )
            HorizontalSpacer050()
            TextComponent(
                TextModel(
                    text = MNString.fromStringRes(R.string.email_verified),
                    textColor = MNTheme.colors.textSuccess
                ),
                style = MNTheme.typography.labelMediumBold
            )
        }
    }
}
