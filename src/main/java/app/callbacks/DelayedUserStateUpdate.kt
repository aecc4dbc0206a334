/*
 * Waits four seconds, then replaces the model's user state with a copy of the given state.
 */
package app.callbacks

import com.syrino.android.features.profile.models.UserState
import com.syrino.android.features.profile.viewmodels.ProfileEditFragmentModel

import kotlinx.coroutines.delay

internal suspend fun DelayedUserStateUpdate(
    fragmentModel: ProfileEditFragmentModel,
    userState: UserState.Success
) {
    // The delay suspends without blocking the thread. If the coroutine is cancelled during the
    // wait, the state is never written.
    delay(4000L)
    // Clears the fifth property of the state; every other property is kept.
    fragmentModel.userState = userState.copy(
        userState.component1(),
        userState.component2(),
        userState.component3(),
        userState.component4(),
        null,
        userState.component6(),
        userState.component7()
    )
}
