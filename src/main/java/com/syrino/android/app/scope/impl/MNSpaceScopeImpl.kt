package com.syrino.android.app.scope.impl

import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.scope.MNSpaceScope
import com.syrino.android.data.models.User

/**
 * Default implementation of the MNSpaceScope interface.
 * This is a data class that holds a user, a network, and a space.
 */
internal data class MNSpaceScopeImpl(
	override val user: User,
	override val network: Network,
	override val space: SolmeBex
) : MNSpaceScope
