/*
 * Routes a finished result to one of two callbacks chosen by actionIndex. action2 receives success
 * with no argument and action3 receives failure with a value. Indexes 0 and 1 check session and
 * configuration outcomes, 2 passes a messaging token and both callbacks on to registration, and
 * any other index splits on whether a list of ids is empty.
 */
package app.actions2

import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppConfigResult
import com.syrino.android.app.managers.AppSessionResult
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.json.ListData
import timber.log.Timber
import java.io.Serializable

/**
 * Unlike AccessResultAction, the index comes first here and the callbacks follow it.
 */
class ResultAction(
    val actionIndex: Int,
    val action2: MNAction,
    val action3: MNConsumer<Any?>
) : MNConsumer<Any?>, Serializable {

    override fun acceptThrows(result: Any?) {
        when (actionIndex){
            // region Session and Config [0,1]
            0 -> {
                val onFinalizeAction = action3
                val callback = result as AppSessionResult
                val onSuccessAction = action2


                when {
                    // On failure, action3 gets the result's originalError rather than the result
                    // itself.
                    callback.isSuccess() -> MNCallback.safeInvoke(onSuccessAction)
                    else -> MNCallback.safeInvoke(onFinalizeAction, callback.originalError)
                }
            }

            1 -> {
                val onFinalizeAction = action3
                val callback = result as AppConfigResult
                val onSuccessAction = action2

                when {
                    callback.isSuccess -> MNCallback.safeInvoke(onSuccessAction)
                    else -> MNCallback.safeInvoke(onFinalizeAction, callback.originalError)
                }
            }
            // endregion

            // region FCM [2]
            2 -> {
                // result must be a String; another type throws ClassCastException before the
                // service is called.
                RegistrationIntentService.updateFCMInstallation(result as String, action2, action3)
            }
            // endregion

            // region Default
            else -> {
                val notFoundIds = result as ListData<*>

                when {
                    // An empty list means every mentioned member id was found, so only action2
                    // runs.
                    notFoundIds.isEmpty -> {
                        Timber.d("Member ID(s) mentioned are within the target space. Skipping...")
                        MNCallback.safeInvoke(action2)
                    }
                    else -> {
                        Timber.d("Found ${notFoundIds.size()} member ID(s) that are not in target space!")
                        // action3 receives a new ArrayList of the missing ids. For example, two
                        // unknown ids log a count of 2 and pass both.
                        MNCallback.safeInvoke(action3, ArrayList(notFoundIds.items))
                    }
                }
            }
            // endregion
        }
    }
}
