/*
 * Runs a feed card that shows up to eleven member avatars and lets the user pick one to see that
 * member's details. `populate` does the setup once. It places the visible avatars at
 * percentage-based starting spots, tags each with its `MemberData`, loads its image and may
 * schedule an autoplay selection. Tapping an avatar calls `selectAvatar`, which shuffles the
 * visible avatars, builds x/y animators that move the chosen one to the top centre and the rest to
 * detail spots, then plays them together. The animation's start and end hooks hide the detail text
 * and then fill in the member details, the invite section or the "more" overlay.
 * `onInitializeLayout` must fill `avatars` before `populate` or `selectAvatar` index into it.
 */
package com.syrino.android.features.feed.cards.prompt.pelnorel

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.res.ColorStateList
import android.graphics.PointF
import android.text.Html
import android.view.View
import android.widget.RelativeLayout

import com.syrino.android.R
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.navigation.commands.NavigateToInviteMembers
import com.syrino.android.app.navigation.commands.NavigateToProfile
import com.syrino.android.data.constants.ImageScale
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberList
import com.syrino.android.data.models.User
import com.syrino.android.databinding.FeedCardFaceExploreLayoutBinding
import com.syrino.android.extensions.ColorPainter
import com.syrino.android.extensions.getAttributionTitle
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.hideWith
import com.syrino.android.extensions.showWith
import com.syrino.android.extensions.visible
import com.syrino.android.features.chat.api.TogglePrivateChatHandler
import com.syrino.android.features.members.screens.GeneralMembersListFragment
import com.syrino.android.features.theme.data.ThemeData
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.configs.FaceExploreConfig
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.images.ImgUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.utils.ViewHelper
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.utils.sendNavigationCommand

import pelnorel.CheckboxSelectionCallback
import pelnorel.PelnoRelClickListener
import pelnorel.PelnoRelLayoutAction

import java.util.ArrayList

import org.apache.commons.lang3.StringUtils

import timber.log.Timber

class PelnoRelComponent(model: PelnoRelComponentModel) : BaseComponent<PelnoRelComponent, PelnoRelComponentModel>(model)
{
    companion object {
        /**
         * Passed to `runAfterDelay` as the wait before the autoplay `CheckboxSelectionCallback`
         * that `populate` schedules for the first avatar.
         */
        const val AUTOPLAY_DELAY = 2500
        /**
         * Passed to `runAfterDelay` as the wait before `PelnoRelLayoutAction` code 1, which each
         * new selection schedules.
         */
        const val AVATAR_DISPLAY_DELAY = 100
        /**
         * Number of selections after which the pulse hint is turned off for good through
         * `AppModel.disablePulse`.
         */
        const val PULSE_DISPLAY_CAP = 2
    }

    val binding: FeedCardFaceExploreLayoutBinding by AutoComponentViewBinding(this) { FeedCardFaceExploreLayoutBinding.bind(rootView) }
    /**
     * Null until an avatar is tapped or autoplay selects one. Its tag is the `MemberData` that
     * `populate` assigned.
     */
    var selectedAvatar: AsyncShapeableImageView? = null
    /**
     * Only counts up to `PULSE_DISPLAY_CAP`, so it stops changing once the pulse is disabled.
     */
    private var pulseCount = 0
    /**
     * Stops `populate` from wiring listeners and scheduling autoplay a second time. It is set only
     * after a full run.
     */
    private var populated = false

    /**
     * Filled in binding order avatar1..avatar11. `selectAvatar` shuffles the visible prefix in
     * place, so after a selection an index no longer matches that order.
     */
    val avatars: ArrayList<AsyncShapeableImageView?> = ArrayList()
    /**
     * Filled once, on the first selection, from the avatars' positions at that moment. A null
     * avatar gets a `PointF` of (0,0).
     */
    internal val avatarCenters = ArrayList<PointF>()
    /**
     * Cleared and rebuilt on every new selection, then consumed as one batch by `playAnimation`.
     */
    internal val animators = ArrayList<ObjectAnimator>()

