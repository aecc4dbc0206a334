package com.syrino.android.app.network

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.auth.ResolutionErrorConsumer
import app.dispatch2.MultiCallback
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.app.models.spaces.api.SolmeBex
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.data.constants.ErrorCode
import com.syrino.android.data.result.SimpleResult
import com.syrino.android.presenters.utils.JsonConverter
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.MNHttpLoggingInterceptor
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.utils.FlipperHelper
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.suspendCancellableCoroutine
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.ResponseBody
import okhttp3.ResponseBody.Companion.toResponseBody
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import java.io.IOException
import java.lang.reflect.Type
import kotlin.coroutines.resume

/**
 * Runs the app's requests: builds the Retrofit [CommandService] against the server, runs a
 * [Command]'s source off the main thread, hands its result to the success callback on the main
 * thread, and turns failures into [CommandError]s (retrying once where the command asks).
 */
object CommandExecutor {

    /** An answer without a body (204, or an empty 200); the success callback gets an empty value. */
    class NoContentException : IOException("The response has no content")

    /** The service on [Config.getServerUrl], made on first use. */
    @JvmStatic
    val commandService: CommandService by lazy { createService(Config.getServerUrl(), false) }

    /**
     * A service on another [baseUrl]; an [isExternal] one does not send the app's authorization or
     * headers to it.
     */
    @JvmStatic
    fun getDynamicCommandService(baseUrl: String, isExternal: Boolean): CommandService =
        createService(if (baseUrl.endsWith("/")) baseUrl else "$baseUrl/", isExternal)

    /**
     * Subscribes to the command's source (its retry source once it has retried), delivering on
     * the main thread. The work is dropped when [handler]'s lifecycle ends.
     */
    @JvmStatic
    fun <T> asyncExecute(
        handler: SubscriptionHandler,
        command: Command<T>,
        onSuccess: MNConsumer<T>,
        onError: MNConsumer<CommandError>
    ): Disposable {
        val source: Observable<T> =
            if (command.retryCount > 0 && command.retrySource != null) command.retrySource else command.source
        // An answer without a value is an empty success.
        val disposable = source
            .switchIfEmpty(Observable.error(NoContentException()))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { value ->
                    command.active = false
                    onSuccess.accept(value)
                },
                MultiCallback(14, command, onSuccess, onError, handler)
            )
        disposeWithLifecycle(handler, disposable)
        return disposable
    }

    /**
     * Gives a translated failure to [onFailure], or runs the command again when it was sent to
     * retry on this status and has retries left.
     */
    @JvmStatic
    fun <T> dispatchError(
        error: CommandError,
        handler: SubscriptionHandler,
        command: Command<T>,
        onSuccess: MNConsumer<in T>,
        onFailure: MNConsumer<in CommandError>
    ) {
        if (command.shouldRetry(error.status)) {
            command.markRetry()
            @Suppress("UNCHECKED_CAST")
            command.disposable = asyncExecute(
                handler,
                command,
                onSuccess as MNConsumer<T>,
                onFailure as MNConsumer<CommandError>
            )
            return
        }
        command.active = false
        // A space whose subscription lapsed (402 naming the space): the space is fetched and the
        // user refreshed (MultiCallback 7), then its expired-subscription popup shows instead of
        // the error; the error is passed on only if one of those fetches fails.
        if (error.isCode(ErrorCode.PAYMENT_REQUIRED) && error.hasOriginatingSpaceId() && !error.isOriginatingSpaceCurrentNetwork) {
            @Suppress("UNCHECKED_CAST")
            val onError = onFailure as MNConsumer<Any?>
            SolmeBex.refresh(handler, error.originatingSpaceId, null, null,
                MultiCallback(handler, error, MNAction { }, onError), ResolutionErrorConsumer(onError, error, 1))
            return
        }
        onFailure.accept(error)
    }

    /**
     * Runs [source] as a command from a coroutine and suspends until its result: the value, or
     * the translated [CommandError].
     */
    suspend fun <T : Any> await(source: Observable<T>): SimpleResult<T, CommandError> =
        suspendCancellableCoroutine { continuation ->
            val command = Command<T>()
            command.send(
                null,
                source,
                MNConsumer<T> { continuation.resume(SimpleResult.Success(it)) },
                MNConsumer<CommandError> { continuation.resume(SimpleResult.Failure(it)) }
            )
            continuation.invokeOnCancellation { command.cancel() }
        }

    private fun disposeWithLifecycle(owner: LifecycleOwner, disposable: Disposable) {
        AndroidSchedulers.mainThread().scheduleDirect {
            val lifecycle = owner.lifecycle
            if (lifecycle.currentState == Lifecycle.State.DESTROYED) {
                disposable.dispose()
                return@scheduleDirect
            }
            lifecycle.addObserver(object : LifecycleEventObserver {
                override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        disposable.dispose()
                        source.lifecycle.removeObserver(this)
                    }
                }
            })
        }
    }

    private fun createService(baseUrl: String, isExternal: Boolean): CommandService {
        val builder = OkHttpClient.Builder()
        if (!isExternal) {
            builder.addInterceptor(AppHeaderInterceptor())
        }
        builder.addNetworkInterceptor(MNHttpLoggingInterceptor(Log.RetrofitLog()).also {
            it.level(HttpLoggingInterceptor.Level.BODY)
        })
        FlipperHelper.addNetworkInterceptor(builder)

        return Retrofit.Builder()
            .client(builder.build())
            .baseUrl(baseUrl)
            .addConverterFactory(NoContentConverterFactory())
            .addConverterFactory(GsonConverterFactory.create(JsonConverter.sGson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(CommandService::class.java)
    }

    /**
     * Adds the app's headers; a request that names its own Authorization (a token being checked
     * or a sign-out of another network) keeps it.
     */
    private class AppHeaderInterceptor : Interceptor {
        override fun intercept(chain: Interceptor.Chain): okhttp3.Response {
            val request = chain.request()
            val builder = request.newBuilder()
                .header("Accept", "application/json")
                .header("User-Agent", UserAgentUtil.USER_AGENT_REST)
            if (request.header("Authorization") == null) {
                // Without a user token for the network (signed out), the app token.
                builder.header(
                    "Authorization",
                    if (AppSession.hasIntermediateNetwork) AuthUtil.getActiveAuthWithFallback() else AuthUtil.getUserAuthWithFallback()
                )
            }
            val response = chain.proceed(builder.build())
            // Retrofit hands a 204's missing body on as null, which RxJava refuses: as an empty 200
            // it takes the converter's no-content path instead.
            return if (response.code == 204) response.newBuilder().code(200).body(ByteArray(0).toResponseBody(null)).build() else response
        }
    }

    /** Answers an empty body with [NoContentException] instead of a parse failure. */
    private class NoContentConverterFactory : Converter.Factory() {
        override fun responseBodyConverter(
            type: Type,
            annotations: Array<out Annotation>,
            retrofit: Retrofit
        ): Converter<ResponseBody, *> {
            val delegate = retrofit.nextResponseBodyConverter<Any?>(this, type, annotations)
            return Converter<ResponseBody, Any?> { body ->
                if (body.contentLength() == 0L) {
                    body.close()
                    throw NoContentException()
                }
                delegate.convert(body)
            }
        }
    }
}
