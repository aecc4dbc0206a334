/*
 * Runs up to two Pusher clients, one authorized as the application and one as the signed-in user,
 * and authorizes their private channels in batches through the server. register records a channel,
 * and addToBatch queues it; the first queued request starts a coroutine that runs flushBatch.
 * flushBatch waits for socket ids, then sends one authorize call per pusher. FlushBatchCallback
 * stores each returned authorization and reports the result, and on success the channel
 * subscribes. pendingBatch, pendingPushers and lastBatchTimestamp are shared between these steps,
 * while resume and suspend start and stop a 30-second reconnect check.
 */
package com.syrino.android.app.realtime

import com.google.gson.JsonObject
import com.syrino.android.BuildConfig
import com.syrino.android.app.managers.Config
import com.syrino.android.app.realtime.api.PusherAPI
import com.syrino.android.app.realtime.api.PusherHeaderInterceptor
import com.syrino.android.app.realtime.constants.AuthorizationType
import com.syrino.android.app.realtime.data.PusherAuthorizationResultData
import com.syrino.android.app.useragent.UserAgentUtil
import com.syrino.android.app.utils.AuthUtil
import com.syrino.android.contexts.MBApplication
import com.syrino.android.presenters.utils.Log
import com.syrino.android.presenters.utils.MNHttpLoggingInterceptor
import com.syrino.android.utils.FlipperHelper
import com.pusher.client.Pusher
import com.pusher.client.PusherOptions
import com.pusher.client.connection.ConnectionState
import com.pusher.client.util.HttpAuthorizer
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import app.actions5.ActionDispatcher
import realtime.pusher.ChannelBatchRequest
import realtime.pusher.PusherConnectionListener
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import timber.log.Timber
import java.net.URI
import java.util.Observable
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Realtime
 *
 * This class manages the Pusher connections and the channels of the application (APP) and/or
 * the signed in user (USER).
 *
 */
object Realtime: Observable() {
  /**
   * This path is appended directly to Config.getServerUrl() to form the authorizer endpoint.
   */
  const val PUSHER_AUTH_PATH = "pusher/auth"
  @SuppressWarnings("StaticVariableMayNotBeInitialized")
  private var applicationPusher: Pusher? = null
  private var userPusher: Pusher? = null
  @SuppressWarnings("StaticVariableMayNotBeInitialized")
  private var connectionCheckScheduler: ScheduledThreadPoolExecutor? = null

  /**
   * A value of 0 means no batch is open. addToBatch sets it when a batch opens, and flushBatch
   * resets it.
   */
  internal var lastBatchTimestamp: Long = 0
  private var batchJob: Job? = null
  internal var connectionState = ConnectionState.CONNECTING

  @JvmStatic internal val channelMap = mutableMapOf<String, RealtimeChannel>()
  /**
   * Maps a channel name to the JSON text of its authorization data. FlushBatchCallback fills it,
   * and unregister removes entries.
   */
  @JvmStatic private val channelAuthMap = mutableMapOf<String, String>()

  @SuppressWarnings("MagicNumber")
  private val applicationListener = PusherConnectionListener(AuthorizationType.APPLICATION)
  @SuppressWarnings("MagicNumber")
  private val userListener = PusherConnectionListener(AuthorizationType.USER)
  private val pusherApi: PusherAPI
  private val pendingBatch = mutableListOf<ChannelBatchRequest>()
  /**
   * Records the pusher each pending request came from; flushBatch removes the entries as it sends
   * them.
   */
  private val pendingPushers = mutableMapOf<String, Pusher>()

  init {
    // Every call to the authorization API goes through body-level logging, the Flipper hook and
    // PusherHeaderInterceptor.
    val builder = OkHttpClient.Builder()
      .addNetworkInterceptor(MNHttpLoggingInterceptor(Log.RetrofitLog()).also {
        it.level(HttpLoggingInterceptor.Level.BODY)
      })
    FlipperHelper.addNetworkInterceptor(builder)

    val retrofit = builder
      .addInterceptor(PusherHeaderInterceptor())
      .build()

    val restAdapter = Retrofit.Builder()
      .client(retrofit)
      .baseUrl(Config.getServerUrl())
      .addConverterFactory(GsonConverterFactory.create())
      .build()

    pusherApi = restAdapter.create(PusherAPI::class.java)
  }

