/*
 * Builds a small modal dialog from arguments packed into a Bundle: an optional title, an optional
 * subtitle, a column of body action buttons and a gutter of one or two closing actions. The create
 * factory writes each value under a companion key, and the delegated properties read them back by
 * those same keys. When the fragment sets up its components, onSetupComponents reads those
 * properties and appends components top to bottom in the order they are added. With no gutter
 * actions, the dialog may instead show a plain close button.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.extensions.toMNString
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.SplitButtonComponent
import com.syrino.android.ui.components.SplitButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.fragments.component.SimpleComponentFragment

import java.io.Serializable

import kotlin.jvm.JvmStatic

/**
 * Modal dialog for handling simple scenarios.
 *
 * Used only for the most basic dialog scenarios: title, subtitle, and a list
 * of actions shown as buttons.
 */
open class SmallDialogFragment : SimpleComponentFragment(), DisableSpaceContext {

    companion object {

        /**
         * Bundle keys shared by create and the argument delegates below; renaming one breaks the
         * round trip for that value.
         */
        const val ARGUMENT_TITLE = "title"
        const val ARGUMENT_TITLE_STYLE = "title_style"
        const val ARGUMENT_SUBTITLE = "subtitle"
        const val ARGUMENT_SUBTITLE_ALIGNMENT = "subtitle_alignment"
        const val ARGUMENT_ACTIONS = "actions"
        const val ARGUMENT_GUTTER_ACTIONS = "gutter_actions"
        const val ARGUMENT_CANCEL_IF_GUTTER_EMPTY = "cancel_if_gutter_empty"
        const val ARGUMENT_DISMISS_OUTSIDE_CLICK = "dismiss_outside_click"

        @JvmStatic
        fun create(
            title: MNString,
            titleStyle: TitleStyle,
            subtitle: MNString,
            subtitleAlign: HorizontalAlignment,
            cancelIfGutterEmpty: Boolean,
            actions: List<ActionWithTitle>? = null,
            gutterActions: List<ActionWithTitle>? = null,
        ): SmallDialogFragment {
            // Reuses any Bundle the new fragment already carries, otherwise starts a fresh one.
            val fragment = SmallDialogFragment()
            val bundle = fragment.arguments ?: Bundle()
            // LinkedHashMap keeps insertion order, so values are written to the Bundle in the
            // order listed here.
            val argumentMap = LinkedHashMap<String, Serializable>()
            argumentMap[ARGUMENT_TITLE] = title
            argumentMap[ARGUMENT_TITLE_STYLE] = titleStyle
            argumentMap[ARGUMENT_SUBTITLE] = subtitle
            argumentMap[ARGUMENT_SUBTITLE_ALIGNMENT] = subtitleAlign
            argumentMap[ARGUMENT_CANCEL_IF_GUTTER_EMPTY] = cancelIfGutterEmpty

            // Null lists are left out of the Bundle entirely, while empty lists are still stored;
            // the cast throws ClassCastException if the list implementation is not Serializable.
            actions?.let { argumentMap[ARGUMENT_ACTIONS] = it as Serializable }
            gutterActions?.let { argumentMap[ARGUMENT_GUTTER_ACTIONS] = it as Serializable }

            for ((key, value) in argumentMap) {
                bundle.putSerializable(key, value)
            }
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Positions in the gutter list: element 0 fills the left (dismiss) side and element 1 the
         * right (confirm) side of the split button.
         */
        const val DISMISS_ACTION_INDEX = 0
        const val CONFIRM_ACTION_INDEX  = 1
        const val DEFAULT_DISMISS_ON_OUTSIDE_CLICK = true
        const val DEFAULT_CANCEL_IF_GUTTER_EMPTY = true
    }

    /**
     * Each property is read from the key that create wrote it under.
     */
    private val title by argument<MNString>(ARGUMENT_TITLE)
    private val titleStyle by argument<TitleStyle>(ARGUMENT_TITLE_STYLE)
    private val subtitle by argument<MNString>(ARGUMENT_SUBTITLE)
    private val subtitleAlignment by argument<HorizontalAlignment>(ARGUMENT_SUBTITLE_ALIGNMENT)
    private val actions by argument<List<ActionWithTitle>>(ARGUMENT_ACTIONS)
    private val gutterActions by argument<List<ActionWithTitle>>(ARGUMENT_GUTTER_ACTIONS)
    /**
     * Only this property is given a fallback, DEFAULT_CANCEL_IF_GUTTER_EMPTY (true).
     */
    private val cancelIfGutterEmpty by argument(ARGUMENT_CANCEL_IF_GUTTER_EMPTY, DEFAULT_CANCEL_IF_GUTTER_EMPTY)


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The keyboard is hidden only after the superclass has built the view.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        AppUtil.hideKeyboard()
        return view
    }

