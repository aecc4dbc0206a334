package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens the feed of a space, filtered to one kind of content when [contentKey] is given.
 */
class NavigateToFeed @JvmOverloads constructor(
    val spaceId: Long,
    val contentKey: String? = null,
    onSuccess: () -> Unit = {},
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
) : SolmeBexNavigationCommand(onSuccess, onError) {
    /**
     * The content filter the feed opens with.
     */
    val contentType: String?
        get() = contentKey
}
