package com.syrino.android.features.events.screens

import android.os.Bundle
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.SpaceContext
import com.syrino.android.data.constants.EventListType
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * The events of a space (the current network unless another is given), in tabs by list type:
 * upcoming, nearby (where the network has locations), the member's own and past. It opens on the
 * list type asked for, or on upcoming events.
 */
class EventsFragment : LegacyBaseTabbedParentFragment(), SpaceContext {

    private val space: OwnableSpace by lazy { getArgumentSafe<OwnableSpace>(ARGUMENT_SPACE, Network.current()) }

    private val initialListType: String by lazy { getArgumentSafe(ARGUMENT_LIST_TYPE, EventListType.DEFAULT) }

    override val primarySpaceContext: OwnableSpace
        get() = space

    override fun onSetupParent(onRefresh: MNAction) {
        setTitle(resolveString(R.string.events))
        listTypes().forEach { type ->
            registerTab(type, resolveString(EventListType.getDisplayString(type)), EventsList.create(space, type))
        }
        switchToChild(initialListType)
    }

    override fun onPopulateParent() {
        // The list shown loads its first page if it has none yet.
        (getCurrentChildFragment() as? EventsList)?.refreshList()
    }

    private fun listTypes(): List<String> = listOfNotNull(
        EventListType.UPCOMING,
        EventListType.NEARBY.takeIf { Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION) },
        EventListType.YOURS,
        EventListType.PAST,
    )

    companion object {
        private const val ARGUMENT_SPACE = "space"
        private const val ARGUMENT_LIST_TYPE = "list_type"

        /** The events of [space], opening on [listType] (upcoming events when null). */
        fun create(space: OwnableSpace = Network.current(), listType: String? = null): EventsFragment =
            EventsFragment().apply {
                arguments = Bundle().apply {
                    putSerializable(ARGUMENT_SPACE, space)
                    putString(ARGUMENT_LIST_TYPE, listType ?: EventListType.DEFAULT)
                }
            }
    }
}
