/*
 * Runs the staged callbacks of the splash and network-name onboarding screens, with branch
 * choosing the stage. Branch 0 runs after boot continues and, unless the flow was rerouted, starts
 * finishing boot with a branch-1 consumer that shares the same startTime. Branch 1 keeps the
 * splash up until at least 2000 ms after startTime, then moves onboarding forward. Any other
 * branch hands name suggestions to the network-name screen no sooner than 1500 ms after startTime.
 * startTime must be on the elapsedRealtime clock for branch 1 and on the server clock for the last
 * branch.
 */
package app.dispatch5

import android.os.SystemClock
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDelayed
import com.syrino.android.app.managers.App
import com.syrino.android.app.time.TimeKeeper
import com.syrino.android.data.json.NameSuggestionData
import com.syrino.android.features.onboarding.external.screens.ExternalNetworkNameFragment
import com.syrino.android.features.onboarding.external.screens.ExternalSplashComposeFragment
import com.syrino.android.ui.fragments.MBFragment
import app.dispatch4.LazyVarFactory
import tasks.DelayedDataCallback
import java.io.Serializable
import timber.log.Timber

class OnboardingConsumer(
    val startTime: Long,
    val fragment: MBFragment,
    val branch: Int
) : MNConsumer<Any?>,
    Serializable {
    override fun acceptThrows(t: Any?) {
        when (branch) {
            0 -> {
                fragment as ExternalSplashComposeFragment
                Timber.Forest.d("Continue Boot Completed...")
                // A true result means control was handed elsewhere, so this branch does nothing
                // more.
                if (t as Boolean) {
                    Timber.Forest.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    Timber.Forest.d("Boot Flow Continuing to Finish Boot...")
                    App.finishBoot(null, OnboardingConsumer(startTime, fragment, 1))
                }
            }
            1 -> {
                fragment as ExternalSplashComposeFragment
                Timber.Forest.d("Finish Boot Completed...")
                if (t as Boolean) {
                    Timber.Forest.d("Boot Flow Rerouted by Application Manager. Handing off Control...")
                } else {
                    // Example: startTime 10000 and a current time of 11200 leave 800 ms to wait; a
                    // current time of 12500 gives -500, so onboarding continues at once.
                    val delayDuration = startTime + 2000 - SystemClock.elapsedRealtime()
                    if (delayDuration <= 0) {
                        Timber.Forest.d("Continuing Onboarding...")
                        fragment.viewModel.strategy.goForward()
                    } else {
                        Timber.Forest.d(
                            "Started delay of ${delayDuration}ms before continuing onboarding."
                        )
                        MNDelayed(delayDuration) { LazyVarFactory(fragment, 5).invoke() }.run()
                    }
                }
            }
            else -> {
                val networkNameFragment = fragment as ExternalNetworkNameFragment
                val data = t as NameSuggestionData
                val timeElapsed = TimeKeeper.getInstance().getServerTimeMillis() - startTime
                // Example: 400 ms elapsed gives a delay of about 1100 ms; the time is read again
                // for the delay, so the delay can be slightly shorter.
                if (timeElapsed < 1500) {
                    networkNameFragment.runWithDelay(
                        1500 - (TimeKeeper.getInstance().getServerTimeMillis() - startTime),
                        DelayedDataCallback(networkNameFragment, data, 22)
                    )
                } else {
                    // Delivery still goes through runWithDelay with zero delay, so both paths run
                    // the same callback.
                    networkNameFragment.runWithDelay(
                        0,
                        DelayedDataCallback(networkNameFragment, data, 22)
                    )
                }
            }
        }
    }
}
