/*
 * Binds an event Post to an event card: click handling, outline, date tile, optional badge, start
 * time, title, an event type row and an RSVP button. All event data comes from post.event, which
 * is read once and reused, while the title still comes from post.postData. The RSVP button gets a
 * DiscoveryCardEventRsvpClickListener built from the event, this populator and the post.
 */
package com.syrino.android.features.carousel.populators

import com.syrino.android.R
import com.syrino.android.data.constants.BadgeSize
import com.syrino.android.data.constants.EventType
import com.syrino.android.data.constants.IconSize
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.formatSmartDateTimeShort
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.views.DateTileView
import androidx.compose.runtime.internal.StabilityInferred

@StabilityInferred(parameters = 1)
class DiscoveryCardEventPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.EventViewHolder,
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.EventViewHolder>(adapter, fragment, holder) {

    fun populate(post: Post) {
        setClickHandler(post,
            mHolder.eventLayout,
            mHolder.eventText,
            mHolder.eventRsvpButton)

        val event = post.event

        ColorPainter.paintBackgroundStroke(mHolder.eventLayout, R.dimen.radius_8dp, R.color.disabled)

        mHolder.eventDateTile.setSize(DateTileView.Size.SMALL)
        mHolder.eventDateTile.populateFromModel(event.getDateTileModel(false))

        val eventBadge = event.getEventBadge(BadgeSize.TINY)
        // The badge view's visibility follows whether getEventBadge returned a badge, and the
        // action hands that badge to the view.
        mHolder.eventBadge.toggleVisibilityWithAction(eventBadge !== null, { it.setBadgeModel(eventBadge) })

        mHolder.eventDateTimeLabel.apply {
            // The start time is shown upper-cased, includes the timezone only when the event's
            // shouldShowTimezone flag is set, and is tinted with the event's own display color.
            setText(event.eventStart
                .formatSmartDateTimeShort(context, event.shouldShowTimezone)
                .withUpperCase())
            setTextColor(event.eventDateDisplayColor)
        }

        mHolder.eventText.setTextAsHtml(post.postData.title)

        mHolder.eventType.apply {
            setIconSize(IconSize.SIZE_16)
            setTextStyle(R.style.TextAppearance_ResponsiveBody4)
            setOverrideTextColorRes(R.color.blue)
            setTextMaxLines(1)
            textPosition = 1

            // External custom types show the external link icon untinted. Other events show the
            // internal icon, tinted blue only when shouldPaintEventTypeIcon holds; otherwise
            // clearIconColor drops any tint left from an earlier bind.
            if (event.hasExternalEventCustomType) {
                clearIconColor()
                setIcon(event.externalEventLinkIcon)
            } else {
                if (event.shouldPaintEventTypeIcon) {
                    setColorRes(R.color.blue)
                } else {
                    clearIconColor()
                }

                setIcon(event.internalEventIcon)
            }

            // Local events get the user-facing string for "local"; every other event shows its
            // eventLinkName.
            setText(if (event.isLocalEvent) EventType.toUserFacingString("local") else event.eventLinkName)
        }

        // RSVP is only offered for upcoming events the user can still RSVP to
        mHolder.eventRsvpButton.toggleVisibilityWithAction(
            !event.isLive && !event.hasEnded() && event.canUserRsvp && !event.hasUserRsvp(),
            { button -> button.setOnClickListener(DiscoveryCardEventRsvpClickListener(event, this, post)) }
        )
    }
}
