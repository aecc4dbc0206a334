/*
 * Describes the web embed providers that ask for user consent, as a sealed hierarchy in which each
 * provider carries its consent dialog titles and messages, an optional script path and two
 * callbacks. fromName turns a provider name into the Delphi singleton when it matches that
 * object's name, and otherwise builds a Default whose texts are filled in with the given name.
 */
package com.syrino.android.features.webui

import com.syrino.android.R
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.models.strings.MNString.Companion.fromStringRes
import com.syrino.android.data.models.User

sealed class EmbedProvider(
    val name: String,
    val consentTitle: MNString,
    val consentAndVerifyTitle: MNString,
    val consentMessage: MNString,
    val consentAndVerifyMessage: MNString,
    val ssoTokenInjectorScript: String?,
    val onConsent: (Boolean) -> Unit = { },
    val checkUserConsent: (User) -> Boolean
) {
    companion object {
        /**
         * Matching is exact and case-sensitive, so only "delphi-ai-embed" yields Delphi. Any other
         * string, including an empty one, falls through to Default.
         */
        fun fromName(name: String) : EmbedProvider = when(name){
            Delphi.name -> Delphi
            else -> Default(name)
        }
    }

    // As a data class, two Default instances with the same providerName compare equal. It has no
    // script, and checkUserConsent always returns true.
    data class Default(val providerName: String): EmbedProvider(
        name = providerName,
        consentTitle = fromStringRes(R.string.ai_embed_consent_dialog_title, providerName),
        consentAndVerifyTitle = fromStringRes(R.string.ai_embed_consent_and_verify_dialog_title, providerName),
        consentMessage = fromStringRes(R.string.ai_embed_consent_dialog_message, providerName),
        consentAndVerifyMessage = fromStringRes(R.string.ai_embed_consent_and_verify_dialog_message, providerName),
        ssoTokenInjectorScript = null,
        onConsent = { },
        checkUserConsent = { true }
    )

    // Delphi differs from Default in that checkUserConsent always returns false.
    object Delphi: EmbedProvider(
        name = "delphi-ai-embed",
        consentTitle = fromStringRes(R.string.delphi_ai_embed_consent_dialog_title),
        consentAndVerifyTitle = fromStringRes(R.string.delphi_ai_embed_consent_and_verify_dialog_title),
        consentMessage = fromStringRes(R.string.delphi_ai_embed_consent_dialog_message),
        consentAndVerifyMessage = fromStringRes(R.string.delphi_ai_embed_consent_and_verify_dialog_message),
        ssoTokenInjectorScript = "js/DelphiSsoTokenInjector.js",
        onConsent = { },
        checkUserConsent = { false }
    )
}