    /**
     * Hides the member text and action button while the avatars move. The pulse is hidden only
     * while pulses are still enabled.
     */
    private fun onAvatarsAnimationStart() {
        binding.nameTextview.hideWith(binding.jobTextview, binding.locImageview, binding.locTextview, binding.bioTextview)
        if (AppModel.getInstance().shouldShowPulse()) {
            binding.pulseLayout.gone()
        }
        binding.actionButton.gone()
    }

    /**
     * Runs when the avatar animation ends. With no selection and more members to show, it puts the
     * overlay on the final avatar. Otherwise it shows either the selected member's details or the
     * invite section.
     */
    private fun onAvatarsAnimationEnd() {
        binding.nameTextview.showWith(binding.jobTextview, binding.bioTextview)
        if (selectedAvatar == null && model.shouldShowMoreMembers()) {
            // Place the overlay on top of the last avatar
            binding.moreOverlay.x = avatars.last()?.x ?: 0f
            binding.moreOverlay.y = avatars.last()?.y ?: 0f
            binding.moreOverlay.visible()
        } else {
            binding.moreOverlay.gone()
            selectedAvatar?.let {
                // Relies on `populate` having set every visible avatar's tag to `MemberData`.
                val data = it.tag as MemberData
                // Invite placeholders and empty members get the invite section instead of details.
                if (!data.isInvitePlaceholder && !data.isEmpty) {
                    binding.detailLayout.visible()
                    binding.inviteLayout.gone()
                    binding.nameTextview.text = data.fullName
                    binding.nameTextview.setOnClickListener { NavigateToProfile(data.id).sendNavigationCommand() }
                    binding.jobTextview.text = data.getAttributionTitle(model.cardModel.contextSpace).get(this)
                    binding.jobTextview.visible()
                    // The location row needs both a non-blank location and the network's
                    // `LOCATION` feature flag.
                    if (!StringUtils.isBlank(data.location) && Network.current().isFeatureFlagEnabled(FeatureFlag.LOCATION)) {
                        binding.locImageview.showWith(binding.locTextview)
                        binding.locTextview.text = data.location
                    } else {
                        binding.locImageview.hideWith(binding.locTextview)
                        // Clears the text so a previous member's location does not linger while
                        // the row is hidden.
                        binding.locTextview.text = ""
                    }
                    binding.bioTextview.text = data.miniBio
                    if (model.shouldShowMoreMembers()) {
                        binding.seeAllButton.visible()
                    }
                } else {
                    binding.detailLayout.gone()
                    // If the user cannot invite, the detail layout is hidden and the invite layout
                    // is left as it was.
                    if (User.current().canNetworkInvite()) {
                        binding.inviteLayout.visible()
                        binding.inviteTitleTextview.text = model.cardModel.prompt.inviteTitle
                        binding.inviteDescriptionTextview.text = model.cardModel.prompt.inviteDescription
                        val inviteButton = binding.inviteButton
                        val theme: ThemeData = Network.current().theme
                        val buttonColor: MNColor = theme.buttonColor
                        // Tints the button with the network theme's button colour, resolved
                        // against the button itself.
                        inviteButton.backgroundTintList = ColorStateList.valueOf(buttonColor.get(inviteButton))
                        inviteButton.setTextColor(theme.textOnButtonColor)
                        inviteButton.setOnClickListener { NavigateToInviteMembers().sendNavigationCommand() }
                    }
                }
            }
        }
        if (AppModel.getInstance().shouldShowPulse()) {
            binding.pulseLayout.visible()
        }
        // Refreshes the action button and border for the selected member once the avatars stop
        // moving.
        selectedAvatar?.let {
            updateAvatarState(it.tag as MemberData, it)
        }
    }

    /**
     * Turns a target centre point into the top-left x/y by subtracting half the measured size. For
     * example, x=540 with width 120 gives posX 480. A null avatar gets no offset.
     */
    fun addAvatarAnimators(av: AsyncShapeableImageView?, x: Float, y: Float) {
        val posX = x - if (av != null) av.measuredWidth / 2 else 0
        val posY = y - if (av != null) av.measuredHeight / 2 else 0

        // With a single value, the animator runs from the view's current `x` to the target.
        val animX = ObjectAnimator.ofFloat(av, "x", posX.toFloat())
        animators.add(animX)

        val animY = ObjectAnimator.ofFloat(av, "y", posY.toFloat())
        animators.add(animY)
    }