  /**
   * Channels are unregistered while the pushers still exist, so each unsubscribe reaches a live
   * client. The keys are copied with toList because unregister removes entries from channelMap
   * during the loop.
   */
  @JvmStatic
  fun clearAndStop() {
    Timber.d("Cleaning Channels and Stopping Pusher...")

    // Clean up channels.
    channelMap.keys.toList().forEach { key ->
      unregister(key)
    }
    channelAuthMap.clear()

    // Clean up background job(s).
    Timber.d("Stopping Pusher Connection Check Scheduler...")
    // Stopping the check first keeps reconnectPushers from reconnecting the pushers that are about
    // to be disconnected.
    connectionCheckScheduler?.shutdownNow()

    // Clean up pushers.
    applicationPusher?.disconnect()
    userPusher?.disconnect()
    // Once these are null, the next getPusher builds fresh clients using whatever authorization is
    // current then.
    applicationPusher = null
    userPusher = null
  }

  /**
   * Each call builds a new client whose authorizer sends the authorization that AuthUtil returns
   * at that moment. The client connects at once, and its listener gets every state change.
   */
  fun createPusher(type: AuthorizationType): Pusher {
    // Creates a pusher that authorizes with the given credentials.
    val newPusher: (String) -> Pusher = { authorization ->
      Pusher(BuildConfig.PUSHER_KEY, PusherOptions().also {
        it.setCluster(BuildConfig.PUSHER_CLUSTER)
        // The socket goes to the configured server's host and port, not to the cluster's outside host,
        // and uses TLS unless that server is plain http.
        val server = URI(Config.getServerUrl())
        it.setHost(server.host)
        // For a server URL with scheme https and port 8443, both socket ports become 8443 and TLS
        // is on. A URL with no explicit port gives -1, which leaves the library's default ports.
        if (server.port != -1) it.setWsPort(server.port).setWssPort(server.port)
        it.setEncrypted(server.scheme != "http")
        it.setAuthorizer(HttpAuthorizer("${Config.getServerUrl()}$PUSHER_AUTH_PATH").apply {
          setHeaders(getHeaders(authorization))
        })
      })
    }
    when(type) {
      AuthorizationType.APPLICATION -> {
        // Create the pusher.
        val pusher = newPusher(AuthUtil.getAppAuth())
        // Connect to it.
        pusher.connect(applicationListener, ConnectionState.ALL)
        return pusher
      }
      AuthorizationType.USER -> {
        // Create the pusher.
        val pusher = newPusher(AuthUtil.getUserAuth())
        // Connect to it.
        pusher.connect(userListener, ConnectionState.ALL)
        return pusher
      }
    }
  }

  /**
   * Creating a pusher also starts its connection, so asking for a channel's pusher may open a
   * socket.
   */
  fun getPusher(type: AuthorizationType): Pusher {
    return when(type) {
      AuthorizationType.APPLICATION -> {
        if (applicationPusher == null) {
          applicationPusher = createPusher(type)
        }
        applicationPusher!!
      }
      AuthorizationType.USER -> {
        if (userPusher == null) {
          userPusher = createPusher(type)
        }
        userPusher!!
      }
    }
  }

  /**
   * Only pushers that exist and are DISCONNECTED are reconnected; a missing pusher is not created,
   * and one that is connecting or connected is left alone.
   */
  fun reconnectPushers() {
    // Connect to it if disconnected.
    if (applicationPusher != null &&
      applicationPusher!!.connection.state == ConnectionState.DISCONNECTED
    ) {
      Timber.d("Reconnecting Application Pusher Listener...")
      applicationPusher!!.connect(applicationListener, ConnectionState.ALL)
    }

    // Connect to it if disconnected.
    if (userPusher != null &&
      userPusher!!.connection.state == ConnectionState.DISCONNECTED
    ) {
      Timber.d("Reconnecting User Pusher Listener...")
      userPusher!!.connect(userListener, ConnectionState.ALL)
    }
  }

