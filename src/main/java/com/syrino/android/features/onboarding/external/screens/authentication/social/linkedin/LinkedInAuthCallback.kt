package com.syrino.android.features.onboarding.external.screens.authentication.social.linkedin

import java.io.Serializable

/**
 * Ties the outcome of a LinkedIn authorization (SwitchBiConsumer 14 for a token, SwitchConsumer 22
 * for a failure) to the dialog it ran in.
 */
class LinkedInAuthCallback(val dialog: ExternalLinkedInDialog) : Serializable
