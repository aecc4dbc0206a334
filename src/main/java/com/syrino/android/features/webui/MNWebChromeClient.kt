package com.syrino.android.features.webui

import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import com.syrino.android.presenters.permission.DevicePermissionHandler

/**
 * WebChromeClient that requests the device permissions needed by web permission requests
 */
open class MNWebChromeClient : WebChromeClient() {

    override fun onPermissionRequest(request: PermissionRequest?) {
        val permissionsToRequest = mutableListOf<DevicePermissionHandler.Permission>()
        if (request != null) {
            request.resources.forEach {
                when (it) {
                    PermissionRequest.RESOURCE_AUDIO_CAPTURE -> {
                        DevicePermissionHandler.Permission.RECORD_AUDIO.let { permission ->
                            if (!DevicePermissionHandler.hasPermission(permission)) {
                                permissionsToRequest.add(permission)
                            }
                        }
                    }

                    PermissionRequest.RESOURCE_VIDEO_CAPTURE -> {
                        DevicePermissionHandler.Permission.CAMERA.let { permission ->
                            if (!DevicePermissionHandler.hasPermission(permission)) {
                                permissionsToRequest.add(permission)
                            }
                        }
                    }
                }
            }

            // Once the device permissions are handled, grant every resource the page asked for
            DevicePermissionHandler.handlePermission(
                { request.grant(request.resources) },
                *permissionsToRequest.toTypedArray()
            )
        }
    }

    companion object {
        /** Answers the page's [request]: every resource it asked for when [granted], else none. */
        @JvmStatic
        fun grantPermissionRequest(request: PermissionRequest, granted: Boolean) {
            if (granted) request.grant(request.resources) else request.deny()
        }
    }
}
