/*
 * Shows a small dialog with a title, subtitle, action list and gutter actions, all carried through
 * fragment arguments. show() or SmallDialogBuilder writes these values into a Bundle under fixed
 * keys, and onCreate reads them back into the fields. onCreateInitialContainer then passes the
 * fields to SmallDialogFragment.create to build the content. Until onCreate has read the
 * arguments, the fields hold their defaults.
 */
package com.syrino.android.ui.dialogs

import android.os.Bundle
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.constants.TitleStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.ui.fragments.component.SimpleComponentFragment
import java.io.Serializable

class LegacySmallDialog : SmallContainerDialog(), Serializable {

    private var title = MNString.EMPTY
    private var titleStyle = TitleStyle.DEFAULT
    private var subtitle = MNString.EMPTY
    private var subtitleAlign = HorizontalAlignment.CENTER
    private var cancelIfGutterEmpty = true

    private var actions = emptyList<ActionWithTitle>()
    private var dismissActions = emptyList<ActionWithTitle>()

    private var autoDismissOnOutsideClick = true

    /**
     * Writes no title_style or subtitle_alignment keys, so a dialog shown this way always gets
     * TitleStyle.DEFAULT and a centred subtitle from onCreate.
     */
    @Deprecated("Use [SmallDialogBuilder] instead.")
    fun show(
        title: MNString = MNString.EMPTY,
        subtitle: MNString? = null,
        actions: List<ActionWithTitle>? = null,
        dismissActions: List<ActionWithTitle>? = null,
    ) {
        val bundle = Bundle()
        if (title.isNotBlank()) {
            bundle.putSerializable("title", title)
        }
        if (subtitle != null && subtitle.isNotBlank()) {
            bundle.putSerializable("subtitle", subtitle)
        }
        // These two flags come from the fields, so on a fresh instance both are their defaults,
        // true.
        bundle.putBoolean("cancel_if_gutter_empty", cancelIfGutterEmpty)
        bundle.putBoolean("dismiss_outside_click", autoDismissOnOutsideClick)
        if (actions?.isNotEmpty() == true) {
            // Actions must not dismiss the dialog on their own
            actions.forEach {
                it.autoDismiss = false
            }
            // The whole list is stored as one serializable value under actions. A null or empty
            // list writes no key, and onCreate then falls back to an empty ArrayList.
            bundle.putSerializable("actions", actions as Serializable?)
        }
        if (dismissActions?.isNotEmpty() == true) {
            bundle.putSerializable("gutter_actions", dismissActions as Serializable?)
        }
        arguments = bundle
        FragmentNavigator.showDialog(this)
    }

    override fun onCreateInitialContainer(): SimpleComponentFragment {
        return SmallDialogFragment.create(
            title,
            titleStyle,
            subtitle,
            subtitleAlign,
            cancelIfGutterEmpty,
            actions,
            dismissActions,
        )
    }

    override fun dismissOnOutsideClick(): Boolean {
        return autoDismissOnOutsideClick
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keys missing from the arguments fall back to the same defaults the fields start with;
        // for example, a blank title that show() skipped comes back as MNString.EMPTY.
        title = getArgumentSafe("title", MNString.EMPTY)
        titleStyle = getArgumentSafe("title_style", TitleStyle.DEFAULT)
        subtitle = getArgumentSafe("subtitle", MNString.EMPTY)
        subtitleAlign = getArgumentSafe("subtitle_alignment", HorizontalAlignment.CENTER)
        cancelIfGutterEmpty = getArgumentSafe("cancel_if_gutter_empty", true)
        autoDismissOnOutsideClick = getArgumentSafe("dismiss_outside_click", true)
        actions = getArgumentSafe("actions", ArrayList<ActionWithTitle>())
        dismissActions = getArgumentSafe("gutter_actions", ArrayList<ActionWithTitle>())
    }
}
