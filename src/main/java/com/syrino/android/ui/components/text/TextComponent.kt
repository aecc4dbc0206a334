package com.syrino.android.ui.components.text

import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.view.View
import androidx.core.text.HtmlCompat
import com.syrino.android.R
import com.syrino.android.databinding.ComponentTextBinding
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * One block of text drawn from a TextModel: plain or HTML (with tappable links), in the model's
 * colour, text appearance and horizontal placement.
 */
class TextComponent(model: TextModel) : BaseComponent<TextComponent, TextModel>(model) {

    private val binding by AutoComponentViewBinding(this) { ComponentTextBinding.bind(it) }

    override fun getLayoutResource(): Int = R.layout.component_text

    override fun onInitializeLayout(view: View) = Unit

    override fun onPopulateView() {
        val text = model.text.get(this)
        with(binding.text) {
            if (model.isHtmlText) {
                setText(HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_COMPACT))
                movementMethod = LinkMovementMethod.getInstance()
            } else {
                setText(text)
            }
        }
    }

    override fun onRenderLayout() {
        with(binding.text) {
            if (model.styleResourceId != 0) setTextAppearance(model.styleResourceId)
            // The colour is set after the appearance, which would otherwise replace it.
            setTextColor(model.color.get(this@TextComponent))
            gravity = model.horizontalAnchor.gravity
            if (model.useEllipsisOverflow) {
                maxLines = 1
                ellipsize = TextUtils.TruncateAt.END
            } else {
                maxLines = Int.MAX_VALUE
                ellipsize = null
            }
        }
    }
}