  @JvmStatic
  fun getChannel(channelName: String): RealtimeChannel? {
    return channelMap[channelName]
  }

  @JvmStatic
  fun getHeaders(authorization: String): Map<String, String> {
    return hashMapOf(
      "Authorization" to authorization,
      "Accept" to "application/json",
      "User-Agent" to UserAgentUtil.USER_AGENT_REST
    )
  }

  @JvmStatic
  fun isChannelRegistered(channelName: String): Boolean {
    return channelMap.containsKey(channelName)
  }

  /**
   * Registers the channel and schedules it to be authorized in the current batch.
   */
  @JvmStatic
  fun register(channel: RealtimeChannel) {
    // Duplicates are detected by channel name only. The callback subscribes only after successful
    // authorization, and the batching runs in a coroutine, so register returns before anything is
    // authorized.
    val channelName = channel.channelName

    if(channelMap.containsKey(channelName)) {
      Timber.w("Duplicate Registration: ${channel.channelName}")
      return
    }

    Timber.d("Registering Channel: ${channel.channelName}")
    channelMap[channel.channelName] = channel

    val callback: (Pusher, Boolean) -> Unit = { pusher, authorized ->
      if (authorized) {
        channel.subscribe(pusher)
      }
    }
    val pusher = getPusher(channel.authType)

    // Schedule the channel to be added to the current batch.
    MBApplication.scope.launch { addToBatch(pusher, channel, callback) }
  }

  internal suspend fun addToBatch(pusher: Pusher, channel: RealtimeChannel, callback: (Pusher, Boolean) -> Unit) {
    // The socket id is read only for the log and may still be null while the connection opens.
    val socketId = pusher.connection.socketId
    pendingBatch.add(ChannelBatchRequest(channel.channelName, ActionDispatcher(callback, pusher, 10)))
    pendingPushers[channel.channelName] = pusher
    Timber.d("Authorizing channel ${channel.channelName} with socketId $socketId, last batch timestamp: $lastBatchTimestamp")

    // The first request of a batch starts the job that flushes it.
    if (lastBatchTimestamp <= 0L) {
      lastBatchTimestamp = System.currentTimeMillis()
      // This snapshot holds only the requests present when the batch opened, and those are the
      // ones failed if the job ends with an exception or is cancelled.
      val batch = pendingBatch.toList()
      val job = MBApplication.scope.launch {
        yield()
        flushBatch(pusher)
      }
      job.invokeOnCompletion { cause ->
        if (cause != null) {
          batch.forEach { request -> request.callback.invoke(false) }
        }
      }
      batchJob = job
    }
  }

  /**
   * The flush retries itself in a new yielded coroutine until the given pusher and the pusher of
   * every pending request have socket ids. It then takes all pending requests and resets the
   * timestamp, so the next addToBatch opens a new batch.
   */
  internal fun flushBatch(pusher: Pusher) {
    // The channels can only be authorized once their connections have socket ids.
    if (pusher.connection.socketId == null ||
      pendingBatch.any { (pendingPushers[it.channelName] ?: pusher).connection.socketId == null }
    ) {
      Timber.d("Socket ID is null, waiting to flush batch...")
      MBApplication.scope.launch {
        yield()
        flushBatch(pusher)
      }
      return
    }

    Timber.d("Flushing batch of ${pendingBatch.size} channels: [${pendingBatch.joinToString { it.channelName }}]")
    val batch = pendingBatch.toList()
    pendingBatch.clear()
    Timber.d("Resetting timestamp()")
    lastBatchTimestamp = 0L

    // The channels of each pusher in the batch are authorized in one call, using that pusher's socket id.
    batch.groupBy { pendingPushers.remove(it.channelName) ?: pusher }.forEach { (owner, requests) ->
      val channelNames = requests.map { it.channelName }.toTypedArray()
      pusherApi.authorize(channelNames, owner.connection.socketId).enqueue(FlushBatchCallback(requests))
    }
  }

