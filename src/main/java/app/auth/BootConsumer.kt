/*
 * Handles two steps of the boot sequence, and which constructor built the object decides the step.
 * Kind 0 takes an AppConfigResult. On success it puts the app in the BOOT state, initializes FCM,
 * the impression tracker and the app session, then restores, rejects or skips the session
 * according to the session state. On failure it passes true to the consumer and routes each error
 * code to an upgrade, connection-lost or terminal-failure flow. Kind 1 runs once a restore has
 * completed: it signals true and finishes the boot.
 */
package app.auth

import app.actions2.SessionResultConsumer
import app.dispatch5.OnboardingEventHandler
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syrino.android.app.analytics.ImpressionsTracker
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSession
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.AppConfigError
import com.syrino.android.data.constants.AppState
import com.syrino.android.presenters.utils.SubscriptionHandler
import java.io.Serializable
import timber.log.Timber

/**
 * The constructor is private, so kind is fixed by the two secondary constructors, and those differ
 * only in parameter order: handler first gives 0, consumer first gives 1.
 */
class BootConsumer private constructor(val kind: Int, val consumer: MNConsumer<Any?>, val handler: SubscriptionHandler?) :
    MNConsumer<Any?>, Serializable {

    /**
     * Handler-then-consumer order builds kind 0, the branch that handles the config result.
     */
    constructor(handler: SubscriptionHandler?, consumer: MNConsumer<Any?>) : this(0, consumer, handler)

    /**
     * Consumer-then-handler order builds kind 1, the branch that runs after a session restore.
     */
    constructor(consumer: MNConsumer<Any?>, handler: SubscriptionHandler?) : this(1, consumer, handler)

    /**
     * Kind 1 ignores obj, while kind 0 casts it to AppConfigResult and throws ClassCastException
     * for any other type.
     */
    override fun acceptThrows(obj: Any?) {
        when (kind) {
            1 -> {
                Timber.d("Session Restore Complete. Concluding Reboot Sequence...")
                // The consumer receives true before App.finishBoot hands off to
                // OnboardingEventHandler(15).
                MNCallback.safeInvoke(consumer, true)
                App.finishBoot(handler, OnboardingEventHandler(15))
            }

            0 -> {
                val result = obj as AppConfigResult
                if (result.isSuccess) {
                    // The state is switched to BOOT before FCM, impressions and the session are
                    // initialized.
                    App.setState(AppState.BOOT)

                    Timber.d("Initializing FCM Token...")
                    MBApplication.getMainActivity().initializeFCM()

                    Timber.d("Initializing Impression Tracker...")
                    ImpressionsTracker.getInstance().resume()

                    Timber.d("Initializing App Session...")
                    // The session is initialized against the primary network, and currentState is
                    // read only after this call.
                    AppSession.initialize(AppConfig.getPrimaryNetwork())
                    val currentState = AppSession.currentState

                    // State 1 restores the stored session, state 2 means authorization was rejected.
                    if (currentState == 1) {
                        Timber.d("Restoring Session...")
                        // The outcome of the restore goes to SessionResultConsumer(11, consumer),
                        // so this branch calls consumer neither here nor later.
                        AppSession.restore(handler, SessionResultConsumer(11, consumer))
                    } else if (currentState == 2) {
                        Timber.e("Session Refreshed Failed: Application Authorization Rejected!")
                        // The consumer is called before the terminal failure starts, the same
                        // order the config-error branch uses.
                        consumer.accept(true)
                        App.beginTerminalFailure()
                    } else {
                        // Any other session state, for example 0 or 3, passes false and starts no
                        // further flow.
                        consumer.accept(false)
                    }

                } else {
                    Timber.e("Boot Sequence Failure. Configuration Error Code: ${result.errorCode}")
                    // Every error code passes true once, before the when below chooses the
                    // follow-up flow.
                    consumer.accept(true)
                    // UPGRADE_REQUIRED and CONNECTION_FAILURE go to their own flows without a
                    // Crashlytics record. NONE, CONFIG_EMPTY, CONFIG_MISSING_NETWORK,
                    // AUTHENTICATION_FAILURE and GENERAL_FAILURE record originalError and begin
                    // terminal failure.
                    when (result.errorCode) {
                        AppConfigError.NONE -> {
                            FirebaseCrashlytics.getInstance().recordException(result.originalError)
                            App.beginTerminalFailure()
                        }
                        // The boot message held by AppConfig is passed to the upgrade flow.
                        AppConfigError.UPGRADE_REQUIRED -> App.beginUpgradeRequired(AppConfig.getBootMessage())
                        AppConfigError.CONFIG_EMPTY -> {
                            FirebaseCrashlytics.getInstance().recordException(result.originalError)
                            App.beginTerminalFailure()
                        }
                        AppConfigError.CONFIG_MISSING_NETWORK -> {
                            FirebaseCrashlytics.getInstance().recordException(result.originalError)
                            App.beginTerminalFailure()
                        }
                        AppConfigError.AUTHENTICATION_FAILURE -> {
                            FirebaseCrashlytics.getInstance().recordException(result.originalError)
                            App.beginTerminalFailure()
                        }
                        AppConfigError.CONNECTION_FAILURE -> App.beginConnectionLost()
                        AppConfigError.GENERAL_FAILURE -> {
                            FirebaseCrashlytics.getInstance().recordException(result.originalError)
                            App.beginTerminalFailure()
                        }
                    }
                }
            }
        }
    }
}
