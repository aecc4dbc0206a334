package com.syrino.android.app.analytics

import com.syrino.android.app.analytics.json.body.EventLogBody
import com.syrino.android.app.network.NetworkPresenter
import timber.log.Timber

/**
 * Sends analytics events to the server's event log. Sending is fire-and-forget: a failure is only
 * logged.
 */
object Analytics {
  @JvmStatic
  fun logEvent(eventLogBody: EventLogBody) {
    NetworkPresenter.sendEventLog(
      null,
      eventLogBody,
      { },
      { error -> Timber.d("Could not send analytics event: %s", error.message) }
    )
  }
}
