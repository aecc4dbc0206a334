/*
 * Renders a space's header view: the brand banner, title, avatars, visibility disclaimer and,
 * during an online live session, the join button and viewer count. onInitializeLayout wires the
 * live video tap once. onPopulateView reads SpaceHeaderModel and sets each view's visibility, text
 * and layout from it. The banner URL is used only when it is non-blank and the space has the
 * advanced branding flag, and a shown banner hides the title, avatars and disclaimer. Taps on the
 * live video or the join button go through previewJoin.
 */
package com.syrino.android.features.feed.components.spaceheader

import android.widget.LinearLayout
import android.view.View
import com.syrino.android.R
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.FeatureFlag
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.databinding.ComponentSpaceHeaderBinding
import com.syrino.android.extensions.empty
import com.syrino.android.extensions.toggleVisibilityWithAction
import com.syrino.android.extensions.visible
import com.syrino.android.features.live.context.LiveBroadcastActivity
import com.syrino.android.presenters.utils.MathUtil
import com.syrino.android.ui.components.todo.base.AutoComponentViewBinding
import com.syrino.android.ui.components.todo.base.BaseComponent

class SpaceHeaderComponent(model: SpaceHeaderModel) : BaseComponent<SpaceHeaderComponent, SpaceHeaderModel>(model) {

    val binding by AutoComponentViewBinding(this) { ComponentSpaceHeaderBinding.bind(rootView) }

    override fun getLayoutResource() = R.layout.component_space_header

    override fun onInitializeLayout(view: View) {
        with(binding) {
            liveVideo.setOnClickListener { previewJoin() }
        }
    }

    override fun onRenderLayout() {}

    override fun onPopulateView() {
        // This falls back to empty when the URL is blank or the flag is off, so every later
        // isBlank check means that no banner is shown.
        val brandBannerUrl = model.space.brandBannerUrl.get(this)
            .takeIf { it.isNotBlank() && model.space.isFeatureFlagEnabled(FeatureFlag.ADVANCED_BRANDING) }
            ?: String.empty()

        with(binding) {
            brandBanner.load(brandBannerUrl)

            // The live video's visibility is updated only when the model marks live data dirty.
            // The flag is then cleared, so later populates leave that view as it is.
            if (model.liveSpaceDataDirty) {
                liveVideo.toggleVisibilityWithAction(
                    model.hasOnlineLive,
                    { liveVideo.isEnabled = model.hasOnlineLive }
                )
                model.liveSpaceDataDirty = false
            }

            headerAvatars.toggleVisibilityWithAction(
                brandBannerUrl.isBlank() && !model.hasOnlineLive,
                {
                    // The start margin is 5% of the screen width in integer math, for example 1080
                    // * 5 / 100 = 54 px.
                    if (!model.hasOnlineLive) {
                        (headerAvatars.layoutParams as? LinearLayout.LayoutParams)?.marginStart = Config.getScreenWidth(viewContext) * 5 / 100
                    }
                }
            )

            fun updateBrandBannerLayoutParamHeight() {
                // Banner width is the screen width less the gap on each side
                brandBannerLayout.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    MathUtil.getHeightFromAspectRatio(
                        Config.getScreenWidth(viewContext) - resolveDimen(R.dimen.margin_24) * 2,
                        4.6986303f
                    )
                )
            }

            // This runs on every populate and replaces the banner layout's params even when the
            // banner ends up hidden.
            updateBrandBannerLayoutParamHeight()

            brandBannerLayout.visible(brandBannerUrl.isNotBlank())

            // The disclaimer text is set only while the flag is on, and its layout is shown only
            // when there is no banner. Otherwise the text is cleared and the layout is hidden.
            if (model.showVisibilityDisclaimer) {
                visibilityDisclaimer.setText(MNString.fromStringRes(R.string.visiblity_disclaimer_for_non_members))
                visibilityDisclaimerLayout.visible(brandBannerUrl.isBlank())
            } else {
                visibilityDisclaimer.text = null
                visibilityDisclaimerLayout.visible(false)
            }

            headerTitle.apply {
                // When a banner is shown, the title text is emptied as well as hidden.
                setText(if (brandBannerUrl.isNotBlank()) String.empty() else model.space.name)
                setTextColor(
                    model.overrideTextColor
                        ?: model.space.theme.textOnHeaderColor
                )
                maxLines = if (model.hasOnlineLive) 1 else 2
                visible(brandBannerUrl.isBlank())
            }

            val liveSpaceMemberCount = model.onlineLiveSpace.memberCount
            val liveSpaceHostCount = model.onlineLiveSpace.hostCount
            // For example, 10 members and 2 hosts give 8. If hostCount exceeds memberCount the
            // result is negative, and both live views below stay hidden.
            val nonHostAttendingCount = liveSpaceMemberCount - liveSpaceHostCount

            liveSpaceJoin.apply {
                // This runs on each populate and replaces the previous listener.
                setOnClickListener { previewJoin() }
                // The join button shows even with 0 non-host attendees, whereas the viewers view
                // below needs more than 0 and a non-empty viewers list.
                toggleVisibilityWithAction(
                    model.hasOnlineLive && nonHostAttendingCount >= 0,
                    {
                        setCompoundDrawablesWithIntrinsicBounds(
                            R.drawable.signal_light_12,
                            0,
                            0,
                            0
                        )

                        text = context.getString(
                            R.string.live_people_going_n,
                            nonHostAttendingCount
                        )
                    }
                )
            }

            liveSpaceViewers.toggleVisibilityWithAction(
                model.hasOnlineLive && nonHostAttendingCount > 0 && model.onlineLiveSpace.viewers.isNotEmpty(),
                { liveSpaceViewers.contentDescription = nonHostAttendingCount.toString() }
            )
        }
    }

    /** Opens the space's live room, which shows it before the member joins. */
    private fun previewJoin() {
        // Taps are ignored when the model has no online live, whatever state the tapped view is
        // in.
        if (model.hasOnlineLive) {
            LiveBroadcastActivity.start(model.onlineLiveSpace, model.space)
        }
    }

    companion object {
        @JvmStatic
        fun forSpace(space: OwnableSpace): SpaceHeaderComponent {
            // Only the space is set; every other model field keeps its default.
            val spaceHeaderModel = SpaceHeaderModel()
                .setOwnableSpace(space)

            return SpaceHeaderComponent(spaceHeaderModel)
        }
    }
}
