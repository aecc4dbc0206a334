/*
 * Builds the about screen for a SolmeBex space passed in through fragment arguments. create
 * serializes the space and two flags into a Bundle, and solmeBex lazily reads the space back, so
 * arguments must be set before any card setup runs. After the header, the screen stops for
 * non-hosts when the space is neither joinable, gated nor joined. Otherwise it adds instructor
 * presence, description and table-of-contents cards, then member- or explore-dependent cards.
 * Gated non-members outside lite mode get a bottom carousel, and possibly a full-description link,
 * instead of the bottom spacer.
 */
package com.syrino.android.features.about.screens

import android.os.Bundle
import app.about.callbacks.AboutSolmeBexConsumer
import app.callbacks.dispatch.DeferredAction

import app.compose.util.textModelWithStyle

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.models.User
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.fragments.BaseAboutFragment

import java.io.Serializable
import java.util.LinkedHashMap

class AboutSolmeBexFragment : BaseAboutFragment<AboutSolmeBexFragment>() {
    /**
     * Read once on first access; if "space" is absent the cast throws instead of yielding null.
     */
    internal val solmeBex: SolmeBex by lazy { arguments?.getSerializable("space") as SolmeBex }

    override fun getSpace(): SolmeBex {
        return solmeBex
    }

    override fun onSetupComponents() {
        super.onSetupComponents()

        setupHeader(BadgeModel.createStatusBadge(getSpace()))

        // Hosts always pass this check, even for a space that is closed to them.
        if (!User.current().isHost
            && !getSpace().isJoinable
            && !getSpace().isAccessGated
            && !getSpace().isMember) {
            return
        }

        val attribution = getSpace().attributionDisplayName
        val query = MemberQueryOptions.create("instructors")
        // The card shows memberCount while its query asks for instructors.
        addPresenceMembersCard(
            attribution,
            getSpace().memberCount,
            false,
            { fetchMembers(it, query) },
            DeferredAction(attribution, this, 27, query)
        )
        addDescriptionCard(getSpace().name, getSpace())
        addTableOfContentsCard(getSpace())

        if (getSpace().isMember) {
            addManageCard()
        }

        // Unlike the network screen, explorable spaces show welcome posts to non-members too.
        if (!isOutsideOfCurrentNetwork() && (getSpace().isMember || getSpace().isExplorable)) {
            addWelcomePostsCard()
        }

        // This branch returns early, so gated non-members in full mode never get the bottom
        // spacer.
        if (getSpace().isAccessGated && !getSpace().isMember && !isLiteVersion) {

            addBottomBundleCarouselCard(
                R.string.about_space_bottom_card,
                { AboutSolmeBexConsumer(this, 1).accept(it) },
                { }
            )

            // Inside this branch isMember is already false and isAccessGated true, so in effect
            // only isJoinable decides.
            if (!getSpace().isMember && getSpace().isJoinable && getSpace().isAccessGated) {
                addBodyComponent(
                    textModelWithStyle(R.style.text_body_large)
                        .apply {
                            setColor(MNColor.textPrimaryColor)
                            setText(MNString.fromStringRes(R.string.view_full_description, getSpace().name))
                            // Tapping the text opens the full about view through showFullAbout.
                            setOnClickHandler { showFullAbout() }
                        }
                        .let { TextComponent(it) }
                        .withHorizontalMarginsRes(R.dimen.gutter)
                        .withVerticalMarginRes(R.dimen.gutter)
                )
            }

            return
        }

        addBottomSpacer()
    }

    override fun isPopupNavigation() = true

    companion object {
        @JvmStatic
        fun create(
            solmeBex: SolmeBex,
            showLiteVersion: Boolean = false,
            scrolledToBottom: Boolean = false
        ): AboutSolmeBexFragment {
            return AboutSolmeBexFragment().apply {
                // A freshly built fragment has no arguments yet, so a new Bundle is normally used.
                val bundle = arguments ?: Bundle()
                val map = LinkedHashMap<String, Any>()
                map["space"] = solmeBex
                map["lite"] = showLiteVersion
                map["scrolled_to_bottom"] = scrolledToBottom
                for ((key, value) in map) {
                    // Every value must be Serializable: the Booleans box to a serializable type,
                    // and a SolmeBex that was not would make this cast throw.
                    bundle.putSerializable(key, value as Serializable)
                }
                setArguments(bundle)
            }
        }
    }
}
