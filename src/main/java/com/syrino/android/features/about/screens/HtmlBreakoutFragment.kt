/*
 * Shows a popup screen with a space-themed title and a single titled card of HTML text. create
 * stores the title, space, card title and HTML as fragment arguments under the companion keys.
 * onSetupComponents reads them back, themes and attaches the title component, hides the hero area,
 * then adds the HTML card and a bottom spacer.
 */
package com.syrino.android.features.about.screens

import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.presenters.utils.HackUtil
import com.syrino.android.ui.components.TruncatableHtmlComposite
import com.syrino.android.ui.components.TruncatableHtmlModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.BaseInfoFragment

class HtmlBreakoutFragment : BaseInfoFragment<HtmlBreakoutFragment>() {

    /**
     * Built along with the fragment. Its rounded top corners and theme colouring are fixed before
     * setup fills in the space context and the title text.
     */
    private val titleComponent: TitleComponent = TitleComponent(
        TitleModel.createFor(this).also {
            it.cornerStyle = TitleCornerStyle.ROUNDED_TOP
            it.colorStyle = TitleColorStyle.THEME
        }
    )

    override fun isPopupNavigation() = true

    override fun onSetupComponents() {
        super.onSetupComponents()

        toggleHeroContainer(false)

        // A missing argument comes back as the default passed here, which is an empty string or
        // Space.EMPTY.
        val title = getArgumentSafe(ARGUMENT_TITLE, "")
        val space: Space = getArgumentSafe(ARGUMENT_SPACE_CONTEXT, Space.EMPTY)
        val cardTitle = getArgumentSafe(ARGUMENT_CARD_TITLE, "")
        val html = getArgumentSafe(ARGUMENT_HTML, "")

        titleComponent.model
            .setThemeContext(space)
            .setTitle(title)
        titleComponent.attachToFragment(this)

        addCardedComponent(
            cardTitle,
            TruncatableHtmlComposite(
                TruncatableHtmlModel().also { it.html = html }
            ).withDefaultHorizontalMargins()
        )

        addBottomSpacer()
    }

    companion object {
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_SPACE_CONTEXT = "space_context"
        const val ARGUMENT_CARD_TITLE = "card_title"
        const val ARGUMENT_HTML = "html"

        /**
         * Uses the same keys that onSetupComponents reads, so renaming a constant changes both
         * sides together.
         */
        fun create(title: String, spaceContext: Space, cardTitle: String, cardHtml: String): HtmlBreakoutFragment {
            val fragment = HtmlBreakoutFragment()
            HackUtil.attachFragmentArgs(
                fragment, mapOf(
                    ARGUMENT_TITLE to title,
                    ARGUMENT_SPACE_CONTEXT to spaceContext,
                    ARGUMENT_CARD_TITLE to cardTitle,
                    ARGUMENT_HTML to cardHtml
                )
            )
            return fragment
        }
    }
}
