package com.syrino.android.contexts

import com.syrino.android.data.models.MarketingInfo
import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.net.Uri
import android.os.Bundle
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.IdRes
import androidx.appcompat.app.AppCompatActivity
import androidx.drawerlayout.widget.DrawerLayout
import com.syrino.android.R
import com.google.android.gms.common.api.GoogleApiClient
import com.google.android.gms.location.LocationServices
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNBiConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.OnDialogDismissListener
import com.syrino.android.app.managers.App
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.deeplink.LaunchManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.contexts.services.RegistrationIntentService
import com.syrino.android.data.constants.FragmentAnimation
import com.syrino.android.features.drawer.pages.SwitcherPageFragment
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.fragments.constants.ScreenContext
import app.navigation.action.ShowFragmentAction

/**
 * The launcher activity and host of the app's screens: a fragment container
 * (R.id.activity_fragment_container) inside a drawer. On a cold start it begins the boot
 * ([App.launch]), which shows the onboarding entry and then the main screen for a signed-in user.
 */
open class MainActivity : AppCompatActivity(), SubscriptionHandler {

    private lateinit var drawerLayout: DrawerLayout
    private var pendingFragmentResult: MNBiConsumer<Any?, Any?>? = null
    private val fragmentResultLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result: ActivityResult ->
            val handler = pendingFragmentResult
            pendingFragmentResult = null
            handler?.accept(result.resultCode, result.data)
        }

    private var pendingImagePick: ((Uri?) -> Unit)? = null
    private val imagePickLauncher: ActivityResultLauncher<PickVisualMediaRequest> =
        registerForActivityResult(ActivityResultContracts.PickVisualMedia()) { uri: Uri? ->
            val onPicked = pendingImagePick
            pendingImagePick = null
            onPicked?.invoke(uri)
        }

    private var pendingFcmCallbacks: Pair<MNAction?, MNConsumer<Any?>?>? = null
    private val notificationPermissionLauncher: ActivityResultLauncher<String> =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted: Boolean ->
            val (onSuccess, onError) = pendingFcmCallbacks ?: (null to null)
            pendingFcmCallbacks = null
            if (granted) {
                startPushRegistration()
                MNCallback.safeInvoke(onSuccess)
            } else {
                MNCallback.safeInvoke(onError, CommandError.canceledOperation())
            }
        }

    /**
     * The Play services client used to read the device's last location; null until
     * [initializeGoogleApiClient].
     */
    var googleApiClient: GoogleApiClient? = null
        private set

    /**
     * True between onResume and onPause.
     */
    var isActive: Boolean = false
        private set

    /**
     * Whether realtime updates run while this activity shows.
     */
    open val hasRealtime: Boolean
        get() = true

    open val screenContext: ScreenContext
        get() = ScreenContext.NONE

    val isDrawerOpen: Boolean
        get() = ::drawerLayout.isInitialized && drawerLayout.isDrawerOpen(Gravity.START)

    override fun getViewContext(): Context = this

    override fun isViewAvailable(): Boolean = !isFinishing && !isDestroyed

    final override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        onCreateImplementation(savedInstanceState)
    }

    /**
     * Builds the activity's views. The main activity hosts the fragment container in a drawer
     * and starts the app when it is not restoring a previous state.
     */
    protected open fun onCreateImplementation(savedInstanceState: Bundle?) {
        MBApplication.setMainActivity(this)
        // The UTM history that sign-ups send is read from the preferences, which open through this activity.
        MarketingInfo.getInstance().initialize()
        setContentView(createContentView())

        initializeGoogleApiClient()
        if (savedInstanceState == null) {
            FragmentNavigator.initialize(supportFragmentManager)
            App.launch()
        }
        LaunchManager.tryHandlingIntent(this, intent)
    }

    private fun createContentView(): DrawerLayout {
        drawerLayout = DrawerLayout(this).apply {
            id = R.id.main_drawer_layout
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        drawerLayout.addView(
            FrameLayout(this).apply { id = R.id.activity_fragment_container },
            DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        )
        drawerLayout.addView(
            FrameLayout(this).apply { id = R.id.main_drawer_container },
            DrawerLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, Gravity.START)
        )
        return drawerLayout
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        LaunchManager.tryHandlingIntent(this, intent)
    }

    override fun onResume() {
        super.onResume()
        MBApplication.setMainActivity(this)
        isActive = true
        FragmentNavigator.resumeCachedActivityUIActions()
        onResumeImplementation()
    }

    /**
     * What the activity does each time it comes to the front, after it became the main activity.
     */
    open fun onResumeImplementation() = Unit

    override fun onPause() {
        isActive = false
        super.onPause()
    }

    override fun onDestroy() {
        googleApiClient?.disconnect()
        googleApiClient = null
        super.onDestroy()
    }

    /**
     * Back goes through the navigator, which pops the current screen or leaves the app.
     */
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        FragmentNavigator.handleBackPressed()
    }

    /**
     * The activity's own back handling, for when no screen takes the press.
     */
    fun superOnBackPressed() {
        @Suppress("DEPRECATION")
        super.onBackPressed()
    }

    /**
     * Shows a fragment in the container (or where its kind of navigation puts it); see
     * [FragmentNavigator.showFragment].
     */
    fun showFragment(
        newFragment: MBFragment,
        show: Boolean,
        clearStack: Boolean,
        animationType: FragmentAnimation,
        @IdRes containerViewId: Int,
        skipOnBack: Boolean,
        forceShow: Boolean,
        dismissListener: OnDialogDismissListener?
    ) {
        if (!show) return
        ShowFragmentAction(
            fragment = newFragment,
            popBackStack = clearStack,
            animation = animationType,
            container = containerViewId,
            forceBack = skipOnBack,
            forceDismiss = forceShow,
            dismissListener = dismissListener,
            mode = 0
        ).run()
    }

    /**
     * Starts an activity for its result; [resultHandler] receives the result code and data.
     */
    fun startActivityForFragmentResult(intent: Intent, resultHandler: MNBiConsumer<Any?, Any?>) {
        pendingFragmentResult = resultHandler
        fragmentResultLauncher.launch(intent)
    }

    /**
     * Lets the user pick one image from the device; [onPicked] receives it, or null when the
     * user backed out.
     */
    fun pickSingleImage(onPicked: (Uri?) -> Unit) {
        pendingImagePick = onPicked
        imagePickLauncher.launch(PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly))
    }

    /**
     * Connects the Play services client that location lookups use.
     */
    fun initializeGoogleApiClient() {
        if (googleApiClient != null) return
        googleApiClient = GoogleApiClient.Builder(this)
            .addApi(LocationServices.API)
            .build()
            .also { it.connect() }
    }

    /**
     * Sets up push notifications: asks for the permission to notify where the system requires
     * it, then registers this device for pushes. [onSuccess] runs once registration started,
     * [onError] when the user refused.
     */
    @JvmOverloads
    fun initializeFCM(onSuccess: MNAction? = null, onError: MNConsumer<Any?>? = null) {
        val needsPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED
        if (needsPermission) {
            pendingFcmCallbacks = onSuccess to onError
            notificationPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS)
            return
        }
        startPushRegistration()
        MNCallback.safeInvoke(onSuccess)
    }

    private fun startPushRegistration() {
        startService(Intent(this, RegistrationIntentService::class.java))
    }

    /**
     * The system's answer to a permission request: DevicePermissionHandler's own requests go to it.
     */
    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        @Suppress("DEPRECATION")
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        DevicePermissionHandler.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }

    /* ================================== Drawer ================================== */

    /**
     * Lets the user open the drawer (the main screen does so once shown).
     */
    fun enableDrawer() {
        if (::drawerLayout.isInitialized) drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED)
    }

    fun closeDrawer(animate: Boolean) {
        if (isDrawerOpen) drawerLayout.closeDrawer(Gravity.START, animate)
    }

    /**
     * Opens the drawer on the list of the user's networks.
     */
    fun showNetworkSwitcher() {
        if (!::drawerLayout.isInitialized) return
        supportFragmentManager.beginTransaction()
            .replace(R.id.main_drawer_container, SwitcherPageFragment())
            .commitAllowingStateLoss()
        enableDrawer()
        drawerLayout.openDrawer(Gravity.START)
    }

    /**
     * Redraws the page the drawer shows, after its data changed.
     */
    fun refreshDrawer() {
        val page = supportFragmentManager.findFragmentById(R.id.main_drawer_container) as? MBFragment ?: return
        page.updateViewIfReady()
    }

    /**
     * Moves the screen container back into place after the drawer slid it aside.
     */
    fun slideInContainer() {
        findViewById<FrameLayout>(R.id.activity_fragment_container)
            ?.animate()
            ?.translationX(0f)
            ?.start()
    }

    companion object {
        /**
         * Opens a live broadcast in its own activity, which can shrink into a picture-in-picture
         * window.
         */
        @JvmStatic
        fun openLiveEventPipView(liveEvent: LiveSpace) {
            LiveBroadcastActivity.start(liveEvent)
        }
    }
}
