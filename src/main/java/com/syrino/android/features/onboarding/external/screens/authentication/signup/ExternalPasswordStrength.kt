package com.syrino.android.features.onboarding.external.screens.authentication.signup

/**
 * The strength labels the server gives a proposed password, weakest first. Anything above weak
 * may be used for a new account.
 */
enum class ExternalPasswordStrength(val label: String) {
    WEAK("weak"),
    MEDIUM("medium"),
    STRONG("strong");

    companion object {
        /** Whether [label] (case-insensitive) names a strength above weak; unknown labels are not. */
        @JvmStatic
        fun isSufficientStrength(label: String?): Boolean =
            entries.firstOrNull { it.label.equals(label, ignoreCase = true) }?.let { it > WEAK } ?: false
    }
}
