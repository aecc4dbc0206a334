package com.syrino.android.features.onboarding.internal

import com.syrino.android.data.json.finance.BundleData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * The work a new internal onboarding session does beside fetching its membership status: the
 * bundle's profile questions become the questions of the session, on the main thread where the
 * screens read them.
 */
object InternalOnboardingCoroutine {

    suspend fun executeWith(bundle: BundleData) = withContext(Dispatchers.Main) {
        Timber.d("Starting internal onboarding session for bundle ${bundle.id}")
        InternalOnboarding.requestAccess.setQuestions(bundle.profileQuestions)
    }
}
