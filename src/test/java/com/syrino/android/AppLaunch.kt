package com.syrino.android

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.MessageQueue
import android.os.SystemClock
import android.view.Choreographer
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.platform.AndroidUiDispatcher
import com.syrino.android.app.managers.App
import com.syrino.android.app.managers.AppSession
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.contexts.MBApplication
import com.syrino.android.contexts.MainActivity
import com.syrino.android.data.constants.AppState
import com.syrino.android.models.utils.Constants
import com.syrino.android.models.utils.SharedPrefUtil
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowSystemClock
import java.time.Duration
import kotlin.coroutines.ContinuationInterceptor

/**
 * Starts the app as Android does, against the shared API stand-in, and runs it until its boot has ended.
 * The app's singletons outlive a test (one JVM runs them all), so each start begins as a new process
 * would: no user in memory, and only what [signIn] stored in the preferences.
 */
object AppLaunch {
    private val booting = setOf(AppState.UNINITIALIZED, AppState.PRE_BOOT, AppState.BOOT, AppState.ADVANCED_BOOT, AppState.PRE_NORMAL)
    private var signedIn = false

    /**
     * Against the server that "syrino.serverUrl" names, else the shared stand-in; [intent] as a link would open the app.
     * [keepPreferences]: a start after an earlier one in the same test, with what that run kept in its preferences.
     */
    fun start(intent: android.content.Intent? = null, keepPreferences: Boolean = false): MainActivity {
        // The app's own tree prints nothing outside debug builds: the test's output gets the log lines from a plain one.
        if (timber.log.Timber.forest().none { it.javaClass == timber.log.Timber.DebugTree::class.java }) timber.log.Timber.plant(timber.log.Timber.DebugTree())
        if (System.getProperty(Config.SERVER_URL_PROPERTY) == null) StandInServer.server
        if (!signedIn && !keepPreferences) clearPreferences()
        signedIn = false
        AppSession.clearSession(0)
        if (MBApplication.isMainActivityInitialized()) {
            // No network, and only the stored tokens: the interceptor reads both before the boot starts the session.
            AppSession.currentNetwork = Network.EMPTY
            AppSession.initialize(Network.EMPTY)
        }
        // As on a device, the activity's window is shown, so each frame draws (Compose lays out changed
        // content, such as a view grown inside an AndroidView, in its draw pass; Robolectric leaves
        // windows hidden unless asked), and frames come with the clock's vsync, as runUntil moves it.
        System.setProperty("robolectric.areWindowsMarkedVisible", "true")
        ShadowChoreographer.setPaused(true)
        resumeComposeDispatch()
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        runUntil { App.getCurrentState() !in booting }
        // The boot's last screen goes in as its frame ends, and is laid out on the next one.
        runUntil { activity.supportFragmentManager.findFragmentById(R.id.activity_fragment_container)?.view?.isLaidOut != false }
        return activity
    }

    /**
     * Leaves [email] signed in to [networkId] as the app's sign-in does: the member's token and the
     * current network in the app's preferences, read at the next [start].
     */
    fun signIn(networkId: Long, email: String, token: String = StandInServer.userToken(networkId, email)) {
        clearPreferences()
        try {
            // The app opened its preferences in an earlier test, and keeps that file.
            SharedPrefUtil.putString("pref_user_token_v2", """{"$networkId":"$token"}""")
            SharedPrefUtil.putLong("pref_current_community_id", networkId)
        } catch (notYet: UninitializedPropertyAccessException) {
            RuntimeEnvironment.getApplication().getSharedPreferences(Constants.PREFS_FILE_NAME, Context.MODE_PRIVATE).edit()
                .putString("pref_user_token_v2", """{"$networkId":"$token"}""")
                .putLong("pref_current_community_id", networkId)
                .commit()
        }
        signedIn = true
    }

