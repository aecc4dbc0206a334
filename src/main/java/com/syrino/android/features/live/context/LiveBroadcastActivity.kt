/*
 * Hosts one LiveBroadcastFragment for a live space and handles picture-in-picture for it. The live
 * space id, parent space id and role come from intent extras. The companion's start helpers build
 * that intent and pass it through launchIntent, which launches nothing when Chime is unavailable
 * and, while a video dialog is showing, waits for a PiP force-close event before launching. A new
 * intent for a different space only sets pendingSpaceSwitch. The rebuild happens in
 * onPipModeChanged when PiP is left: it swaps in a new fragment and hooks the previous broadcast's
 * closeStream to finish this task. fragmentRef is the only handle used to forward PiP changes to
 * the fragment.
 */
package com.syrino.android.features.live.context

import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.os.Bundle
import android.view.KeyEvent
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.api.LiveSpace
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.contexts.BasePipActivity
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.constants.LegacyButtonStyle
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.features.live.api.PipWindowForceCloseEvent
import com.syrino.android.features.live.constants.LiveBroadcastRole
import com.syrino.android.features.live.models.LiveBroadcast
import com.syrino.android.features.live.views.fragments.LiveBroadcastFragment
import com.syrino.android.features.media.video.screens.VideoDialog
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.dialogs.SmallDialogBuilder
import com.syrino.android.ui.fragments.constants.ScreenContext
import java.lang.ref.WeakReference

class LiveBroadcastActivity : BasePipActivity()
{
    /**
     * Set by onNewIntent when a different live space id arrives, and cleared on the next PiP exit
     * in onPipModeChanged after the fragment is swapped.
     */
    private var pendingSpaceSwitch: Boolean = false
    /**
     * Weak, so a removed fragment is not kept alive by the activity; every use goes through get()
     * and does nothing once the reference is cleared.
     */
    private var fragmentRef: WeakReference<LiveBroadcastFragment>? = null
    override val hasRealtime: Boolean
        get() = false
    override val screenContext: ScreenContext
        get() = ScreenContext.LIVE
    override fun isViewAvailable(): Boolean = true

    /**
     * Assigned in onCreateImplementation and replaced on a space switch; onDestroy and the PiP
     * hooks read it, so they rely on creation having run first.
     */
    lateinit var liveBroadcast: LiveBroadcast

