/*
 * Binds a poll Post to a card colored by the post's context theme. The theme's button color fills
 * the card, and its text-on-button color is used for the poll icon, title and creator name, so
 * they stay readable on that fill. The avatar gets the same follow-based border as the article
 * card.
 */
package com.syrino.android.features.carousel.populators

import androidx.compose.runtime.internal.StabilityInferred
import com.syrino.android.R
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.resolveColor
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.ui.fragments.MBFragment

@StabilityInferred(parameters = 1)
class DiscoveryCardPollPopulator(
    adapter: DiscoveryCardAdapter,
    fragment: MBFragment,
    holder: DiscoveryCardAdapter.PollViewHolder,
) : DiscoveryCardBasePopulator<DiscoveryCardAdapter.PollViewHolder>(adapter, fragment, holder) {

    fun populate(post: Post) {
        populateBottom(post)
        setClickHandler(post, mHolder.pollLayout, mHolder.pollTextView)

        val themeData = PostCard.create(post.postData).contextTheme
        val buttonColor = themeData.buttonColor
        val textOnButtonColor = themeData.textOnButtonColor

        ColorPainter.paintBackground(mHolder.pollLayout, buttonColor)
        mHolder.pollIconImageView.apply {
            // The pollType values "list" and "continuous" have their own icons; any other value,
            // including an unexpected one, falls back to the input parameters icon.
            setImageResource(when (post.pollType) {
                "list" -> R.drawable.ic_poll_list_directions
                "continuous" -> R.drawable.ic_poll_continuous_variable
                else -> R.drawable.ic_poll_input_parameters
            })
            ColorPainter.paintColor(this, textOnButtonColor)
        }
        mHolder.pollTextView.apply {
            setTextAsHtml(post.postData.title)
            setTextColor(textOnButtonColor)
        }
        mHolder.pollNameTextView.apply {
            text = post.postData.creator.fullName
            setTextColor(textOnButtonColor)
        }
        mHolder.pollAvatarImageView.apply {
            load(post.postData.creator.avatarUrl)
            setBorderEnabled(true)
            // The border width is add_padding when the current user follows the creator and 0
            // otherwise; the color is disabled in both cases.
            setBorderWidth(if (User.current().hasFollowedMember(post.postData.creator))
                resolveDimen(R.dimen.add_padding)
            else
                0
            )
            setBorderColor(resolveColor(R.color.disabled))
        }
    }
}