    private fun clearPreferences() {
        try {
            SharedPrefUtil.getAllKeys().forEach { SharedPrefUtil.removeValue(it) }
        } catch (notYet: UninitializedPropertyAccessException) {
            // Not opened yet: this test's own (empty) preferences will be.
        }
    }

    /**
     * Between the tests of a class Robolectric empties the main looper and the Choreographer's callbacks, but Compose's
     * dispatcher lives on in the process: when a test ended with its frame or task posted, it would wait for that
     * forever and no composition would run again. What it still waits for is posted once more (it runs an empty list
     * at worst).
     */
    private fun resumeComposeDispatch() {
        val dispatcher = AndroidUiDispatcher.Main[ContinuationInterceptor] as AndroidUiDispatcher
        fun field(name: String) = AndroidUiDispatcher::class.java.getDeclaredField(name).apply { isAccessible = true }.get(dispatcher)
        val callback = field("dispatchCallback")
        if (field("scheduledFrameDispatch") == true) dispatcher.choreographer.postFrameCallback(callback as Choreographer.FrameCallback)
        if (field("scheduledTrampolineDispatch") == true) (field("handler") as Handler).post(callback as Runnable)
    }

    /** The view inside [root] that shows [text], null while none does. */
    fun findText(root: View?, text: String): View? = when {
        root is TextView && root.text.toString() == text -> root
        root is ViewGroup -> (0 until root.childCount).firstNotNullOfOrNull { findText(root.getChildAt(it), text) }
        else -> null
    }

    /** A back press as the device sends it: to the dialog on top when one shows (its key listener), else to [activity]. */
    fun pressBack(activity: android.app.Activity) {
        val dialog = org.robolectric.shadows.ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }
            ?: return activity.onBackPressed()
        listOf(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.ACTION_UP)
            .forEach { dialog.dispatchKeyEvent(android.view.KeyEvent(it, android.view.KeyEvent.KEYCODE_BACK)) }
    }

    /**
     * Runs the main looper until [done] or [timeoutMillis] have passed (answers arrive on OkHttp's threads),
     * moving its clock on a frame at a time: Compose waits for frames. The frame in which [done] holds
     * still ends: what waits behind its traversal (a fragment transaction posted meanwhile) runs.
     */
    fun runUntil(timeoutMillis: Long = 15_000, done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.currentTimeMillis() + timeoutMillis
        do {
            val met = done()
            ShadowSystemClock.advanceBy(Duration.ofMillis(16))
            // A task at a time, at most 500 a frame: an endless animation or a task that posts itself
            // again keeps work due at once, and idle() would never return.
            var ran = 0
            while (ran++ < 500 && !looper.isIdle) {
                try {
                    looper.runOneTask()
                } catch (outOfTurn: IllegalStateException) {
                    // A window's traversal, run a task at a time, can come after its sync barrier was taken away (seen on a
                    // loaded machine); the next frame traverses again, as the looper of a device would have.
                    if (outOfTurn.message?.contains("synchronization") != true) throw outOfTurn
                }
            }
            liftStaleBarrier()
            if (met) return
            Thread.sleep(5)
        } while (System.currentTimeMillis() < deadline)
    }

    /**
     * A window's traversal barrier whose traversal never came (seen on a loaded machine, the barrier a second old and
     * more) holds back every plain message behind it, such as a server's answer: it is lifted, as a device's next
     * frame would have.
     */
    private fun liftStaleBarrier() {
        val queue = Looper.getMainLooper().queue
        val head = queueHead.get(queue) as Message?
        if (head != null && head.target == null && SystemClock.uptimeMillis() - head.`when` > 1000) {
            removeSyncBarrier.invoke(queue, head.arg1)
        }
    }

    private val queueHead = MessageQueue::class.java.getDeclaredField("mMessages").apply { isAccessible = true }
    private val removeSyncBarrier = MessageQueue::class.java.getDeclaredMethod("removeSyncBarrier", Int::class.javaPrimitiveType)
}
