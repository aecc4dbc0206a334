/*
 * Draws the email verification flow in Compose from a single EmailVerificationModel, which holds
 * every value shown and every callback invoked. EmailVerificationScreen picks what to draw from
 * the model's state. Empty, Verifying and Error all share the code-entry form, so the typed code
 * stays visible while a request runs and after it fails. Success either shows a full-screen
 * confirmation or, when the model says not to, only fires the completion callback. The form reads
 * the code field, error message and resend delay on each recomposition and sends user actions back
 * through the model's callbacks.
 */
package com.syrino.android.features.emailverification.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.foundation.text.input.TextFieldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.tooling.preview.PreviewLightDark
import androidx.compose.ui.unit.dp
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.extensions.toMNString
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.features.emailverification.models.EmailVerificationModel
import com.syrino.android.features.emailverification.models.EmailVerificationState
import com.syrino.android.ui.compose.components.button.SimpleButtonComponent
import com.syrino.android.ui.compose.components.button.SimpleButtonModel
import com.syrino.android.ui.compose.components.button.SimpleButtonSize
import com.syrino.android.ui.compose.components.button.SimplePrimaryButtonStyle
import com.syrino.android.ui.compose.components.button.SimpleSecondaryButtonStyle
import com.syrino.android.ui.compose.components.icon.IconComponent
import com.syrino.android.ui.compose.components.icon.IconModel
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer050
import com.syrino.android.ui.compose.components.spacer.VerticalSpacer300
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.compose.components.textfield.TextFieldComponent
import com.syrino.android.ui.compose.components.textfield.TextFieldModel

@Composable
fun EmailVerificationScreen(model: EmailVerificationModel) {
    // The state is bound to a local so the Success branch can use it as the LaunchedEffect key.
    when (val state = model.emailVerificationState) {
        is EmailVerificationState.Error,
        is EmailVerificationState.Verifying,
        is EmailVerificationState.Empty,
            -> emptyEmailVerificationScreen(model)

        is EmailVerificationState.Success -> {
            // Both branches end in onSuccessScreenComplete. The flag only decides whether the
            // confirmation is drawn while that happens.
            if (model.displaySuccessStateInScreen) {
                // successEmailScreen starts its own LaunchedEffect(Unit), so the completion
                // callback fires as soon as the confirmation enters composition. No delay is added
                // here.
                successEmailScreen(model.onSuccessScreenComplete)
            } else {
                // Keyed on the state, so the success callback runs once when this branch enters
                // composition. It runs again only if the key changes, not on every recomposition.
                LaunchedEffect(key1 = state) {
                    model.onSuccessScreenComplete()
                }
            }
        }
    }

}

/**
 * Shared form for the Empty, Verifying and Error states. The column sets no size of its own, so
 * its bounds come from the caller.
 */
@Composable
fun emptyEmailVerificationScreen(model: EmailVerificationModel) {
    Column(
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.email_verification_screen_title),
                textColor = MNTheme.colors.textPrimary
            ),
            style = MNTheme.typography.heading4
        )
        // The model's email is passed as the format argument of the body string.
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.email_verification_screen_body, model.email),
                textColor = MNTheme.colors.textSecondary
            ),
            style = MNTheme.typography.body.copyWithAlignment(textAlign = TextAlign.Center),
            modifier = Modifier.padding(top = MNTheme.spaces.spacing200)
        )
        VerticalSpacer300()
        // Only Error carries a message. Every other state falls back to MNString.EMPTY, so moving
        // from Error to Verifying clears the helper text.
        val errorString = (model.emailVerificationState as? EmailVerificationState.Error)?.errorMessage ?: MNString.EMPTY
        // The field is bound to the model's TextFieldState, so the entered code lives in the model
        // and survives switches between the three form states. The Number keyboard type is a
        // keyboard hint and does not filter what is entered.
        TextFieldComponent(
            model = TextFieldModel(
                label = MNString.EMPTY,
                state = model.codeState,
                onValueChange = model.onCodeChange,
                error = model.emailVerificationState is EmailVerificationState.Error,
                helperText = errorString,
                keyboardOptions = KeyboardOptions.Default.copy(keyboardType = KeyboardType.Number)
            )
        )
        // The weighted spacer takes the leftover vertical space and pushes both buttons to the
        // bottom of the column.
        Spacer(modifier = Modifier.weight(1f))
        // Worked cases: "12345" in Empty is disabled. "123456" in Empty or Error is enabled.
        // "123456" in Verifying is disabled and shows loading. The length check counts characters
        // of any kind, not only digits.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = MNString.fromStringRes(R.string.media_player_verify).get(LocalContext.current),
                // Verifying is only possible with a complete six-digit code and no request in flight
                enabled = model.codeState.text.length == 6
                        && model.emailVerificationState !is EmailVerificationState.Verifying,
                loading = model.emailVerificationState is EmailVerificationState.Verifying,
                onClick = model.onVerifyClick
            ),
            style = SimplePrimaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )
        VerticalSpacer050()
        // Nothing here counts down. The label changes only when the model supplies a new
        // resendDelay. The delay is divided by 1000 before formatting, so 30000 is shown as 30.
        val secondaryButtonText =
            if (model.resendDelay > 0) {
                MNString.fromStringRes(R.string.email_verification_resend_timeout, model.resendDelay / 1000)
                    .get(LocalContext.current)
            } else {
                MNString.fromStringRes(R.string.email_verification_resend_button)
                    .get(LocalContext.current)
            }
        // The enabled check mirrors the label condition, so the button is clickable exactly when
        // it shows the resend text. It has no loading state, so repeated taps go straight to
        // onResendClick.
        SimpleButtonComponent(
            model = SimpleButtonModel(
                text = secondaryButtonText,
                enabled = model.resendDelay <= 0,
                onClick = model.onResendClick
            ),
            style = SimpleSecondaryButtonStyle(SimpleButtonSize.Medium),
            modifier = Modifier.fillMaxWidth()
        )
    }
}

