/*
 * Declares a suspending lookup of an embed SSO token for a network and provider, returning either
 * the token data or a CommandError.
 */
package com.syrino.android.features.webui.services

import com.syrino.android.app.network.CommandError
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.webui.data.EmbedSsoTokenData

interface EmbedSsoTokenService {

    suspend fun getEmbedSsoToken(
        networkId: Long,
        embedProvider: String
    ): SimpleResult<EmbedSsoTokenData, CommandError>
}
