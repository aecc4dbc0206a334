package com.syrino.android.contexts.services

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.auth.RegistrationCallbackAction
import app.consumers2.ResultConsumer
import com.google.firebase.messaging.FirebaseMessaging
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.network.CommandError
import com.syrino.android.extensions.redact
import timber.log.Timber

/**
 * Registers this device for push notifications: fetches the messaging token and hands it to the
 * server as the installation's device token. One registration runs at a time; a token that
 * arrives meanwhile is registered when the running one ends.
 */
class RegistrationIntentService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        FirebaseMessaging.getInstance().token
            .addOnSuccessListener { token ->
                Timber.d("Push token received: ${token.redact()}")
                registerToken(token)
                for (topic in TOPICS) FirebaseMessaging.getInstance().subscribeToTopic(topic)
                stopSelf(startId)
            }
            .addOnFailureListener { error ->
                Timber.w(error, "Could not get the push token")
                updateRegistrationToken("")
                stopSelf(startId)
            }
        return START_NOT_STICKY
    }

    companion object {
        /**
         * Push topics every installation of the app listens to.
         */
        @JvmField
        val TOPICS = arrayOf("android")

        /**
         * True while a token is being registered with the server.
         */
        @JvmField
        var isRegistering = false

        /**
         * True when a token arrived during a registration and waits for its turn.
         */
        @JvmField
        var pendingRefresh = false

        private var pendingToken: String? = null

        /**
         * Registers the token with the server, or keeps it for later while another registration
         * runs.
         */
        @JvmStatic
        fun registerToken(token: String) {
            if (isRegistering) {
                pendingToken = token
                pendingRefresh = true
                return
            }
            isRegistering = true
            updateFCMInstallation(
                token,
                RegistrationCallbackAction(token, 0, MNAction {
                    isRegistering = false
                    val next = pendingToken
                    if (pendingRefresh && next != null) {
                        pendingRefresh = false
                        pendingToken = null
                        registerToken(next)
                    }
                }),
                // The dispatch consumer takes any value; the call types the error it passes.
                @Suppress("UNCHECKED_CAST")
                (ResultConsumer(token, MNConsumer<Any?> {
                    isRegistering = false
                    val next = pendingToken
                    // ResultConsumer has already cleared pendingRefresh (and the failed token).
                    if (next != null) {
                        pendingRefresh = false
                        pendingToken = null
                        registerToken(next)
                    }
                }) as MNConsumer<CommandError>)
            )
        }

        /**
         * Sends the token to the server as this installation's device token.
         */
        @JvmStatic
        fun updateFCMInstallation(token: String, onSuccess: MNAction, onError: MNConsumer<CommandError>) {
            AppConfig.updateDeviceToken(token, onSuccess, onError)
        }

        /**
         * Drops the waiting token if it is this one.
         */
        @JvmStatic
        fun clearPendingToken(token: String) {
            if (pendingToken == token) pendingToken = null
        }

        /**
         * A new token from the messaging service; an empty one (the service failed) clears the
         * stored device token.
         */
        @JvmStatic
        fun updateRegistrationToken(token: String) {
            if (token.isBlank()) {
                AppConfig.setDeviceToken("")
            } else {
                registerToken(token)
            }
        }
    }
}