    /**
     * Caps the count at eleven, the number of avatar views. 15 users gives 11, and 4 users gives
     * 4.
     */
    val visibleAvatarCount: Int
        get() {
            val cardModel = model.cardModel
            return if (cardModel.users.size > 11)
                11
            else
                model.cardModel.users.size
        }

    /**
     * Handles a tap on an avatar. Re-tapping the current selection opens that member's profile.
     * Any other tap becomes the new selection and starts the move animation.
     */
    fun selectAvatar(data: MemberData?, av: AsyncShapeableImageView?) {
        // Each selection counts toward the cap. Reaching it disables the pulse and hides it right
        // away.
        if (pulseCount < PULSE_DISPLAY_CAP) {
            pulseCount++

            if (pulseCount == PULSE_DISPLAY_CAP) {
                AppModel.getInstance().disablePulse()
                binding.pulseLayout.gone()
            }
        }

        // Only computed when empty, so the cached centres reflect the layout at the first
        // selection.
        if (avatarCenters.isEmpty()) {
            avatarCenters.clear()
            for (bubble in avatars) {
                val pt = PointF()
                if (bubble != null) {
                    pt.x = bubble.x + bubble.measuredWidth / 2
                    pt.y = bubble.y + bubble.measuredHeight / 2
                }
                avatarCenters.add(pt)
            }
        }

        // Tapping the already selected avatar opens the member's profile
        if (av == selectedAvatar) {
            // Placeholders and empty members open nothing. The method returns either way, so no
            // re-animation happens.
            if (data != null && !data.isInvitePlaceholder && data.isNotEmpty) {
                Timber.d("Launching Member Profile %s", data.id)
                NavigateToProfile(data.id).sendNavigationCommand()
            }
            return
        }

        selectedAvatar = av
        // Schedules `PelnoRelLayoutAction` code 1 after `AVATAR_DISPLAY_DELAY`, then hides the
        // title and overlay at once.
        runAfterDelay(AVATAR_DISPLAY_DELAY.toLong(), PelnoRelLayoutAction(this, 1))
        binding.faceTitleTextview.gone()
        binding.moreOverlay.gone()

        // Rows are used only for non-selected avatars, indexed by the separate counter `x`, so the
        // selected avatar never consumes a row.
        val coords = FaceExploreConfig.getDetailPositions(visibleAvatarCount)
        // Shuffling the visible prefix sends the other avatars to random detail slots on each
        // selection.
        avatars.subList(0, visibleAvatarCount).shuffle()

        animators.clear()
        var x = 0
        for (i in 0 until visibleAvatarCount) {
            val bubble = avatars[i]
            if (bubble == av) {
                // The selected avatar goes to the horizontal centre at 21% of the card's height.
                addAvatarAnimators(bubble, rootView.measuredWidth * 0.5f, rootView.measuredHeight * .21f)
            }
            else {
                // Coordinates are percentages of the root size. For example, width 1080 with coord
                // 25 gives 270.
                addAvatarAnimators(bubble, (rootView.measuredWidth * coords[x][0] / 100).toFloat(),
                    (rootView.measuredHeight * coords[x][1] / 100).toFloat())
                x++
            }
        }

        // Moves the pulse up by half its width and centres it horizontally.
        if (AppModel.getInstance().shouldShowPulse()) {
            val offset = binding.pulseLayout.measuredWidth / 2

            (binding.pulseLayout.layoutParams as RelativeLayout.LayoutParams).apply {
                binding.pulseLayout.layoutParams =
                    apply { setMargins(0,-1 * offset, 0,0); addRule(RelativeLayout.CENTER_HORIZONTAL, 1) }
            }
        }

        playAnimation()
    }

