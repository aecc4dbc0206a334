/*
 * Implements a no-argument function whose result depends on the selector given at construction.
 * Some selectors rebuild values that ExternalGoogleSignInHandler also builds. Others trigger
 * navigation, one returns a list of raw resource ids, and every other selector, including any not
 * listed, returns Unit with no effect.
 */
package com.syrino.android.features.onboarding.external

import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.syrino.android.R
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString
import com.syrino.android.features.settings.fragments.SettingsRootFragment

// Shared lambda bodies, picked by the selector.
class OnboardingLambdaDispatcher(val selector: Int) : () -> Any? {
  override fun invoke(): Any? = when (selector) {
    // Same string as ExternalGoogleSignInHandler.webClientId, but resolved again on each call
    // instead of cached.
    0  -> MBApplication.context.resolveString(R.string.google_web_client_id)
    // Builds a new sign-in client on every call, with the same options as the handler's lazy
    // signInClient.
    1  -> GoogleSignIn.getClient(
      MBApplication.context,
      GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestServerAuthCode(ExternalGoogleSignInHandler.webClientId)
        .requestEmail()
        .build()
    )
    2  -> {
      // Selectors 2, 3 and 5 all pass a back press to the navigator and return Unit.
      FragmentNavigator.handleBackPressed()
      Unit
    }
    3  -> {
      FragmentNavigator.handleBackPressed()
      Unit
    }
    4  -> Unit
    5  -> {
      FragmentNavigator.handleBackPressed()
      Unit
    }
    6  -> Unit
    7  -> Unit
    8  -> Unit
    9  -> Unit
    10 -> Unit
    11 -> Unit
    12 -> Unit
    13 -> Unit
    14 -> Unit
    15 -> Unit
    16 -> Unit
    17 -> Unit
    18 -> Unit
    19 -> Unit
    20 -> Unit
    21 -> Unit
    22 -> Unit
    23 -> Unit
    24 -> Unit
    25 -> Unit
    26 -> Unit
    27 -> {
      // Shows the settings root screen, then returns Unit.
      SettingsRootFragment().show()
      Unit
    }
    // The ids keep their written order, not numeric order: asset 01, then 09 through 16, then 02
    // through 08.
    28 -> listOf(
      R.raw.onboarding_asset_01, R.raw.onboarding_asset_09,
      R.raw.onboarding_asset_10, R.raw.onboarding_asset_11,
      R.raw.onboarding_asset_12, R.raw.onboarding_asset_13,
      R.raw.onboarding_asset_14, R.raw.onboarding_asset_15,
      R.raw.onboarding_asset_16, R.raw.onboarding_asset_02,
      R.raw.onboarding_asset_03, R.raw.onboarding_asset_04,
      R.raw.onboarding_asset_05, R.raw.onboarding_asset_06,
      R.raw.onboarding_asset_07, R.raw.onboarding_asset_08)
    else -> Unit
  }
}