/**
 * Full-screen success confirmation. The Unit key never changes, so the callback runs once per
 * entry into composition and runs again only if this composable leaves and re-enters. The screen
 * stays until the caller moves the state on.
 */
@Composable
fun successEmailScreen(onSuccessScreenComplete: () -> Unit) {
    LaunchedEffect(Unit) {
        onSuccessScreenComplete()
    }
    // Padding is applied on the start, top and end only, and the content is centred both ways
    // inside the filled background.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(MNTheme.colors.fill)
            .padding(
                start = MNTheme.spaces.spacing300,
                top = MNTheme.spaces.spacing300,
                end = MNTheme.spaces.spacing300
            ),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The icon gets an empty description and null as its last argument. The test tag lets UI
        // tests find it.
        IconComponent(
            model = IconModel(
                R.drawable.ic_circle_check,
                MNTheme.colors.iconSuccess,
                MNString.EMPTY,
                null
            ),
            modifier = Modifier
                .size(56.dp)
                .testTag("Email Verification Success Icon")
        )
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.email_verification_screen_success),
                textColor = MNTheme.colors.textPrimary
            ),
            style = MNTheme.typography.heading1
        )
        TextComponent(
            model = TextModel(
                text = MNString.fromStringRes(R.string.email_verification_screen_success_subtitle),
                textColor = MNTheme.colors.textSecondary
            ),
            style = MNTheme.typography.body.copyWithAlignment(textAlign = TextAlign.Center),
            modifier = Modifier.padding(top = MNTheme.spaces.spacing200)
        )
    }
}

/**
 * The Empty state with a full six-digit code, so the verify button renders enabled.
 */
@PreviewLightDark
@Composable
fun EmailVerificationScreenPreview() {
    MNTheme {
        EmailVerificationScreen(
            model = EmailVerificationModel(
                emailVerificationState = EmailVerificationState.Empty,
                email = "test@yopmail.com",
                codeState = TextFieldState("123456"),
            )
        )
    }
}

/**
 * The Error state, showing the message as helper text under a field flagged as an error. The
 * verify button stays enabled because the code has six characters.
 */
@PreviewLightDark
@Composable
fun EmailVerificationScreenErrorPreview() {
    MNTheme {
        EmailVerificationScreen(
            model = EmailVerificationModel(
                emailVerificationState = EmailVerificationState.Error(("Incorrect code")
                    .toMNString()),
                email = "test@yopmail.com",
                codeState = TextFieldState("123456"),
            )
        )
    }
}

/**
 * Only the state, email and code are set. Whether the confirmation is drawn depends on the model's
 * default for displaySuccessStateInScreen.
 */
@PreviewLightDark
@Composable
fun EmailVerificationScreenSuccessPreview() {
    MNTheme {
        EmailVerificationScreen(
            model = EmailVerificationModel(
                emailVerificationState = EmailVerificationState.Success,
                email = "test@yopmail.com",
                codeState = TextFieldState("123456")
            )
        )
    }
}
