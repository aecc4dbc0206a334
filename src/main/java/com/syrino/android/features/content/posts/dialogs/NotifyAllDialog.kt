package com.syrino.android.features.content.posts.dialogs

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.models.Tag
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.components.todo.base.BaseComponentModel
import com.syrino.android.ui.dialogs.SmallContainerDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.component.FullComponentFragment
import dialogs.notify.NotifyAllArgumentGetter
import dialogs.notify.NotifyAllDismissAction
import dialogs.notify.NotifyAllResultConsumer
import java.io.Serializable

/**
 * Asks a host or moderator publishing in a space whether everyone in it should be notified.
 * [onDismiss] gets true for "notify everyone" and false otherwise.
 */
class NotifyAllDialog : SmallContainerDialog() {

    /** The space the post goes to. */
    internal val space: Tag by lazy { NotifyAllArgumentGetter(this, 0)() as Tag }

    /** Told of the choice before the dialog closes. */
    @Suppress("UNCHECKED_CAST")
    internal val onDismiss: MNConsumer<Boolean> by lazy { NotifyAllArgumentGetter(this, 1)() as MNConsumer<Boolean> }

    override fun onCreateInitialContainer(): MBFragment = NotifyAllFragment.create(this)

    /**
     * The question, how many members it would reach (shown once known) and the two answers.
     */
    class NotifyAllFragment : FullComponentFragment() {

        /** The number of members a notification would reach. */
        val countBadge = CountBadgeComponent(CountBadgeModel())

        private val dialog: NotifyAllDialog
            get() = parentFragment as? NotifyAllDialog ?: owner!!

        private var owner: NotifyAllDialog? = null

        override fun onSetupComponents() {
            addBodyComponent(text(MNString.fromStringRes(R.string.notify_all_title, dialog.space.tagData.name), R.style.text_title_medium))
            addBodyComponent(countBadge)
            NetworkPresenter.getNotifyAllCount(this, dialog.space.id, NotifyAllResultConsumer(this, 0), NotifyAllResultConsumer(this, 1))
            addBodyComponent(text(MNString.fromStringRes(R.string.notify_all_yes), R.style.text_button_medium).also {
                it.model.setOnClickHandler { NotifyAllDismissAction(dialog, 1).run() }
            })
            addBodyComponent(text(MNString.fromStringRes(R.string.notify_all_no), R.style.text_button_medium).also {
                it.model.setOnClickHandler { NotifyAllDismissAction(dialog, 0).run() }
            })
        }

        private fun text(text: MNString, styleRes: Int): TextComponent {
            val model = TextModel()
            model.setText(text)
            model.setStyleResourceId(styleRes)
            model.setColor(MNColor.textPrimaryColor)
            model.setHorizontalAnchor(HorizontalAlignment.CENTER)
            return TextComponent(model).apply { withTopMarginRes(R.dimen.margin_24) }
        }

        companion object {
            fun create(dialog: NotifyAllDialog): NotifyAllFragment = NotifyAllFragment().apply { owner = dialog }
        }
    }

    /** A member count, hidden while it is not known. */
    class CountBadgeModel : BaseComponentModel<CountBadgeModel>() {
        var count: Int = -1
            private set

        fun setCount(count: Int) {
            this.count = count
        }

        /** The count could not be found: nothing is shown. */
        fun setInvalidCount() {
            count = -1
        }
    }

    /** Shows a [CountBadgeModel] as "N members". */
    class CountBadgeComponent(model: CountBadgeModel) : BaseComponent<CountBadgeComponent, CountBadgeModel>(model) {

        private var label: TextView? = null

        override fun getLayoutResource(): Int = R.layout.composite_container

        override fun onInitializeLayout(view: View) {
            label = TextView(view.context).also { (view as LinearLayout).addView(it) }
        }

        override fun onPopulateView() {
            val label = label ?: return
            label.visibility = if (model.count >= 0) View.VISIBLE else View.GONE
            if (model.count >= 0) {
                label.text = MNString.fromPluralStringRes(R.plurals.notify_all_members_count, model.count, model.count).get(label)
            }
        }

        override fun onRenderLayout() {}
    }

    companion object {
        /** The prompt for a post going to [space]; [onDismiss] gets the choice. */
        @JvmStatic
        fun createForSpace(space: Tag, onDismiss: MNConsumer<Boolean>): NotifyAllDialog = NotifyAllDialog().apply {
            val bundle = arguments ?: Bundle()
            val values = linkedMapOf<String, Any>("space" to space, "onDismiss" to onDismiss)
            for ((key, value) in values) {
                bundle.putSerializable(key, value as Serializable)
            }
            arguments = bundle
        }
    }
}
