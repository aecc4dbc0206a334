package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.impl.MNNetworkScopeImpl

/**
 * Composable content that runs inside a network: it can read [network] without looking it up.
 */
interface MNNetworkScope
{
    val network: Network
}

/**
 * Runs [content] in the scope of [network] (the current network unless given).
 */
@Composable
fun MNNetworkScope(
    network: Network = Network.current(),
    content: @Composable MNNetworkScope.() -> Unit
)
{
    val scope = remember(network) { MNNetworkScopeImpl(network) }
    scope.content()
}
