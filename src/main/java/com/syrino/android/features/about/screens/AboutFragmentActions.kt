package com.syrino.android.features.about.screens

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.ui.fragments.BaseAboutFragment
import com.syrino.android.ui.fragments.BaseInfoFragment
import timber.log.Timber

/** How many members the about page's member card shows. */
private const val MEMBERS_CARD_SIZE = 10

/**
 * Loads the first members of the about page's space that match [query] (all members when null)
 * and hands them to [onResult]; a failed request hands over an empty list, so the card hides.
 */
internal fun BaseAboutFragment<*>.fetchMembers(
    onResult: MNConsumer<MutableList<MemberData>>,
    query: MemberQueryOptions?,
) {
    NetworkPresenter.getSpaceAllMembers(
        this,
        getSpace().id,
        BaseInfoFragment.FIRST_PAGE,
        MEMBERS_CARD_SIZE,
        query,
        null,
        null,
        MNConsumer { result -> onResult.accept(result.items.toMutableList()) },
        MNConsumer { error ->
            Timber.w("Could not obtain the about page's members: %s", error.message)
            onResult.accept(mutableListOf())
        }
    )
}

/** Opens the space's whole description on a screen of its own. */
internal fun BaseAboutFragment<*>.showFullAbout() {
    val space = getSpace()
    FragmentNavigator.showFragment(
        HtmlBreakoutFragment.create(space.name, space, resolveString(R.string.description), space.description)
    )
}
