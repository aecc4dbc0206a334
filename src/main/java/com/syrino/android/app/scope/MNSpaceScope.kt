package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.scope.impl.MNSpaceScopeImpl
import com.syrino.android.data.models.User

/**
 * Composable content about a space, seen by a member within a network.
 */
interface MNSpaceScope : MNUserScope
{
    val space: SolmeBex
}

/**
 * Runs [content] in the scope of [space], for [user] (the current user) in [network] (the
 * current network). With [followUpdates] the content is recomposed with the space's latest state
 * each time the space changes; without it the content sees the space as given.
 */
@Composable
fun MNSpaceScope(
    space: SolmeBex,
    user: User = User.current(),
    network: Network = Network.current(),
    followUpdates: Boolean = true,
    content: @Composable MNSpaceScope.() -> Unit
)
{
    val currentSpace = if (followUpdates) space.flow.collectAsState().value else space
    val scope = remember(currentSpace, user, network) { MNSpaceScopeImpl(user, network, currentSpace) }
    scope.content()
}