  /**
   * Reconnects at once, then replaces any running check with a single new one. An initial delay of
   * 0 runs reconnectPushers again right away on the scheduler thread, and then 30 seconds after
   * each run ends.
   */
  @JvmStatic
  fun resume() {
    Timber.d("Resuming Pusher...")

    // Reconnect disconnected pushers.
    reconnectPushers()

    Timber.d("Starting Pusher Connection Check Scheduler...")
    connectionCheckScheduler?.shutdownNow()
    connectionCheckScheduler = ScheduledThreadPoolExecutor(1).apply {
      @SuppressWarnings("MagicNumber")
      val checkRate = 30L
      @SuppressWarnings("MagicNumber")
      val checkRateUnit = TimeUnit.SECONDS

      // Schedule connection check.
      scheduleWithFixedDelay({ reconnectPushers() }, 0, checkRate, checkRateUnit)
    }
  }

  /**
   * The pushers are disconnected but kept, together with channelMap, so resume reconnects the same
   * instances.
   */
  @JvmStatic
  fun suspend() {
    Timber.d("Suspending Pusher...")

    Timber.d("Stopping Pusher Connection Check Scheduler...")
    connectionCheckScheduler?.shutdownNow()

    applicationPusher?.disconnect()
    userPusher?.disconnect()
  }

  /**
   * @param channelName Channel name to unregister
   * @return True if channel was found and unregistered successfully.
   */
  @JvmStatic
  fun unregister(channelName: String): Boolean {
    // This returns false for an unknown name and leaves the maps as they were.
    Timber.d("Unregistering Channel: $channelName")

    if (!channelMap.containsKey(channelName)) {
      Timber.w("...channel ($channelName) was not registered!")
      return false
    }

    val channel = channelMap[channelName]
    if (channel != null) {
      val pusher: Pusher? = getPusher(channel.authType)
      pusher?.unsubscribe(channel.channelName)
    }

    channelMap.remove(channelName)
    // Removing the cached authorization means a later register of the same name is authorized
    // again.
    channelAuthMap.remove(channelName)
    return true
  }

  fun getChannelAuth(channelName: String): String? {
    return channelAuthMap[channelName]
  }

  /**
   * This reads the user pusher only, and returns null if that pusher doesn't exist or has no
   * socket id yet.
   */
  fun getSocketId(): String? {
    return userPusher?.connection?.socketId
  }

  /**
   * Invokes each request's callback once. It passes false on a network failure, a non-2xx status,
   * a null body, a missing entry or data that is not a JSON object, and true otherwise.
   */
  private class FlushBatchCallback(private val requests: List<ChannelBatchRequest>) : Callback<Map<String, PusherAuthorizationResultData?>?> {

    override fun onFailure(call: Call<Map<String, PusherAuthorizationResultData?>?>, t: Throwable) {
      Timber.e(t, "Failed to authorize channels: ${t.message}")

      requests.forEach { request ->
        request.callback.invoke(false)
      }
    }

    override fun onResponse(call: Call<Map<String, PusherAuthorizationResultData?>?>, response: Response<Map<String, PusherAuthorizationResultData?>?>) {
      if(!response.isSuccessful) {
        // Reading errorBody consumes it, so it can be logged only once.
        Timber.e("Failed to authorize channels (HTTP ${response.code()}): ${response.errorBody()?.string()}")

        requests.forEach { request ->
          request.callback.invoke(false)
        }
        return
      }

      val body = response.body()
      if(body == null) {
        Timber.e("Failed to authorize channels, response was null")
        requests.forEach { request ->
          request.callback.invoke(false)
        }
        return
      }

      // Iterate over the results and mark each request to reflect them.
      requests.forEach { request ->
        val channelName = request.channelName
        val callback = request.callback

        val result = body[channelName]
        if(result != null) {
          val data = result.data
          if(data is JsonObject) {
            Timber.d("Channel $channelName was authorized")
            // The authorization is stored before the callback runs, so getChannelAuth already
            // returns it when the subscribe in register's callback runs.
            channelAuthMap[channelName] = data.toString()
            callback.invoke(true)
          } else {
            Timber.e("Failed to authorize channel ${channelName}, response is ${result.data}")
            callback.invoke(false)
          }
        } else {
          Timber.e("Failed to authorize channel ${channelName}, response not found")
          callback.invoke(false)
        }
      }
    }

  }

}