    override fun onCreateImplementation(savedInstanceState: Bundle?)
    {
        setContentView(R.layout.activity_container)
        MBApplication.setMainActivity(this)

        window.decorView.setBackgroundColor(MNColor.grey_900.get(viewContext))

        initializeGoogleApiClient()

        // The -1 fallback applies only when there are no extras at all, because Bundle.getLong
        // returns 0 for an absent key; startForCaster(parentSpace) sends no live space id, so that
        // launch yields 0.
        val liveSpaceId = intent.extras?.getLong(ARGUMENT_LIVE_SPACE) ?: -1L
        val parentSpaceId = intent.extras?.getLong("parent_space") ?: -1L

        // A missing role reads as null, and the nullable cast then falls back to VIEWER;
        // start(liveSpace, parentSpace) sends no role and so always opens as a viewer.
        val role = intent.extras?.getSerializable("role") as LiveBroadcastRole? ?: LiveBroadcastRole.VIEWER

        // Same extras, defaults and create call as the space-switch path in onPipModeChanged; the
        // two must stay in step.
        liveBroadcast = LiveBroadcast.create(
            liveSpaceId,
            parentSpaceId,
            role,
        )

        // Only viewers of a transmitting broadcast may rotate freely
        @Suppress("DEPRECATION")
        requestedOrientation = when {
            !liveBroadcast.liveSpace.isTransmitting -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            liveBroadcast.isViewer -> ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
            else -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        // This fragment's onFinish calls finish(), whereas the fragment built after a space switch
        // calls finishAndRemoveTask().
        val liveBroadcastFragment : LiveBroadcastFragment = LiveBroadcastFragment.create(
            liveBroadcast = liveBroadcast,
            onFinish = { finish() },
        )

        // commit() is asynchronous, so the fragment is not yet attached when fragmentRef is set
        // below.
        supportFragmentManager.beginTransaction().add(
            R.id.container,
            liveBroadcastFragment
        ).commit()

        // Save a weak reference to the fragment
        fragmentRef = WeakReference(liveBroadcastFragment)
    }

    override fun onDestroy()
    {
        // startAsCreator reads isInPipMode to decide whether to show the rejoin dialog, so the
        // flag is cleared before teardown.
        liveBroadcast.liveSpace.isInPipMode = false
        super.onDestroy()
    }

    /**
     * Volume keys always adjust the music stream. Flags of 0 show no volume UI, and the event is
     * consumed, so the window's own volume handling does not step again; other keys go to super.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        when (keyCode) {
            KeyEvent.KEYCODE_VOLUME_UP ->
                (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_RAISE,
                    0,
                )
            KeyEvent.KEYCODE_VOLUME_DOWN ->
                (getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.adjustStreamVolume(
                    AudioManager.STREAM_MUSIC,
                    AudioManager.ADJUST_LOWER,
                    0,
                )
            else -> return super.onKeyDown(keyCode, event)
        }

        return true
    }

    override fun onNewIntent(intent: Intent)
    {
        super.onNewIntent(intent)
        MBApplication.setMainActivity(this)

        // If staying on the same live broadcast, just return early
        val liveSpaceId = intent.extras?.getLong(ARGUMENT_LIVE_SPACE) ?: -1L
        // When the ids match nothing changes, including when both are -1. Otherwise the switch is
        // deferred, not done here.
        if (liveSpaceId == this.liveBroadcast.liveSpace.id) return

        // Otherwise, if this is a new broadcast, set a flag so a new live broadcast fragment
        // is launched when the user exits PiP
        this.pendingSpaceSwitch = true
    }

    /* ====================================== Picture in Picture ======================================= */

    override fun enterPipMode(onNext: MNConsumer<Boolean>) {
        // Only viewers may enter PiP; for speakers onNext gets false at once and nothing else
        // happens.
        if (liveBroadcast.isViewer) super.enterPipMode(onNext)
        else onNext.accept(false)
    }

    override fun onPipClosed() {
        this.liveBroadcast.liveSpace.isInPipMode = false
        // Closing the PiP window ends the whole task, not just this activity.
        finishAndRemoveTask()
    }

    override fun onPipModeChanged(isInPictureInPictureMode: Boolean)
    {
        // If we had just left PiP, and we have a pending space switch,
        // reset our live broadcast
        if (this.pendingSpaceSwitch && !isInPictureInPictureMode)
        {
            // Kept so the observer below can give the old broadcast a closeStream after the new
            // fragment is created.
            val previousBroadcast = liveBroadcast

            // Re-reads the activity's intent extras with the same defaults as
            // onCreateImplementation.
            val liveSpaceId = intent.extras?.getLong(ARGUMENT_LIVE_SPACE) ?: -1L
            val parentSpaceId = intent.extras?.getLong("parent_space") ?: -1L
            val role = intent.extras?.getSerializable("role") as LiveBroadcastRole? ?: LiveBroadcastRole.VIEWER

            liveBroadcast = LiveBroadcast.create(
                liveSpaceId,
                parentSpaceId,
                role,
            )

            val fragment : LiveBroadcastFragment = LiveBroadcastFragment.create(
                liveBroadcast = liveBroadcast,
                onFinish = { finishAndRemoveTask() },
            )

            // replace removes the old fragment from the container, and fragmentRef is reassigned
            // right after so later PiP changes reach the new fragment.
            supportFragmentManager.beginTransaction().replace(
                R.id.container,
                fragment
            ).commit()

            // Set the weak reference to the current fragment upon transaction commit
            fragmentRef = WeakReference(fragment)

            // Because the transaction commits asynchronously, the new fragment reaches ON_CREATE
            // after this call, and the observer then sets the previous broadcast's closeStream.
            fragmentRef?.get()?.lifecycle?.addObserver(
                PipModeChangedObserver(
                    liveBroadcast = previousBroadcast,
                    activity = this,
                )
            )
            // Cleared before returning, so on this PiP exit isInPipMode is not updated and the new
            // fragment is not told of the change.
            this.pendingSpaceSwitch = false
            return
        }

        // The normal path mirrors the PiP state onto the live space and forwards it to the
        // fragment while the weak reference still holds it.
        this.liveBroadcast.liveSpace.isInPipMode = isInPictureInPictureMode
        fragmentRef?.get()?.onPipModeChanged(isInPictureInPictureMode)
    }

    /* ============================================ UI ========================================= */

    private class PipModeChangedObserver(
       private val liveBroadcast: LiveBroadcast,
       private val activity: LiveBroadcastActivity,
   ) : LifecycleEventObserver {
        /**
         * Acts only on ON_CREATE and ignores every other event; nothing in this class removes the
         * observer.
         */
        override fun onStateChanged(
            source: LifecycleOwner,
            event: Lifecycle.Event
        ) {
            when (event) {
                Lifecycle.Event.ON_CREATE -> {
                    // Replaces whatever closeStream the old broadcast had with one that ends this
                    // whole task.
                    liveBroadcast.closeStream = {
                        activity.finishAndRemoveTask()
                    }
                }
                else -> Unit
            }
        }
    }

    companion object
    {
        // Extra key for the live space id; the parent space and role keys are string literals
        // written inline at each use.
        const val ARGUMENT_LIVE_SPACE = "live_space"

        private fun launchIntent(intent: Intent)
        {
            // Without Chime, a dialog with only a title is shown and no activity starts.
            if (!AppUtil.hasChimeAvailable(false))
            {
                SmallDialogBuilder()
                    .withTitle(R.string.chime_not_available_message_title)
                    .show()
                return
            }

            // If the video dialog is showing, close the PiP window before launching
            if (VideoDialog.isShowing())
            {
                // The launch moves into the event's callback, so the activity starts only when a
                // handler of PipWindowForceCloseEvent invokes it.
                MBApplication.getEventBus().send(
                    PipWindowForceCloseEvent { AppUtil.startActivity(intent) },
                    MBApplication.getScope()
                )
                return
            }

            AppUtil.startActivity(intent)
        }

        /* ============================================ LISTENERS ====================================== */

        @JvmStatic
        fun start(liveSpace: LiveSpace, parentSpace: OwnableSpace)
        {
            // No role extra is sent, so onCreateImplementation treats this launch as VIEWER.
            val intent = Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
                      .putExtra("parent_space", parentSpace.id)
                      .putExtra(ARGUMENT_LIVE_SPACE, liveSpace.id)

            launchIntent(intent)
        }

        @JvmStatic
        fun start(liveSpace: LiveSpace)
        {
            // Continues with the two-argument start once a parent space is at hand, either cached
            // or refreshed.
            val onPermissionsGranted = MNConsumer<OwnableSpace> { parentSpace ->
                start(liveSpace, parentSpace)
            }

            val parentSpace = OwnableSpace.get(liveSpace.parentTag.id)
            // A valid cached parent starts at once; otherwise a dark loading dialog stays up while
            // the parent is refreshed.
            if (parentSpace.isValid)
            {
                onPermissionsGranted.accept(parentSpace)
                return
            }

            // Parent space isn't loaded yet, so fetch it first
            LoadingDialog.showDark()
            OwnableSpace.refresh(
                FragmentNavigator.getCurrentFragment(),
                liveSpace.parentTag.id,
                {
                    LoadingDialog.hide()
                    onPermissionsGranted.accept(it)
                },
                {
                    // On failure the loading dialog is hidden and no activity starts.
                    LoadingDialog.hide()
                }
            )
        }

        @JvmStatic
        private fun showTakeoverRejoinLivestreamDialog(liveSpace: LiveSpace, parentSpace: OwnableSpace)
        {
            SmallDialogBuilder().run {
                this.withCancelIfGutterEmpty(false)
                this.withTitle(R.string.already_in_live_broadcast_title)
                this.withSubtitle(R.string.leave_current_stream_to_join_new)
                // OK rejoins as speaker through startForCaster, and Cancel opens the room as a
                // viewer, so either choice launches the activity.
                this.addAction(ActionWithTitle(
                    MNString.fromStringRes(R.string.ok).withUpperCase(),
                    { startForCaster(liveSpace, parentSpace) },
                ).apply { style = LegacyButtonStyle.ACTION_SINGLE_PRIMARY })
                this.addAction(ActionWithTitle(
                    MNString.fromStringRes(R.string.cancel).withUpperCase(),
                    { startForViewer(liveSpace, parentSpace) },
                ).apply { style = LegacyButtonStyle.ACTION_SINGLE_SECONDARY })
                this.show()
            }
        }

        @JvmStatic
        fun startForCaster(parentSpace: OwnableSpace)
        {
            // Speaker launch with only a parent space: no live space id extra is added, so the
            // activity reads 0 for it.
            val intent = Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra("role", LiveBroadcastRole.SPEAKER)

            launchIntent(intent)
        }

        /**
         * The creator opens their own live room as its speaker. When that room is already open in
         * picture-in-picture, the creator first chooses to rejoin it as speaker or as viewer.
         */
        @JvmStatic
        fun startAsCreator(liveSpace: LiveSpace, parentSpace: OwnableSpace)
        {
            if (liveSpace.isInPipMode)
            {
                showTakeoverRejoinLivestreamDialog(liveSpace, parentSpace)
            }
            else
            {
                startForCaster(liveSpace, parentSpace)
            }
        }

        @JvmStatic
        fun startForViewer(liveSpace: LiveSpace, parentSpace: OwnableSpace)
        {
            // Sends all three extras, so the role is explicit rather than left to the VIEWER
            // default.
            val intent = Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra(ARGUMENT_LIVE_SPACE, liveSpace.id)
                .putExtra("role", LiveBroadcastRole.VIEWER)

            launchIntent(intent)
        }

        @JvmStatic
        fun startForCaster(liveSpace: LiveSpace, parentSpace: OwnableSpace)
        {
            val intent = Intent(MBApplication.getContext(), LiveBroadcastActivity::class.java)
                .putExtra("parent_space", parentSpace.id)
                .putExtra(ARGUMENT_LIVE_SPACE, liveSpace.id)
                .putExtra("role", LiveBroadcastRole.SPEAKER)

            launchIntent(intent)
        }
    }
}
