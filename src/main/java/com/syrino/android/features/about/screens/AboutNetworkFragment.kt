/*
 * Builds the about screen for a network space as an ordered list of cards added through
 * BaseAboutFragment. The space is created at construction by Network.intermediate(true), not read
 * from arguments; create only stores the lite and scroll flags. onSetupComponents adds the header
 * first. It stops there unless the space is joinable, access gated or already joined. Otherwise it
 * adds cards chosen by whether the screen is inside the current network and whether the current
 * user has network membership, and ends with a bottom spacer.
 */
package com.syrino.android.features.about.screens

import app.about.callbacks.AboutNetworkConsumer
import app.callbacks.dispatch.DeferredAction
import com.syrino.android.R
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.features.invite.components.AmbassadorCardComponent
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.fragments.BaseAboutFragment

class AboutNetworkFragment : BaseAboutFragment<AboutNetworkFragment>() {
    /**
     * Created once per fragment; getSpace returns this same object, so every check in
     * onSetupComponents reads one instance.
     */
    private val network: Network = Network.intermediate(true)

    override fun getSpace(): Network {
        return network
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setupHeader(BadgeModel.createStatusBadge(getSpace()))

        // On this early return only the header is shown and no bottom spacer is added.
        if (!getSpace().isJoinable
            && !getSpace().isAccessGated
            && !getSpace().isMember) {
            return
        }

        if (!isOutsideOfCurrentNetwork()) {
            // The hosts and moderators card shows hostCount and is skipped for spaces outside the
            // current network.
            val query = MemberQueryOptions.create("hosts_moderators")
            val attribution = getSpace().attributionDisplayName
            addPresenceMembersCard(
                attribution,
                getSpace().hostCount,
                false,
                { AboutNetworkConsumer(this, 0).accept(it) },
                DeferredAction(attribution, this, 28, query)
            )
        }

        addDescriptionCard(getSpace().name, getSpace())

        if (!isOutsideOfCurrentNetwork()) {
            addManageCard()
        }

        // The ambassador card needs all four: inside the current network, a member user, invite
        // permission and the AMBASSADOR flag.
        if (!isOutsideOfCurrentNetwork()
            && User.current().hasNetworkMembership
            && getSpace().canInvite()
            && getSpace().isFeatureFlagEnabled(FeatureFlag.AMBASSADOR)
        ) {
            addBodyComponent(AmbassadorCardComponent())
        }

        if (!isOutsideOfCurrentNetwork() && User.current().hasNetworkMembership) {
            addWelcomePostsCard()
        }

        // The welcome posts card needs membership and this carousel needs its absence, so at most
        // one of the two appears.
        if (!User.current().hasNetworkMembership) {
            addBottomBundleCarouselCard(
                R.string.about_space_bottom_card,
                { AboutNetworkConsumer(this, 1).accept(it) },
                { }
            )
        }

        addBottomSpacer()
    }

    override fun isPopupNavigation() = true

    companion object {
        @JvmStatic
        fun create(showLiteVersion: Boolean, scrolledToBottom: Boolean): AboutNetworkFragment {
            val fragment = AboutNetworkFragment()
            // These are the same keys AboutSolmeBexFragment.create writes for its flags.
            val data = mapOf(
                "lite" to showLiteVersion,
                "scrolled_to_bottom" to scrolledToBottom,
            )
            HackUtil.attachFragmentArgs(fragment, data)
            return fragment
        }
    }
}
