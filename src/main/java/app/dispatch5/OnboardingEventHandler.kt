/*
 * Serializable consumer whose integer kind picks one onboarding reaction: starting a strategy,
 * showing or logging an error, or storing fetched indicators, the current space or a session
 * state. Each branch casts the argument o to the type it expects. Error kinds expect a
 * CommandError, and other branches expect a Boolean, String, ListData or Space, so any other type
 * throws ClassCastException. Kinds with empty branches, and any kind outside the listed ones,
 * accept the value and do nothing.
 */
package app.dispatch5

import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.spaces.Spaces
import com.syrino.android.app.models.spaces.api.Space
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.features.indicators.api.IndicatorsRepository
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingScreen
import com.syrino.android.features.onboarding.external.models.constants.ExternalOnboardingStrategy
import com.syrino.android.features.onboarding.external.screens.ExternalShareLocationFragmentModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.screens.ErrorFragment
import com.syrino.android.ui.utils.DialogUtil

import java.io.Serializable

import kotlinx.coroutines.flow.update

import timber.log.Timber

class OnboardingEventHandler(val kind: Int) : MNConsumer<Any?>, Serializable {

    /**
     * Builds the kind 5 handler, which handles the location-update error; the model argument is
     * not kept.
     */
    constructor(model: ExternalShareLocationFragmentModel) : this(5)

    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when (kind) {
            0 -> {
                ExternalOnboarding.navigator.beginStrategy(
                    ExternalOnboardingStrategy.LAUNCH_MULTI_TENANT,
                    ExternalOnboardingScreen.NETWORK_SEARCH
                )
            }
            1 -> {
                DialogUtil.showError(o as CommandError)
            }
            2 -> {
                // The direct-join flag is set before advancing, so it is already in place when the
                // current strategy moves forward.
                ExternalOnboarding.userCredentials.directJoin = true

                ExternalOnboarding.navigator.currentStrategy.goForward()
            }
            3 -> {
                // The cast binds before the string concatenation, so o must be a Boolean; the
                // loading dialog is closed after logging.
                Timber.d("Sign Out Success: " + o as Boolean)
                LoadingDialog.close()
            }
            4 -> {
                Timber.d("... Post SSO authentication Direct Join failed!")
                DialogUtil.showError(o as CommandError)
            }
            5 -> {
                Timber.e("Update User Location Error: %s", (o as CommandError).message);
                DialogUtil.showError(R.string.onboarding_error)
            }
            6 -> {
            }
            7 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            8 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_UP)
            }
            9 -> {
            }
            10 -> {
            }
            11 -> {
            }
            12 -> {
            }
            13 -> {
                // A blank message, including one made only of whitespace, falls back to the
                // default error string. Global loading dialogs are closed before the error screen
                // is shown with relaunch as its resolution.
                val message = o as String
                AppUtil.closeGlobalLoadingDialogs()
                FragmentNavigator.showFragment(
                    ErrorFragment.create(
                        if (message.isNotBlank()) MNString.fromString(message) else MNString.fromStringRes(R.string.onboarding_error_default),
                        ErrorFragment.ResolutionAction.RELAUNCH
                    ))

            }
            14 -> {
            }
            15 -> {
            }
            16 -> {
                // The CommandError is held as a Throwable, and only its message is logged, not the
                // stack trace.
                val error: Throwable = o as CommandError
                Timber.e("Failed to fetch Network Switcher Indicators: ${error.message}")
            }
            17 -> {
                @Suppress("UNCHECKED_CAST")
                val indicators = o as ListData<Nothing>
                IndicatorsRepository.setNetworkSwitcherIndicators(indicators.items)
            }
            18 -> {
                AppSession.currentState = 11
            }
            19 -> run {
                Timber.e(o as CommandError);
            }
            20 -> {
                ExternalOnboarding.navigator.beginStrategy(ExternalOnboardingStrategy.NETWORK_SIGN_IN)

            }
            21 -> {
                Timber.w("Failed to fetch indicators!")
            }
            22 -> {
                val space = o as Space
                // update replaces the state flow's value with the space, whatever it held before.
                Spaces.currentSpaceState.update { space }
            }
            23 -> {
            }
            24 -> {
            }
            25 -> {
            }
            26 -> {
            }
            27 -> {
            }
            28 -> {
            }
            else -> {
            }
        }
    }
}
