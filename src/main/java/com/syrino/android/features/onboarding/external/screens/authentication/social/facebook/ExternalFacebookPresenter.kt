package com.syrino.android.features.onboarding.external.screens.authentication.social.facebook

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.MBApplication
import io.reactivex.Single

/**
 * Signs the user in with Facebook (the Facebook SDK's login, on the main activity) and emits the
 * access token; a cancelled login or a Facebook error ends in a CommandError.
 */
object ExternalFacebookPresenter {

    private val permissions = listOf("email", "public_profile")

    @JvmStatic
    fun authenticate(): Single<AccessToken> = Single.create { emitter ->
        val callbackManager = CallbackManager.Factory.create()
        val loginManager = LoginManager.getInstance()
        loginManager.registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                loginManager.unregisterCallback(callbackManager)
                emitter.onSuccess(result.accessToken)
            }

            override fun onCancel() {
                loginManager.unregisterCallback(callbackManager)
                emitter.onError(CommandError.canceledOperation())
            }

            override fun onError(error: FacebookException) {
                loginManager.unregisterCallback(callbackManager)
                emitter.onError(error)
            }
        })
        loginManager.logIn(MBApplication.mainActivity, callbackManager, permissions)
    }.onErrorResumeNext { error: Throwable ->
        // The app's callers take CommandErrors: a Facebook failure (such as an SDK that isn't set
        // up, with no Facebook app id) shows as the app's own error.
        Single.error<AccessToken>(error as? CommandError ?: CommandError.genericError())
    }
}
