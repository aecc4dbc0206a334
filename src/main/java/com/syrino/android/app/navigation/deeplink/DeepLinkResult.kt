/*
 * Describes the outcome of a deep link attempt by pairing a DeepLinkError code with a
 * CommandError, which is CommandError.NONE unless a failure detail applies. Results are built only
 * through the companion factories and the single-argument constructor, and the isDeferred and
 * isSuccess properties classify the result from the code alone.
 */
package com.syrino.android.app.navigation.deeplink

import com.syrino.android.R
import com.syrino.android.TechDebt
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.constants.DeepLinkError
import com.syrino.android.extensions.isEqualAny

/**
 * Private, so outside code gets instances only from the factories or the secondary constructor.
 */
class DeepLinkResult private constructor(
    val errorCode: DeepLinkError,
    val originalError: CommandError
) {
    /**
     * Creates a result without an original command error.
     */
    constructor(errorCode: DeepLinkError): this(errorCode, CommandError.NONE)

    companion object {
        // Factory methods.
        fun appError(): DeepLinkResult {
            return DeepLinkResult(DeepLinkError.APP_ERROR)
        }

        fun busy(): DeepLinkResult {
            // Unlike most outcomes, busy carries a deep link failure with a user-facing message
            // resolved from resources.
            return DeepLinkResult(
                DeepLinkError.BUSY,
                CommandError.deepLinkFailure(TechDebt.resolveString(R.string.dl_busy))
            )
        }

        fun deferred(): DeepLinkResult {
            return DeepLinkResult(DeepLinkError.DEFERRED)
        }

        fun endpointError(error: CommandError): DeepLinkResult {
            return DeepLinkResult(DeepLinkError.ENDPOINT_FAILED, error)
        }

        fun nothingDeferred(): DeepLinkResult {
            return DeepLinkResult(DeepLinkError.NOTHING_DEFERRED)
        }

        fun success(): DeepLinkResult {
            return DeepLinkResult(DeepLinkError.NONE)
        }

        fun unresolved(): DeepLinkResult {
            return DeepLinkResult(
                DeepLinkError.UNRESOLVED,
                CommandError.deepLinkFailure()
            )
        }
    }

    val isDeferred get() = errorCode == DeepLinkError.DEFERRED

    /**
     * A deferred result counts as success because the link is kept for later rather than lost.
     */
    val isSuccess get() = errorCode
        .isEqualAny(DeepLinkError.NONE, DeepLinkError.DEFERRED)
}
