/*
 * Checklist row for a post. On top of the shared checkbox row, it fills a thumbnail, an HTML title
 * and an optional description from a PostChecklistModel. Once the layout is initialized, the
 * model's click handler is routed to this component's onClick. Instances come only from create,
 * which wraps the given post in a fresh model.
 */
package com.syrino.android.features.talrinor.components.checklistitem

import androidx.core.content.ContextCompat
import com.syrino.android.app.callbacks.MNConsumer
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.data.models.CornerRadius
import com.syrino.android.data.models.Post
import com.syrino.android.databinding.ComponentPostChecklistBinding
import com.syrino.android.extensions.paintColor
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

class PostChecklistComponent private constructor(
    model: PostChecklistModel
) : ChecklistItemComponent<PostChecklistComponent, PostChecklistModel>(model) {
    private val binding by AutoComponentViewBinding(this, ComponentPostChecklistBinding::bind)

    override fun getLayoutResource(): Int = R.layout.component_post_checklist

    /**
     * The shared checkbox views sit in a nested binding, and the base class works only on that
     * part.
     */
    override val checklistBinding get() = binding.checkboxLayout

    override fun onInitializeLayout(view: View) {
        super.onInitializeLayout(view)

        model.onClickHandler = MNConsumer { onClick() }
    }

    override fun onPopulateView() {
        super.onPopulateView()

        val m = model
        val b = binding

        // Image and title share alphaFactor, so a completed row dims to 0.8 while an open one
        // stays at 1.0.
        with (b.itemImage) {
            setRounding(CornerRadius.singleRes(R.dimen.image_media_corner_radius))
            alpha = m.alphaFactor

            // A post with an image shows it over white with medium padding. Otherwise a type-based
            // icon is tinted with the theme's button text color on a rounded, button-colored
            // background and gets the larger xxlarge padding.
            if (m.hasImageUrl) {
                load(m.imageUrl, ContextCompat.getDrawable(context, R.color.white))
                setColorFilter(MNColor.black_alpha0.get(b.itemImage))

                val padding = resolveDimen(R.dimen.spacing_medium)
                setPadding(padding, padding, padding, padding)
            } else {
                setImageResource(m.fallbackImageResId)
                setColorFilter(Network.current().theme.textOnButtonColor.get(b.itemImage))
                setBackgroundResource(R.drawable.rounded_corners)
                background.paintColor(Network.current().theme.buttonColor.get(b.itemImage))

                val padding = resolveDimen(R.dimen.spacing_xxlarge)
                setPadding(padding, padding, padding, padding)
            }
        }

        with (b.itemTitle) {
            setTextAsHtml(m.title)
            // Strikethrough applies only when the checkbox is shown and the item is completed, as
            // the model decides.
            toggleStrikethrough(m.shouldStrikethrough)
            alpha = m.alphaFactor
        }

        // The description view is hidden when the text is blank.
        b.itemDescription.toggleVisibilityWithAction(m.hasDescription, {
            it.text = m.description
        })
    }

    /**
     * The row background is repainted white on each render.
     */
    override fun onRenderLayout() {
        with (binding.root.background) {
            paintColor(resolveColor(R.color.white))
        }
    }

    companion object {
        fun create(post: Post = Post()) = PostChecklistComponent(
            PostChecklistModel().apply {
                this.post = post
            }
        )
    }
}
