/*
 * Builds a popup screen for editing the current user's personal links: a rounded title bar with an
 * apply button, a hint naming the allowed count, and a list of link editor rows pre-filled from
 * the user's stored links. Edits typed into rows are copied into their models by applyToItems when
 * the list's new button is clicked, on each keyboard listener callback, on body taps and when
 * saving starts. Saving shows a loading dialog, passes every row through a callback bound to a
 * ParallelExecutor, then hands the executor's completion to a LambdaDispatcher.
 */
package com.syrino.android.features.profile.screens

import app.actions4.LambdaDispatcher
import app.dispatch.SwitchCallback
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNResult
import com.syrino.android.features.profile.components.LinkEditComponent
import com.syrino.android.data.models.User
import com.syrino.android.presenters.utils.ParallelExecutor
import com.syrino.android.ui.components.ListCreatorContainerComponent
import com.syrino.android.ui.components.ListCreatorContainerModel
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.component.FullComponentFragment
import com.syrino.android.ui.utils.KeyboardHandler
import kotlin.jvm.JvmStatic

class PersonalLinksEditFragment : FullComponentFragment(), DisableSpaceContext  {

    /**
     * Assigned only in onSetupComponents; calling applyToItems or saveLinks before that throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var listCreator: ListCreatorContainerComponent<LinkEditComponent>

    /**
     * Built when the fragment is constructed, but attached to it only in onSetupComponents.
     */
    private val titleComponent: TitleComponent = TitleComponent(
        TitleModel.createFor(this).apply {
            cornerStyle = TitleCornerStyle.ROUNDED_TOP
            colorStyle = TitleColorStyle.DEFAULT
        }
    )

    override fun isPopupNavigation(): Boolean = true

    /**
     * Only rows reporting completed are written to their models; incomplete rows are skipped and
     * left as they are.
     */
    fun applyToItems() {
        listCreator.iterateOnItems {
            if (!it.isCompleted()) {
                // Acts as a continue: it leaves only this item's lambda, not the iteration.
                return@iterateOnItems
            }
            it.applyToModel()
        }
    }

    /**
     * Resolves what was typed and waits for every resolution; then the links are checked and, when
     * all resolved, put on the user and the screen closes (LambdaDispatcher tag 7).
     */
    private fun saveLinks() {
        // Completed rows are written to their models before the per-row work is gathered.
        applyToItems()
        // The dialog is shown here and is not dismissed anywhere in this method.
        LoadingDialog.showDark()
        val resolutions = ParallelExecutor()
        listCreator.iterateOnItems(SwitchCallback(resolutions, 11))
        resolutions.execute(LambdaDispatcher<Unit>(this, ProfileCallbackAction(this, 2), 7))
    }

    override fun onSetupComponents() {
        setBackgroundColorRes(R.color.shade_7)

        with(titleComponent.model) {
            setTitle(R.string.personal_links_title)
            setPrimaryRightTextButton(R.string.action_apply) { saveLinks() }
        }
        titleComponent.attachToFragment(this)

        addBodyComponent(
            TextComponent(
                TextModel().apply {
                            // The hint is formatted with the same configured maximum that becomes
                            // the list's maxSize below, so the text and the cap agree.
                            text = MNString.fromStringRes(R.string.personal_links_hint, AppConfig.getMaxPersonalLinks())
                            styleResourceId = R.style.Body2
                            color = MNColor.textPrimaryColor
                            horizontalAnchor = HorizontalAlignment.CENTER
                        })
        )

        listCreator = ListCreatorContainerComponent(
            model = ListCreatorContainerModel(),
            itemCreatorFactory = LinkEditComponentProvider(this) as MNResult<LinkEditComponent>)
            .apply {
                    withTopMarginRes(R.dimen.medium_margin)
                    createView(layoutInflater)
                    // The !! throws NullPointerException when the current user has no link list;
                    // an empty list gives zero pre-filled rows.
                    val existingLinks = User.current().personalLinks!!
                    // Row at index i receives link i, so two stored links fill rows 0 and 1 in the
                    // stored order.
                    prePopulate(existingLinks.size) { position, item -> item.setLink(User.current().personalLinks!![position]) }
                    model.maxSize = AppConfig.getMaxPersonalLinks()
                    model.maxItemReachedText = MNString.fromStringRes(R.string.need_to_upgrade_personal_links)
                    // Completed rows are committed whenever the new button is clicked.
                    model.onNewButtonClicked = MNAction { applyToItems() }
            }

        this.addBodyComponent(listCreator)

        // requireView throws if the fragment has no view yet.
        KeyboardHandler.bindKeyboardListener(requireView(), this) { applyToItems() }
        setBodyClickListener { applyToItems() }
        withBodyMarginsRes(R.dimen.large_margin)
    }

    companion object {
        @JvmStatic
        fun create(): PersonalLinksEditFragment {
            return PersonalLinksEditFragment()
        }
    }
}