    /**
     * Opens the general members list with the given members and the card's title.
     */
    fun showAllMembers(list: List<MemberData>) {
        val frag = GeneralMembersListFragment.fromPreFetchedList(
            MemberList(list),
            model.cardModel.prompt.getTitleWithFallback().get(this)
        )
        FragmentNavigator.showFragment(frag)
    }

    /**
     * Plays every queued animator together over 250 ms. The start and end hooks swap the detail
     * views, and cancel and repeat do nothing.
     */
    fun playAnimation() {
        val animatorArray = animators.toTypedArray()
        val set = AnimatorSet()
        set.playTogether(*animatorArray)
        set.duration = 250

        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
                onAvatarsAnimationStart()
            }

            override fun onAnimationEnd(animation: Animator) {
                onAvatarsAnimationEnd()
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        set.start()
    }

    /**
     * Sets the action button for one of three states. A followed member with private chat shows
     * "message" in red with a border. A followed member without private chat shows "following"
     * with no border. An unfollowed member shows "follow" in red with no border.
     */
    fun updateAvatarState(data: MemberData, av: AsyncShapeableImageView) {
        binding.actionButton.visible()
        if (User.current().hasFollowedMember(data)) {
            if (User.current().isPrivateChatEnabled(data)) {
                binding.actionButton.setText(R.string.message)
                ColorPainter.paintBackground(binding.actionButton, R.color.attention_red)
                av.borderWidth = resolveDimen(R.dimen.about_me_user_image_border)
            } else {
                binding.actionButton.setText(R.string.following)
                ColorPainter.paintBackground(binding.actionButton, R.color.create_color)
                av.borderWidth = 0
            }
        } else {
            binding.actionButton.setText(R.string.follow)
            ColorPainter.paintBackground(binding.actionButton, R.color.attention_red)
            av.borderWidth = 0
        }
    }

    /**
     * Fills `avatars` in fixed order. It also refreshes the selected avatar's button whenever a
     * private-chat toggle event arrives.
     */
    override fun onInitializeLayout(view: View) {
        avatars.add(binding.avatar1)
        avatars.add(binding.avatar2)
        avatars.add(binding.avatar3)
        avatars.add(binding.avatar4)
        avatars.add(binding.avatar5)
        avatars.add(binding.avatar6)
        avatars.add(binding.avatar7)
        avatars.add(binding.avatar8)
        avatars.add(binding.avatar9)
        avatars.add(binding.avatar10)
        avatars.add(binding.avatar11)

        TogglePrivateChatHandler().subscribeToEvent(this) {
            selectedAvatar?.let { avatar -> updateAvatarState(avatar.tag as MemberData, avatar) }
        }
    }

    override fun onPopulateView() {
        populate()
    }

    override fun getLayoutResource(): Int = R.layout.feed_card_face_explore_layout
    override fun onRenderLayout() { // no-op
    }

