package com.syrino.android.features.reviews

import android.app.Activity
import com.google.android.play.core.review.ReviewManagerFactory
import com.syrino.android.models.utils.SharedPrefUtil
import timber.log.Timber

/**
 * Asks for a store review through Google Play's in-app review flow, at most once every
 * [PROMPT_INTERVAL_DAYS] days and only after the main screen was reached [MIN_VISITS_BEFORE_PROMPT]
 * times. Play itself decides whether the dialog really shows.
 */
object AppReviewHelper {

    const val MIN_VISITS_BEFORE_PROMPT = 5
    const val PROMPT_INTERVAL_DAYS = 90L

    private const val KEY_VISITS = "app_review_visits"
    private const val KEY_LAST_PROMPT = "app_review_last_prompt_at"
    private const val DAY_MILLIS = 24L * 60 * 60 * 1000

    /** Counts this visit and starts the review flow when it is due. */
    @JvmStatic
    fun showPromptForReviewIfNecessary(activity: Activity) {
        val visits = SharedPrefUtil.getInteger(KEY_VISITS, 0) + 1
        SharedPrefUtil.putInteger(KEY_VISITS, visits)

        val now = System.currentTimeMillis()
        val lastPrompt = SharedPrefUtil.getLong(KEY_LAST_PROMPT, 0L)
        if (visits < MIN_VISITS_BEFORE_PROMPT || now - lastPrompt < PROMPT_INTERVAL_DAYS * DAY_MILLIS) return

        val manager = ReviewManagerFactory.create(activity)
        manager.requestReviewFlow().addOnCompleteListener { request ->
            if (request.isSuccessful) {
                SharedPrefUtil.putLong(KEY_LAST_PROMPT, now)
                manager.launchReviewFlow(activity, request.result)
            } else {
                Timber.w(request.exception, "In-app review not available")
            }
        }
    }
}