    override fun onSetupComponents() {
        setBackgroundColor(MNColor.surfaceColor)

        // Resolves both strings once, so the blank checks and the text models below use the same
        // values.
        val title = title.get(this)
        val subtitle = subtitle.get(this)

        // A blank title skips its top 20dp space and the title itself, so the subtitle then
        // directly follows the content above it.
        if (title.isNotBlank()) {
            addBodyComponent(DividerComponent.spaceDivider20dp())
            TextComponent(
                TextModel().also { model ->
                    model.text = title.toMNString()
                    model.horizontalAnchor = HorizontalAlignment.CENTER
                    // DEFAULT gives bold primary body text, INFORMATIVE gives a secondary-colour
                    // Headline6, and both are centred.
                    when(titleStyle) {
                        TitleStyle.DEFAULT -> {
                            model.setStyleResourceId(R.style.Body_Bold)
                            model.setColor(MNColor.textPrimaryColor)
                        }
                        TitleStyle.INFORMATIVE -> {
                            model.setStyleResourceId(R.style.Headline6)
                            model.setColor(MNColor.textSecondaryColor)
                        }
                    }
                }
            ).also {
                if (titleStyle == TitleStyle.INFORMATIVE) {
                    // Only informative titles get inner padding, which keeps the text off the card
                    // border added next.
                    it.withPaddingRes(R.dimen.m)
                }
           }.also {
                // Informative titles are wrapped in a bordered card
                if (titleStyle == TitleStyle.INFORMATIVE) {
                    // The text component is added as a child of the card, and only the card is
                    // added to the body; the default style adds the text directly.
                    addBodyComponent(ContainerComponent(ContainerModel().also { model ->
                        model.setCustomBackgroundColor(MNColor.surfaceColor)
                        model.setBorderColor(MNColor.borderColor)
                        model.setBorderWidth(R.dimen.stroke_default)
                        model.setCornerRadius(R.dimen.corner_radius_regular)
                    }).also { container ->
                        container.style = ContainerComponent.Style.CARD
                        container.addChild(it)
                    })
                } else
                    addBodyComponent(it)
            }
        }

        if (subtitle.isNotBlank()) {
            // The 10dp gap is added only between a visible title and subtitle.
            if (title.isNotBlank()) {
                addBodyComponent(DividerComponent.spaceDivider10dp())
            }
            this.addBodyComponent(
                TextComponent(TextModel().apply {
                    this.text = subtitle.toMNString()
                    // The subtitle is flagged as HTML text, unlike the title, and follows the
                    // caller's chosen alignment.
                    isHtmlText = true
                    setStyleResourceId(R.style.Footnote)
                    setColor(MNColor.textTertiaryColor)
                    horizontalAnchor = subtitleAlignment
                })
            )
        }

        // For example, title "Delete?", subtitle "Cannot undo", one action and no gutter actions
        // with cancelIfGutterEmpty true yields: 20dp space, title, 10dp space, subtitle, 20dp
        // space, action button, Close button.
        addBodyComponent(DividerComponent.spaceDivider20dp())

        if (actions.isNotEmpty()) {
            // Each body action becomes one full-width button in list order, styled by the action's
            // own style and enabled according to its isEnabled flag.
            actions.forEach { actionWitTitle ->
                val model = LegacyButtonModel().apply {
                    markEnabled(actionWitTitle.isEnabled)
                    setTitle(actionWitTitle.title.get(this@SmallDialogFragment))
                    setOnClickHandler(DialogButtonConsumer(actionWitTitle, this@SmallDialogFragment, DISMISS_ACTION_INDEX))
                }
                val buttonComponent = LegacyButtonComponent(model).setStyle(actionWitTitle.style)
                addBodyComponent(buttonComponent)
            }
        }

        // A Close button appears only when the gutter list is empty and cancelIfGutterEmpty is
        // true; an empty gutter with the flag false adds no closing button.
        if (cancelIfGutterEmpty && gutterActions.isEmpty()) {
            // No gutter actions given, offer a plain close button
            val model = LegacyButtonModel().apply {
                setTitle(R.string.action_close)
                setOnClickHandler { dismiss() }
            }
            addBodyComponent(LegacyButtonComponent(model).setStyle(LegacyButtonStyle.ACTION_SINGLE_SECONDARY))
        } else if (gutterActions.isNotEmpty()) {
            // Only sizes 1 and 2 are handled, so a gutter list of three or more adds no gutter
            // button.
            if (gutterActions.size == 1) {
                val dismissAction = gutterActions[DISMISS_ACTION_INDEX]
                val model = LegacyButtonModel().apply {
                    setTitle(dismissAction.title.get(this@SmallDialogFragment))
                    // The third argument differs per button: body actions pass
                    // DISMISS_ACTION_INDEX (0), this single button passes 3, and the split halves
                    // pass 1 and 2.
                    setOnClickHandler(DialogButtonConsumer(dismissAction, this@SmallDialogFragment, 3))
                }
                addBodyComponent(LegacyButtonComponent(model).setStyle(LegacyButtonStyle.ACTION_SINGLE_PRIMARY))
            } else if (gutterActions.size == 2) {
                val dismissAction = gutterActions[DISMISS_ACTION_INDEX]
                val confirmAction = gutterActions[CONFIRM_ACTION_INDEX]
                // With two gutter actions, they share one split button: the first action's title
                // goes on the left and the second's on the right.
                val model = SplitButtonModel().apply {
                    setLeftActionText(dismissAction.title.get(this@SmallDialogFragment))
                    setRightActionText(confirmAction.title.get(this@SmallDialogFragment))
                }
                val component = SplitButtonComponent(model)
                component.setLeftButtonClickListener(DialogButtonConsumer(dismissAction, this@SmallDialogFragment, 1))
                component.setRightButtonClickListener(DialogButtonConsumer(confirmAction, this@SmallDialogFragment, 2))
                addBodyComponent(component)
            }
        }

        val verticalMargin = R.dimen.fixed_graphical_margin
        val horizontalMargin = R.dimen.spacing_16
        // The same resource is used for both vertical margins and the same one for both horizontal
        // margins.
        withBodyMarginsRes(
            verticalMargin,
            verticalMargin,
            horizontalMargin,
            horizontalMargin
        )
    }

    /**
     * Returns false, so pausing this dialog does not ask for the drawer selection to be cleared.
     */
    override fun shouldUnselectDrawerOnPause(): Boolean = false
}
