package com.syrino.android.features.feed.components.spaceheader

import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * Model of a space's header: the space (name, banner, theme), the live room running in it if any,
 * and display options. Setters chain.
 */
class SpaceHeaderModel : BaseComponentModel<SpaceHeaderModel>() {

    var space: OwnableSpace = OwnableSpace.EMPTY
        private set

    /** The space's live room that is on air, or LiveSpace.EMPTY. */
    var onlineLiveSpace: LiveSpace = LiveSpace.EMPTY
        private set

    /** Set when the live room changed, so the header animates the live row once. */
    var liveSpaceDataDirty = false

    /** Replaces the theme's header text color (e.g. on a plain background). */
    var overrideTextColor: MNColor? = null
        private set

    var isLeftAvatarVisible = true
        private set

    val hasOnlineLive: Boolean
        get() = onlineLiveSpace.isValid

    /** Non-members are told that what they see of the space is limited. */
    val showVisibilityDisclaimer: Boolean
        get() = space.isValid && !space.isMember

    fun setOwnableSpace(space: OwnableSpace) = apply { this.space = space }

    fun setOnlineLiveSpace(liveSpace: LiveSpace) = apply {
        if (liveSpace != onlineLiveSpace) liveSpaceDataDirty = true
        onlineLiveSpace = liveSpace
    }

    fun setOverrideTextColor(color: MNColor?) = apply { overrideTextColor = color }

    fun setLeftAvatarVisible(visible: Boolean) = apply { isLeftAvatarVisible = visible }
}
