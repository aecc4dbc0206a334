/*
 * Takes a verification code as the first of three untyped arguments, writes this function's email
 * and that code onto the current user, and commits the change. One adapter built from onComplete
 * receives the commit's outcome, and it is handed both to the DeferredActionRunner and to the
 * SwitchConsumer that also holds the user.
 */
package app.dispatch6

import app.callbacks2.CallbackAdapter
import app.callbacks4.SwitchConsumer
import app.dispatch5.DeferredActionRunner
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.data.models.User
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.features.emailverification.models.EmailUpdateViewModel

/**
 * Function that commits the new email and its verification code to the current user.
 */
class EmailCodeCommitFunction(
    viewModel: EmailUpdateViewModel,
    val email: String,
    val onComplete: (result: SimpleResult<*, *>) -> Unit
) : Function3<Any, Any, Any, Any> {
    /**
     * Each argument is cast, so a non-String code, or a second or third argument of another
     * callback type, throws ClassCastException before the user is touched.
     */
    override fun invoke(code: Any, p2: Any, p3: Any): Any {
        return (code as String).let { verificationCode ->
            verificationCode.let { storedCode ->
                (p2 as MNAction).let { onSuccess ->
                    (p3 as MNConsumer<*>).let { onError ->
                        @Suppress("UNCHECKED_CAST")
                        val callback = CallbackAdapter(onComplete as (Any?) -> Any?, 3)
                        val currentUser = User.current()
                        currentUser.email = email
                        currentUser.emailVerificationCode = storedCode
                        // Both fields are set on the in-memory user before the commit is started.
                        currentUser.commitChanges(
                            FragmentNavigator.subscriptionHandler,
                            DeferredActionRunner(callback, 9),
                            SwitchConsumer(currentUser, callback, 21)
                        )
                        // The outcome reaches the caller only through onComplete; the return value
                        // is Unit.
                        return Unit
                    }
                }
            }
        }
    }
}
