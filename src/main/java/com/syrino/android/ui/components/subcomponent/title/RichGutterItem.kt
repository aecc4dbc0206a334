/*
 * Shows an optional title, supertitle and URL-loaded avatar, plus a coachmark pulse, all from a
 * RichGutterModel. Each part shows only when its string is not blank. Otherwise it is set gone, so
 * it takes no space. This class defines no spinner handling, and rendering does nothing.
 */
package com.syrino.android.ui.components.subcomponent.title

import com.syrino.android.R
import com.syrino.android.databinding.TitleGutterRichBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.load
import com.syrino.android.extensions.visible
import com.syrino.android.ui.components.subcomponent.BaseSubComponent
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding

class RichGutterItem(model: RichGutterModel) : BaseSubComponent<RichGutterItem, RichGutterModel>(model)
{
    override fun getLayoutResource(): Int
    {
        return R.layout.title_gutter_rich
    }

    // Bound against the component's inflated root view
    val binding: TitleGutterRichBinding by AutoComponentViewBinding(this) { TitleGutterRichBinding.bind(rootView) }

    override fun onPopulateView()
    {
        binding.apply {
            // A blank title hides the whole titleLayout, while a blank supertitle hides only its
            // own text view.
            if (model.title.isNotBlank()) {
                titleLayout.visible()
                titleText.apply {
                    setText(model.title)
                    setTextColor(model.titleColor)
                }
            } else {
                titleLayout.gone()
            }

            if (model.superTitle.isNotBlank()) {
                superTitleText.apply {
                    visible()
                    setText(model.superTitle)
                    setTextColor(model.superTitleColor)
                }
            } else {
                superTitleText.gone()
            }

            // The default avatarUrl is empty, so the avatar stays gone until a URL is assigned.
            if (model.avatarUrl.isNotBlank()) {
                avatarIcon.apply {
                    visible()
                    load(model.avatarUrl)
                }
            } else {
                avatarIcon.gone()
            }

            textPulse.apply {
                visible(model.showCoachmark)
                // The animation runs only while the pulse is visible.
                if (model.showCoachmark) {
                    start()
                } else {
                    stop()
                }
            }
        }
    }

    override fun onRenderLayout()= Unit
}
