package com.syrino.android.app.navigation.commands

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.midetec.data.OwnableSpaceFeature
import com.syrino.android.presenters.utils.RxUtil

/**
 * Opens a space (on [selectedFeature] when given), joining through the referral or invite token
 * when there is one, and scrolling to a comment of its page or event page.
 */
class NavigateToSpace @JvmOverloads constructor(
    val spaceId: Long,
    val referralToken: String? = null,
    val inviteToken: String? = null,
    val selectedFeature: OwnableSpaceFeature? = null,
    val spacePageCommentId: Long? = null,
    val eventPageCommentId: Long? = null,
    val showJoinDialog: Boolean = false,
    onSuccess: (() -> Unit)? = null,
    onError: MNConsumer<in CommandError> = RxUtil.getEmptyConsumer(),
    /** The space is opened from something it owns (such as a tag), not chosen by the user. */
    val associateSpace: Boolean = false,
) : SolmeBexNavigationCommand(onSuccess ?: {}, onError)
