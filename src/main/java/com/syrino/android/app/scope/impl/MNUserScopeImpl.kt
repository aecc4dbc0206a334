package com.syrino.android.app.scope.impl

import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNUserScope
import com.syrino.android.data.models.User

/**
 * Default implementation of the MNUserScope interface.
 * This is a data class that holds a user and a network.
 */
internal data class MNUserScopeImpl(
	override val user: User,
	override val network: Network
) : MNUserScope
