/*
 * Sends a livestream client log for one live space to the server, but only when the network's
 * client-logging feature flag is on. The body is stamped with precise server time, then wrapped
 * and sent; the first callback does nothing and the second prints the body through Timber.
 */
package com.syrino.android.features.live.logging

import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.features.live.logging.body.BaseLivestreamLogBody
import com.syrino.android.features.live.logging.body.LivestreamLogBody
import timber.log.Timber

class LivestreamDebugLog
{
    companion object
    {
        fun toLivestreamDebug(livespaceId: Long, log: BaseLivestreamLogBody)
        {
            // When the flag is off, the method returns before any Timber output, timestamping or
            // request.
            if (!Network.current().isFeatureFlagEnabled(FeatureFlag.LIVESTREAM_CLIENT_LOGGING))
                return

            Timber.d("Sending LivestreamDebug Log - ID: $livespaceId, Name: ${log.name}")
            // This sets the timestamp on the caller's own body object, so the passed instance is
            // changed in place.
            log.eventAt = TimeKeeper.getInstance().preciseServerTimeISO8601
            NetworkPresenter.sendLiveStreamLog(
                null,
                LivestreamLogBody(log),
                livespaceId,
                { },
                { Timber.d("$log") })
        }
    }
}
