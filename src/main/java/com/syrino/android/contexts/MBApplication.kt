package com.syrino.android.contexts

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import coil.ImageLoader
import coil.decode.GifDecoder
import coil.decode.ImageDecoderDecoder
import coil.decode.SvgDecoder
import io.intercom.android.sdk.Intercom
import com.syrino.android.app.events.EventBus
import com.syrino.android.app.managers.AppConfig
import com.syrino.android.app.navigation.NavigationBus
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import timber.log.Timber

/**
 * The application: holds the process-wide context, the main activity, the coroutine scope and the
 * event and navigation buses, tracks which activity is in the foreground, and routes exceptions
 * that callbacks catch to the uncaught-exception handler.
 */
class MBApplication : Application(), Application.ActivityLifecycleCallbacks {

    private var startedActivities = 0

    override fun onCreate() {
        super.onCreate()
        instance = this

        // The app's tree keeps every line for the bug reporter's logs (and prints them in debug builds).
        if (Timber.treeCount == 0) {
            Timber.plant(com.syrino.android.presenters.utils.Log.MNDebugTree())
        }

        // Exceptions that callbacks catch are handed to whichever handler the process had.
        defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

        registerActivityLifecycleCallbacks(this)
        Timber.d("Application created")
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        current = activity
    }

    override fun onActivityStarted(activity: Activity) {
        startedActivities++
        current = activity
    }

    override fun onActivityResumed(activity: Activity) {
        current = activity
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) {
        startedActivities = (startedActivities - 1).coerceAtLeast(0)
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) {
        if (current === activity) current = null
        if (activeMainActivity === activity) activeMainActivity = null
    }

    companion object {
        private var instance: MBApplication? = null
        private var activeMainActivity: MainActivity? = null
        private var defaultExceptionHandler: Thread.UncaughtExceptionHandler? = null
        private var intercomInitialized = false

        /**
         * The activity most recently created, started or resumed; null once it is destroyed.
         */
        @JvmStatic
        var current: Activity? = null
            private set

        /**
         * True while at least one activity of the app is started (visible).
         */
        @JvmStatic
        val isForeground: Boolean
            get() = instance?.startedActivities?.let { it > 0 } ?: false

        @get:JvmName("contextProperty")
        val context: Context
            get() = instance ?: throw IllegalStateException("MBApplication has not been created")

        @JvmStatic
        fun getContext(): Context = context

        @get:JvmName("applicationContextProperty")
        val applicationContext: Context
            get() = context.applicationContext

        /**
         * The activity that hosts the app's screens: MainActivity, or an activity derived from it
         * while that one is showing.
         */
        @get:JvmName("mainActivityProperty")
        @set:JvmName("mainActivityPropertySet")
        var mainActivity: MainActivity
            get() = activeMainActivity
                ?: throw UninitializedPropertyAccessException("MBApplication.mainActivity has not been set")
            set(value) {
                activeMainActivity = value
            }

        @JvmStatic
        fun getMainActivity(): MainActivity = mainActivity

        @JvmStatic
        fun setMainActivity(activity: MainActivity) {
            mainActivity = activity
        }

        @JvmStatic
        fun isMainActivityInitialized(): Boolean = activeMainActivity != null

        /**
         * The Google Analytics tracker of the app's property; null while no property is set up,
         * in which case nothing is sent to it.
         */
        @JvmStatic
        var tracker: com.google.android.gms.analytics.Tracker? = null

        /** The tracker of a network's own Google Analytics property, when one is set up. */
        @JvmStatic
        var customTracker: com.google.android.gms.analytics.Tracker? = null

        @get:JvmName("scopeProperty")
        val scope: CoroutineScope by lazy { MainScope() }

        @JvmStatic
        fun getScope(): CoroutineScope = scope

        @get:JvmName("eventBusProperty")
        val eventBus: EventBus by lazy { EventBus() }

        @JvmStatic
        fun getEventBus(): EventBus = eventBus

        @get:JvmName("navigationBusProperty")
        val navigationBus: NavigationBus by lazy { NavigationBus() }

        @JvmStatic
        fun getNavigationBus(): NavigationBus = navigationBus

        /**
         * Image loader shared by the app: animated images and SVGs decode too. Hardware bitmaps
         * are used only while the bug reporter (which captures the screen) is off.
         */
        @JvmStatic
        val imageLoader: ImageLoader by lazy {
            ImageLoader.Builder(context)
                .allowHardware(!AppConfig.enableBugReporter)
                .components {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                        add(ImageDecoderDecoder.Factory())
                    } else {
                        add(GifDecoder.Factory())
                    }
                    add(SvgDecoder.Factory())
                }
                .build()
        }

        /**
         * Sets up the support messenger with the keys of the app configuration, once; its client
         * can be used afterwards.
         */
        @JvmStatic
        fun initializeIntercom() {
            if (intercomInitialized) return
            val application = instance ?: return
            Intercom.initialize(application, AppConfig.intercomApiKey, AppConfig.intercomAppId)
            intercomInitialized = true
        }

        /**
         * Hands an exception that a callback caught to the process's uncaught-exception handler,
         * as if it had not been caught.
         */
        @JvmStatic
        fun handleUncaughtException(thread: Thread, throwable: Throwable) {
            Timber.e(throwable, "Uncaught exception on ${thread.name}")
            (defaultExceptionHandler ?: Thread.getDefaultUncaughtExceptionHandler())
                ?.uncaughtException(thread, throwable)
        }

        /**
         * Opens a deep link that arrived from outside (an attribution link): the main activity
         * receives it as a new intent and resolves it like any other link.
         */
        @JvmStatic
        fun navigateTo(deepLink: String) {
            val activity = activeMainActivity ?: return
            activity.startActivity(
                Intent(Intent.ACTION_VIEW, Uri.parse(deepLink), activity, activity.javaClass)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            )
        }
    }
}
