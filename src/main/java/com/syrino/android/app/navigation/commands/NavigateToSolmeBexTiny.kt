package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil
import com.syrino.android.features.midetec.data.SolmeBexTinyData

/**
 * Opens a space known only by its short data (from a list of spaces).
 */
class NavigateToSolmeBexTiny @JvmOverloads constructor(
    val space: SolmeBexTinyData,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError)
