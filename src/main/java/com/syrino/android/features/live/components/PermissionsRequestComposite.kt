/*
 * Shows a full-height prompt that goes through a map of permissions one entry at a time. Each
 * entry's key is the permission passed to DevicePermissionHandler, and its value pairs the title
 * and description string resources. onSetupComponents sizes the root and adds the content
 * container. onPopulateView rebuilds the container's children and, on the first pass while the
 * guard is clear, starts the sequence. showNextPermission shows the first pending entry and posts
 * its request; the result reaches a CallbackDispatcher, and once no entries remain the model's
 * onPermissionsGranted runs.
 */
package com.syrino.android.features.live.components

import app.chat.CallbackDispatcher
import app.live.broadcast.PermissionsActionConsumer
import com.syrino.android.app.callbacks.MNConsumer
import android.view.ViewGroup

import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.ImageComponent
import com.syrino.android.ui.components.ImageModel
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.components.todo.base.BaseCompositeComponent

import java.util.LinkedHashMap

class PermissionsRequestComposite(model: PermissionsRequestCompositeModel)
    : BaseCompositeComponent<PermissionsRequestComposite, PermissionsRequestCompositeModel>(model)
{
    @get:JvmName("inflaterLazy")
    private val inflater by lazy { layoutInflater }

    private val contentContainer = ContainerComponent(ContainerModel())
    private val titleText = TextComponent(TextModel())
    private val descriptionText = TextComponent(TextModel())

    /**
     * True while a request sequence is in progress, so repeated onPopulateView passes do not start
     * it again. showNextPermission resets it to false once the map has no entries.
     */
    internal var permissionsRequested = false

    /**
     * A LinkedHashMap copy of model.permissionList. Entries are taken in the model map's iteration
     * order, and changes here leave the model's map untouched.
     */
    internal val pendingPermissions = LinkedHashMap(model.permissionList)

    override fun onPopulateView() {
        // Clearing first makes each populate pass rebuild the same children instead of appending
        // duplicates. titleText and descriptionText are reused fields, so text set by
        // showNextPermission survives a rebuild.
        contentContainer.clearChildren()

        contentContainer.addChild(ImageComponent(ImageModel().apply {
            imageWidth = resolveDimen(R.dimen.icon_size_large)
            // Height copies the resolved width, so the close icon is square.
            imageHeight = imageWidth
            imageResId = R.drawable.ic_close
            imageColorTint = resolveColor(R.color.text_secondary)
            onClickHandler = PermissionsActionConsumer(this@PermissionsRequestComposite, 0)
        }).apply {
            withLeftMarginRes(R.dimen.small_padding)
            withTopMarginRes(R.dimen.medium_padding)
            withPaddingRes(R.dimen.close_icon_padding)
        })
        contentContainer.addChild(DividerComponent.spaceDividerFullWeight())

        titleText.model.styleResourceId = R.style.MN_Text_DensSemiBold
        titleText.model.color = MNColor.textPrimaryColor
        titleText.model.horizontalAnchor = HorizontalAlignment.CENTER
        titleText.withHorizontalMarginsRes(R.dimen.default_padding)
        titleText.withBottomMarginRes(R.dimen.default_padding_half)
        contentContainer.addChild(titleText)

        descriptionText.model.styleResourceId = R.style.MN_Text_DensRegular
        descriptionText.model.color = MNColor.textPrimaryColor
        descriptionText.model.horizontalAnchor = HorizontalAlignment.CENTER
        descriptionText.withHorizontalMarginsRes(R.dimen.default_padding)
        descriptionText.withBottomMarginRes(R.dimen.medium_padding)
        contentContainer.addChild(descriptionText)

        contentContainer.addChild(LegacyButtonComponent(LegacyButtonModel().apply {
            size = ButtonSize.SMALL
            title = MNString.fromStringRes(R.string.join_workshop_auth_intro_button_1)
            // The button calls showNextPermission again, which requests the first pending entry
            // once more, or finishes the sequence if none remain.
            onClickHandler = MNConsumer { showNextPermission() }
        }).apply {
            setHorizontalAnchor(1)
            setStyle(LegacyButtonStyle.SECONDARY)
            setAsWrapContent()
            withHorizontalPaddingRes(R.dimen.default_padding)
        })

        contentContainer.addChild(DividerComponent.spaceDividerFullWeight())
        // Later populate passes only rebuild the views; the request sequence starts again only
        // after showNextPermission has cleared the guard.
        if(!permissionsRequested) {
            permissionsRequested = true
            showNextPermission()
        }
    }

    override fun onSetupComponents() {
        // rootView must already have layoutParams at this point. The height is forced to match the
        // parent so the container, set to match-parent height, can fill it.
        rootView.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        // The container's view is created with the lazily fetched layoutInflater before the
        // container is added as a component.
        contentContainer.createView(inflater)
        contentContainer.model.setMatchParentHeight(true)
        addComponent(contentContainer)
    }

    override fun onRenderLayout() {
        // Not needed
    }

    /**
     * With entries pending, this shows the first entry's title and description and asks for its
     * permission. With an empty map it clears the guard and runs onPermissionsGranted, if set.
     */
    fun showNextPermission() {
        // A LinkedHashMap iterates in insertion order, so the first entry is the earliest
        // remaining one. Its text is set immediately, so it shows before the posted request runs.
        if (pendingPermissions.entries.iterator().hasNext()) {
            val permission = pendingPermissions.entries.iterator().next()
            titleText.model.setText(MNString.fromStringRes(permission.value.first))
            descriptionText.model.setText(MNString.fromStringRes(permission.value.second))
        }
        if(!pendingPermissions.entries.iterator().hasNext()) {
            permissionsRequested = false
            if(pendingPermissions.isNotEmpty()) {
                for (p in pendingPermissions) {
                    if (DevicePermissionHandler.hasPermission(p.key).not()) {
                        return
                    }
                }
            }
            model.onPermissionsGranted?.run()
            return
        }

        // Reapplies the first entry's text on a later main-thread pass, after the current one has
        // finished, and asks for its permission; a grant removes the entry and shows the next one.
        rootView.post {
            val permission = pendingPermissions.entries.iterator().next()
            titleText.model.setText(MNString.fromStringRes(permission.value.first))
            descriptionText.model.setText(MNString.fromStringRes(permission.value.second))
            // The entry's key goes both into the CallbackDispatcher built for this composite, with
            // code 20, and to handlePermission as the permission to request.
            DevicePermissionHandler.handlePermission(CallbackDispatcher(this, permission.key, 20), permission.key)
        }
    }
}
