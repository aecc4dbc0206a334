package com.syrino.android.features.live.components

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The permissions a live broadcast still needs, each with the title and description (string
 * resources) that explain it, in the order they are asked for; what to do once all are granted,
 * and when the screen is closed instead.
 */
class PermissionsRequestCompositeModel : BaseComponentModel<PermissionsRequestCompositeModel>() {

    var permissionList: Map<DevicePermissionHandler.Permission, Pair<Int, Int>> = emptyMap()

    var onPermissionsGranted: MNAction? = null

    var onDismiss: MNAction? = null
}
