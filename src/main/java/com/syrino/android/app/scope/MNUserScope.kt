package com.syrino.android.app.scope

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.impl.MNUserScopeImpl
import com.syrino.android.data.models.User

/**
 * Composable content about a member within a network.
 */
interface MNUserScope : MNNetworkScope
{
    val user: User
}

/**
 * Runs [content] in the scope of [user] in [network]; without a network, the current one.
 */
@Composable
fun MNUserScope(
    user: User,
    network: Network? = null,
    content: @Composable MNUserScope.() -> Unit
)
{
    val scopeNetwork = network ?: Network.current()
    val scope = remember(user, scopeNetwork) { MNUserScopeImpl(user, scopeNetwork) }
    scope.content()
}
