/*
 * Embedded view for a collection link that inflates its own layout and styles the button, title
 * and avatar stack once at construction. setWithCollectionLinkAttachment then fills the title,
 * avatars, remove action and remove-button visibility from one model. The individual setters can
 * also be called on their own.
 */
package com.syrino.android.features.media.attachments.link.collection

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.StackedAvatarBorderStyle
import com.syrino.android.data.constants.StackedAvatarLayout
import com.syrino.android.data.constants.StackedAvatarSize
import com.syrino.android.data.constants.StackedAvatarSpacing
import com.syrino.android.data.models.avatar.AvatarUrlItem
import com.syrino.android.databinding.EmbeddedCollectionLinkViewLayoutBinding
import com.syrino.android.extensions.visible
import com.syrino.android.features.media.attachments.link.base.RemovableLinkAttachmentView
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.models.view.ButtonViewModel

class CollectionLinkAttachmentView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), RemovableLinkAttachmentView
{
    // Inflates the layout with this view as parent and binds the result. The button label, tiny
    // size and current network theme are fixed here, so an existing view keeps the theme it was
    // built with.
    private val binding = EmbeddedCollectionLinkViewLayoutBinding.bind(View.inflate(context, R.layout.embedded_collection_link_view_layout, this)).apply {
        linkButton.setButtonModel(ButtonViewModel.Companion.asPrimary(MNString.fromStringRes(R.string.link_view_collection), ButtonSize.TINY, Network.current().theme))
        // Titles stay on one line and are cut with an ellipsis at the end.
        linkTitle.apply {
            ellipsize = TextUtils.TruncateAt.END
            maxLines = 1
        }
        linkAvatars.apply {
            size = StackedAvatarSize.SMALL
            layout = StackedAvatarLayout.HORIZONTAL
            spacing = StackedAvatarSpacing.LOOSE
        }
    }

    // Each URL becomes one avatar with the surface border style, in the same order, and an empty
    // list passes an empty avatar list.
    fun setAvatars(avatarUrls: List<String>) {
        binding.linkAvatars.setAvatars(avatarUrls.map {
            AvatarUrlItem(it, StackedAvatarBorderStyle.SURFACE)
        })
    }

    // A null action still installs a listener, which then does nothing when tapped.
    override fun setOnRemoveListener(onClose: MNAction?) {
        binding.linkRemoveButton.setOnClickListener { onClose?.run() }
    }

    fun setTitle(text: String) {
        binding.linkTitle.text = text
    }

    fun setWithCollectionLinkAttachment(model: CollectionLinkAttachmentModel) {
        setTitle(model.collectionAttachment.title)
        setAvatars(model.collectionAttachment.avatarUrls)
        setOnRemoveListener(model.onRemoveAttachment)
        // The remove button's visibility follows allowEdit, so an attachment that cannot be edited
        // shows no remove button.
        toggleRemoveLink(model.allowEdit)
    }

    override fun toggleRemoveLink(show: Boolean) {
        binding.linkRemoveButton.visible(show)
    }
}