    /**
     * Returns early without setting `populated` when there are no users, so a later call can still
     * do the setup.
     */
    fun populate() {
        if (populated) return

        val users = model.cardModel.users

        if (users.isEmpty()) return

        // All avatars are made visible first. The loop below then hides those past
        // `visibleAvatarCount`.
        for (av in avatars) {
            av?.visible()
        }

        if (!populated) {
            //update title
            val title = model.cardModel.prompt.getTitleWithFallback().get(this)
            title?.let { binding.faceTitleTextview.text = Html.fromHtml(it) }

            //update pin image
            ColorPainter.paint(binding.locImageview, R.color.train_tracks)

            // setup listeners
            binding.actionButton.setOnClickListener(PelnoRelClickListener(this, 0))

            //update avatar states
            for (i in avatars.indices) {
                if (i < visibleAvatarCount) {
                    val av = avatars[i]
                    av?.visible()
                } else {
                    val av = avatars[i]
                    av?.gone()
                }
            }

            //remove invite place holder
            val member = selectedAvatar?.tag as MemberData?
            if (member != null && (member.isInvitePlaceholder || member.isEmpty)) {
                selectedAvatar?.gone()
            }

            // `yOffset` is `member_bubble_offset` divided by 10. A coord of exactly 50 centres the
            // avatar. Above 50 it aligns right with margin (100−coord)·yOffset, so coord 80 with
            // yOffset 12 gives 240. Below 50 it gets left margin coord·yOffset.
            val coords = FaceExploreConfig.getInitialPositions(visibleAvatarCount)
            val yOffset = (resolveDimen(R.dimen.member_bubble_offset) / 10f).toInt()
            for (i in 0 until visibleAvatarCount) {
                val av = avatars[i]
                val lp = av?.layoutParams as RelativeLayout.LayoutParams

                // The vertical coordinate is a percentage of `about_me_medium_height`.
                val top = (coords[i][1] * resolveDimen(R.dimen.about_me_medium_height) / 100f).toInt()

                var right = 0
                var left = 0
                if (coords[i][0] == 50) {
                    lp.addRule(RelativeLayout.CENTER_HORIZONTAL, 1)
                }
                else if (coords[i][0] > 50) {
                    lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1)
                    right = ((100 - coords[i][0]) * yOffset).toInt()
                }
                else {
                    left = (coords[i][0] * yOffset).toInt()
                }
                lp.setMargins(left, top, right, 0)
                av?.layoutParams = lp

                // The overlay shares the last visible avatar's layout params so it sits exactly on
                // top of that avatar.
                if (i == visibleAvatarCount - 1 && model.shouldShowMoreMembers()) {
                    binding.moreOverlay.layoutParams = lp
                }
                // The pulse is placed at the second avatar's top, shifted up by
                // `about_me_pulse_offset`, and started.
                if (AppModel.getInstance().shouldShowPulse() && i == 1) {
                    binding.pulseLayout.visible()
                    val pulseLP = binding.pulseLayout.layoutParams as RelativeLayout.LayoutParams
                    binding.pulseLayout.layoutParams =
                        pulseLP.apply { setMargins(0,top - resolveDimen(R.dimen.about_me_pulse_offset), 0,0); addRule(RelativeLayout.CENTER_HORIZONTAL, 1)}
                    binding.pulseLayout.start()
                }
            }

            for (i in 0 until visibleAvatarCount) {
                // Since `i` < `visibleAvatarCount` ≤ `users.size`, the modulo picks `users[i]`.
                val data = users[i % users.size]
                val av = avatars[i]
                av?.let {
                    it.isBorderEnabled = true
                    it.borderColor = resolveColor(R.color.greyscale_90)
                    it.tag = data
                    updateAvatarState(data, it)

                    // Requests a square, cropped image sized to `member_avatar_large`.
                    val imageWidth = resolveDimen(R.dimen.member_avatar_large)
                    it.load(ImgUtil.generateImagePath(data.avatarUrl, imageWidth, imageWidth, ImageScale.CROP))
                    it.setOnClickListener { clicked -> selectAvatar(data, clicked as AsyncShapeableImageView) }
                }
                // Autoplay is scheduled only for the first avatar, and only while the preference
                // is true, which is its default.
                if (SharedPrefUtil.getBoolean("pref_autoplay_pelnorel", true) && i == 0) {
                    runAfterDelay(AUTOPLAY_DELAY.toLong(), CheckboxSelectionCallback(this, data, 2))
                }
            }
            rootView.setOnClickListener(PelnoRelClickListener(this, 1))
            if (selectedAvatar != null || !model.shouldShowMoreMembers()) {
                binding.moreOverlay.gone()
            }
            else {
                binding.moreOverlay.visible()
                ColorPainter.paintBackground(binding.moreOverlay, R.color.batman_black)
                // Shows how many members are not shown. For example, 20 users with a maximum of 10
                // shown gives "10+".
                binding.moreCountTextview.text = String.format("%d+", users.size - model.getMaxShownMembers())
                binding.moreOverlay.setOnClickListener { showAllMembers(users) }
                binding.seeAllButton.setOnClickListener { showAllMembers(users) }
            }
            // Posts `PelnoRelLayoutAction` code 2 through `ViewHelper.viewPost` so it runs after
            // this setup, then marks the card as populated.
            ViewHelper.viewPost(rootView, PelnoRelLayoutAction(this, 2)::run)
            populated = true
        }
    }
}
