package app.feed.actions

import android.content.Context
import com.syrino.android.R
import com.syrino.android.app.models.strings.MNStringBuilder
import com.syrino.android.app.time.format.TimeFormat
import com.syrino.android.app.time.TimeWizard
import com.syrino.android.features.feed.models.PostCard

/**
 * Writes a post card's information line into an MNString builder: the time since the post was
 * created (long form on the detail screen, short form in the feed). The (card, isDetailMode,
 * context) form puts the post's location first when the card shows locations, joined by a bullet.
 */
class DateTextBuilder private constructor(
    private val card: PostCard,
    private val isDetailMode: Boolean,
    private val context: Context,
    private val withLocation: Boolean,
) : (MNStringBuilder) -> Unit {

    /** Date only. */
    constructor(isDetailMode: Boolean, card: PostCard, context: Context) : this(card, isDetailMode, context, false)

    /** Location, when shown, then date. */
    constructor(card: PostCard, isDetailMode: Boolean, context: Context) : this(card, isDetailMode, context, true)

    override fun invoke(builder: MNStringBuilder) {
        if (withLocation && card.locationEnabled) {
            builder.append(card.location)
            builder.append(" ")
            builder.append(R.string.bullet_point)
            builder.append(" ")
        }
        val format = if (isDetailMode) TimeFormat.Relative.Long else TimeFormat.Relative.Short
        builder.append(TimeWizard.formatRelative(card.getPost().createdAt, format, context = context))
    }
}
