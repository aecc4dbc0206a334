/*
 * Turns a Post into the title, description, image and fallback icon that a post checklist row
 * shows. It turns the checkbox on, with a muted unselected color and the dark spinner.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.data.models.Post
import com.syrino.android.ui.views.SpinnerView

class PostChecklistModel : ChecklistItemModel<PostChecklistModel>() {
    var post = Post()

    /**
     * Tip posts show their text as the title; every other type shows its title.
     */
    val title: String
        get() = when {
            post.type == "tip" -> post.text
            else -> post.title
        }

    val description: String
        get() = post.postData.simpleText

    val imageUrl: String
        get() = post.mainImageUrl

    val hasImageUrl: Boolean
        get() = imageUrl.isNotBlank()

    val hasDescription: Boolean
        get() = description.isNotBlank()

    /**
     * Picks the icon for a post without an image. Poll posts map by poll type, and unknown poll
     * types fall back to ic_poll, as do non-poll posts with a question tag; anything else gets
     * ic_new_post. For example, type "poll" with pollType "percentage" gives ic_percentage_poll.
     */
    val fallbackImageResId: Int
        get() = when {
            post.type == "poll" -> when (post.pollType) {
                "list" -> R.drawable.ic_list_poll

                "continuous" -> R.drawable.ic_continuous_poll

                "percentage" -> R.drawable.ic_percentage_poll

                else -> R.drawable.ic_poll
            }

            post.hasQuestionTag() -> R.drawable.ic_poll

            else -> R.drawable.ic_new_post
        }

    /**
     * Defaults to true here, while the base model defaults to false; setChecklistItem can still
     * turn it off.
     */
    override var shouldShowCheckbox = true

    override val checkBoxUnselectedColor get() = MNColor.iconMutedColor

    override val spinnerColor get() = SpinnerView.Color.DARK
}
