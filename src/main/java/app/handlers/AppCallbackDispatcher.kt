/*
 * Runs one of five callbacks, picked by the id given at construction, and casts the captured
 * object and both arguments to the types that branch expects. Branch 0 waits for a component's
 * model to stop being busy and then runs a callback. Branch 1 handles an app-update check and then
 * reports config success. Branch 2 produces a key for a chat message. Branches 3 and the default
 * refresh branding or the global feed and hand the outcome to the given callbacks.
 */
package app.handlers

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.managers.Config
import com.syrino.android.contexts.MBApplication
import com.syrino.android.features.chat.data.Conversation
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.features.feed.screens.BaseFeedFragment
import com.syrino.android.features.feed.screens.GlobalFeedFragment
import com.syrino.android.presenters.utils.Log
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * @property [id] Selects which callback this instance performs
 */
class AppCallbackDispatcher(
    val `object`: Any,
    val id: Int
) : Function2<Any?, Any?, Any> {
    /**
     * Every branch returns Unit except branch 2, which returns the message id or its fallback.
     * Each `as` cast throws ClassCastException when the arguments do not match the branch chosen
     * by id.
     */
    override fun invoke(p1: Any?, p2: Any?): Any {
        return when (id) {
            0 -> {
                val component = `object` as BaseComponent<*, *>

                val onSuccess = p1 as () -> Unit

                p2 as Function1<*, *>

                // The handler removes itself once the component is no longer busy
                lateinit var handler: MNConsumer<Boolean>
                // The handler has to refer to itself to unregister, so it is declared lateinit
                // first and assigned here. It ignores busy=true updates and acts on the first
                // false one, removing itself before it calls onSuccess.
                handler = MNConsumer { isBusy ->
                    if (!isBusy) {
                        component.model.removeOnBusyHandler(handler)
                        onSuccess()
                    }
                }

                val model = component.model
                // The handler is registered only after it has been assigned, so the lateinit value
                // is set before any busy callback can read it.
                model.addOnBusyHandler(handler)
                Unit
            }
            1 -> {
                // In this branch the captured object is the consumer told of success, p1 says
                // whether an update exists and p2 holds the optional Play update info.
                val success = `object` as MNConsumer<AppConfigResult>

                val isUpdateAvailable = p1 as Boolean

                val appUpdateInfo = p2 as AppUpdateInfo?

                if (isUpdateAvailable) {
                    if (appUpdateInfo == null) {
                        Timber.e("App update is available, but AppUpdateInfo was null!")
                    } else {
                        // Play Core returns null staleness when the update's age is unknown. The
                        // check below is inclusive: with a threshold of 3, a staleness of 3
                        // prompts and a staleness of 2 skips.
                        val appStalenessInDays: Int? = appUpdateInfo.clientVersionStalenessDays()

                        if (appStalenessInDays == null) {
                            Timber.d("App update is available, but appStalenessInDays is null!")
                        } else if (appStalenessInDays >= AppConfig.minimumDaysBeforeStaleAppUpdatePrompt) {
                            Timber.d(
                                "App update is available, app is $appStalenessInDays days old (threshold is ${AppConfig.minimumDaysBeforeStaleAppUpdatePrompt}). " +
                                        "Launching update prompt..."
                            )

                            AppUtil.launchUpdatePrompt(
                                MBApplication.getMainActivity(),
                                appUpdateInfo,
                                0
                            )
                        } else {
                            Timber.d(
                                "App update available, but app is $appStalenessInDays old. " +
                                        "Skipping update prompt for now (threshold is ${AppConfig.minimumDaysBeforeStaleAppUpdatePrompt} days)..."
                            )
                        }
                    }
                } else {
                    Timber.d("App is up-to-date, no need to prompt for update")
                }

                // This step is reached on every path: no update, null info, null staleness, below
                // threshold, or prompt launched. The state is set before the success consumer
                // runs.
                AppConfig.setCurrentState(100)
                MNCallback.safeInvoke(success, AppConfigResult.success())
                Unit
            }
            2 -> {
                val conversation = `object` as Conversation

                val index = p1 as Int

                val message = p2 as Conversation

                // In debug builds error() throws IllegalStateException, so no fallback is returned
                // there. Other builds log to the server and return the negated index, so index 7
                // gives -7 and index 0 gives 0.
                val id = message.messageId ?: run {
                    if (Config.isDebug) {
                        error("Message id is null at index $index")
                    }

                    Log.toServer(
                        Log.Label.UNEXPECTED_FAULT,
                        "Chat Message id is null at index $index in conversation ${conversation.id}"
                    )
                    -1 * index
                }

                id
            }
            3 -> {
                val baseFeedFragment = `object` as BaseFeedFragment

                val onPass = p1 as () -> Unit

                p2 as Function1<*, *>

                // onPass runs only if refreshBranding calls its lambda, and never from this branch
                // directly.
                baseFeedFragment.refreshBranding { onPass() }
                Unit
            }
            else -> {
                // The default branch covers every id other than 0–3. onPass and onFail are wrapped
                // in an ActionConsumer so that App.refresh reports the result through them.
                val globalFeedFragment = `object` as GlobalFeedFragment

                val onPass = p1 as () -> Unit

                val onFail = p2 as (Any?) -> Unit

                App.refresh(
                    globalFeedFragment,
                    ActionConsumer(onPass, onFail, 0),
                    false,
                    true,
                    true,
                    true
                )
                Unit
            }
        }
    }
}
