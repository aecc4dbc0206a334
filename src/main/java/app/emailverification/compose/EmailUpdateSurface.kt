/*
 * Builds the email update screen: a full-size themed surface holding a padded column with an email
 * field bound to the fragment's view model. Below the field it shows a verified or not-verified
 * message, unless the view model reports a new email.
 */
package app.emailverification.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.models.User
import com.syrino.android.features.emailverification.screens.EmailUpdateFragment
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer100
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

@Composable
fun EmailUpdateSurface(fragment: EmailUpdateFragment) {
    Surface(
        modifier = Modifier.fillMaxSize(),
        color = MNTheme.colors.surface,
        contentColor = MNTheme.colors.textPrimary,
    ) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .padding(MNTheme.spaces.spacing300),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The run block makes the view model the receiver, so emailState, onEmailChange and
            // isNew all resolve against it.
            fragment.viewModel.run {
                // The field displays emailState and sends each edit to onEmailChange through a
                // bound function reference.
                TextFieldComponent(
                    model = TextFieldModel(
                        label = MNString.fromStringRes(R.string.email_address),
                        state = emailState,
                        onValueChange = ::onEmailChange
                    )
                )
                VerticalSpacer100()

                // A new email shows no verification status
                if (!isNew()) {
                    // The status comes from User.current() at composition time, not from the text
                    // typed into the field.
                    if (User.current().isEmailVerified) {
                        fragment.EmailVerifiedMessage()
                    } else {
                        fragment.EmailNotVerifiedMessage()
                    }
                }
            }
        }
    }
}
