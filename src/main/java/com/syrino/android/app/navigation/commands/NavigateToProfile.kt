package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.features.gamification.data.GamificationSource

/**
 * Opens a member's profile (the current user's when no id is given); [gamificationSource] tells
 * which content led there.
 */
class NavigateToProfile @JvmOverloads constructor(
    val userId: Long = -1L,
    val gamificationSource: GamificationSource? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
