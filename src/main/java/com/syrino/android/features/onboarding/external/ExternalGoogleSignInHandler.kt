/*
 * Runs Google sign-in that asks for a server auth code and the user's email, and reports the
 * outcome to a success consumer and an error consumer. The client id and the sign-in client are
 * each built once, lazily, on first use.
 */
package com.syrino.android.features.onboarding.external

import callbacks.CheckboxSelectionCallback
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import com.syrino.android.extensions.resolveString

object ExternalGoogleSignInHandler {

  internal val webClientId: String by lazy {
    MBApplication.context.resolveString(R.string.google_web_client_id)
  }

  /**
   * True only when the resolved client id has at least one character.
   */
  val isGoogleSignInSupported: Boolean get() = webClientId.isNotEmpty()

  private val signInClient: GoogleSignInClient by lazy {
    val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
      .requestServerAuthCode(webClientId)
      .requestEmail()
      .build()
    GoogleSignIn.getClient(MBApplication.context, gso)
  }

  fun startSignIn(onSuccess: MNConsumer<String>, onError: MNConsumer<CommandError>) {
    // Signs the client out first so the sign-in intent does not quietly reuse the account from an
    // earlier sign-in.
    signInClient.signOut()

    val mainActivity = MBApplication.mainActivity
    val signInIntent = signInClient.signInIntent
    val resultHandler = CheckboxSelectionCallback(onError, onSuccess, 2)

    // The main activity launches the intent and hands its result to resultHandler, which holds
    // both consumers.
    mainActivity.startActivityForFragmentResult(signInIntent, resultHandler)
  }
}
