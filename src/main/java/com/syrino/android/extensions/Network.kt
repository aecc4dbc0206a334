/*
 * Builds localized consent and terms texts for a Network and finds its green room data. The
 * consent builders pick consumer or contributor wording. buildCreateAccountTermsText and
 * buildStrictTermsText both embed buildTermsWithLinks, which adds an external terms link when the
 * network has one.
 */
package com.syrino.android.extensions

import com.syrino.android.R
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.features.midetec.data.SolmeBexTinyData

const val TERMS_MAX_LINES = 4

/**
 * true gives the consumer wording with no arguments. false gives the contributor wording with the
 * network name filled in.
 */
fun Network.buildActivityEmailConsentText(hostVersion: Boolean): MNString =
    when (hostVersion) {
        true -> MNString.fromStringRes(R.string.ggi_consumer_activity_email_consent)
        false -> MNString.fromStringRes(R.string.ggi_contributor_activity_email_consent, name)
    }

fun Network.buildCommercialEmailConsentText(hostVersion: Boolean): MNString =
    when (hostVersion) {
        true -> MNString.fromStringRes(R.string.ggi_consumer_commercial_email_consent)
        false -> MNString.fromStringRes(R.string.ggi_contributor_commercial_email_consent, name)
    }

fun Network.buildCreateAccountTermsText(): MNString =
    MNString.fromStringRes(R.string.creating_an_account_indicates_acceptance_of, buildTermsWithLinks())

fun Network.buildStrictTermsText(): MNString =
    MNString.fromStringRes(R.string.by_clicking_this_button_policies, buildTermsWithLinks())

/**
 * With external terms, four arguments are passed: the external terms name and URL, then the app's
 * terms of use and privacy policy links. Without them, only the two app links are passed.
 */
fun Network.buildTermsWithLinks(): MNString =
    if (hasExternalTerms()) {
        MNString.fromStringRes(
            R.string.string_and_string,
            externalTermsName, externalTermsUrl,
            AppConfig.getTermsOfUseLink(), AppConfig.getPrivacyPolicyLink()
        )
    } else {
        MNString.fromStringRes(
            R.string.terms_of_use_and_privacy_policy,
            AppConfig.getTermsOfUseLink(), AppConfig.getPrivacyPolicyLink()
        )
    }

/**
 * Only the first collection with SYSTEM_COLLECTION enabled is searched. The result is null when no
 * collection matches, that collection has no mideTec, or none of its entries has every GREEN_ROOM
 * flag enabled.
 */
val Network.greenRoomData : SolmeBexTinyData?
    get() = solmeBexCollections
        .find { it.isFeatureFlagEnabled(FeatureFlag.SYSTEM_COLLECTION) }
        ?.mideTec
        ?.firstOrNull { it.isAllFeatureFlagsEnabled(FeatureFlag.GREEN_ROOM) }
