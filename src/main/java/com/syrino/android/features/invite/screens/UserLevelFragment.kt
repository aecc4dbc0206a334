/*
 * Shows a popup list of the current network's ambassador levels, with a header card above the list
 * that reflects the current user's progress. onCreate turns each network level into an
 * AmbassadorLevel, attaching the user's achieved-level data and an achieved flag, and registers
 * the single binder that draws every row as a navigation button. onSetupContainer must run before
 * onSetupComponents, because it creates the layout manager that onSetupComponents hands to the
 * recycler. onSetupComponents builds the header card, puts it in the adapter header and adds the
 * recycler as the body. Scrolling is left to the recycler rather than the fragment body.
 */
package com.syrino.android.features.invite.screens

import app.chat.CallbackDispatcher
import com.syrino.android.app.callbacks.MNConsumer
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.R
import com.syrino.android.app.component.HorizontalAlignment
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.models.dimensions.MNDimen
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.AmbassadorCollectRewardData
import com.syrino.android.data.models.User
import com.syrino.android.features.invite.adapters.models.Levels
import com.syrino.android.features.invite.components.AmbassadorSummaryComponent
import com.syrino.android.features.invite.components.AmbassadorSummaryModel
import com.syrino.android.features.invite.components.RewardStatusComponent
import com.syrino.android.features.invite.components.RewardStatusModel
import com.syrino.android.features.invite.data.AmbassadorLevel
import com.syrino.android.models.view.BadgeModel
import com.syrino.android.ui.components.ContainerComponent
import com.syrino.android.ui.components.DividerComponent
import com.syrino.android.ui.components.NavigationButtonComponent
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.ui.decorations.SpaceDecoration
import com.syrino.android.ui.fragments.component.FullComponentFragment
import java.io.Serializable
import java.util.LinkedHashMap

class UserLevelFragment : FullComponentFragment(), DisableSpaceContext
{
    // Read lazily from the "space" argument that create stores; requireArguments throws if the
    // fragment has no arguments bundle.
    internal val spaceId by lazy { requireArguments().getLong("space") }

    private val titleComponent = TitleComponent(TitleModel.createFor(this))
    private val recyclerComponent = RecyclerComponent(RecyclerModel())
    private val ambassadorSummaryComponent = AmbassadorSummaryComponent(AmbassadorSummaryModel())
    private val rewardStatusComponent = RewardStatusComponent(RewardStatusModel())
    // Only assigned in the branch of onSetupComponents where the next ambassador level is empty;
    // the other branch never touches it.
    private lateinit var lineStatusDivider: DividerComponent
    private val textComponent = TextComponent(TextModel())
    private val containerComponent = ContainerComponent.createWhiteCard()

    private lateinit var recyclerLayoutManager: LinearLayoutManager

    // Created in onCreate, so onSetupComponents can only use it after onCreate has run.
    private lateinit var ambassadorLevelAdapter: LegacyComponentAdapter<AmbassadorLevel>

    override fun canBodyScroll() = false

    // The body itself cannot scroll (canBodyScroll is false), so scroll direction checks are
    // answered by the recycler: 1 asks about scrolling down, -1 about scrolling up.
    override fun canScrollDown() = recyclerComponent.recycler.canScrollVertically(1)

    override fun canScrollUp() = recyclerComponent.recycler.canScrollVertically(-1)

    override fun isPopupNavigation() = true

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)
        recyclerComponent.withBottomMarginRes(R.dimen.d_20)

        // Each network level is matched by id against the user's achieved levels; a level with no
        // match gets a new AmbassadorCollectRewardData, so customRewardData is set on every level
        // before isAchieved reads it.
        val ambassadorLevels = Network.current().ambassadorLevels.map {
            val ambassadorLevel = AmbassadorLevel(it)
            val user = User.current()

            user.ambassadorAchievedLevels
                .firstOrNull { level -> level.id == it.id }
                ?.let { value -> ambassadorLevel.customRewardData = value }
                ?: run { ambassadorLevel.customRewardData = AmbassadorCollectRewardData() }

            // A level counts as achieved if its id is at or below the user's current level id, or
            // if its reward data reports not empty. For example, with a current level id of 3,
            // levels 1 to 3 are achieved, and level 5 is achieved only through its reward data.
            ambassadorLevel.isAchieved = user.currentAmbassadorLevel.id >= it.id ||
                ambassadorLevel.customRewardData.isNotEmpty()
            ambassadorLevel
        }
        // The mapped levels are copied into a new ArrayList before they are wrapped in Levels.
        ambassadorLevelAdapter = LegacyComponentAdapter.create(this, Levels.create(ArrayList(ambassadorLevels)), requireContext())
        ambassadorLevelAdapter.registerComponentBinder(object : ComponentBinder<AmbassadorLevel, ContainerComponent>
        {
            // Accepts every level, so this binder draws every row in the list.
            override fun canBind(data: AmbassadorLevel) = true
            override fun createComponent(): ContainerComponent
            {
                // Each row is a white card holding exactly one NavigationButtonComponent, which
                // populateComponent fetches back as child 0.
                return ContainerComponent.createWhiteCard().apply { addChild(NavigationButtonComponent.forAmbassadorLevels()) }
            }

            override fun populateComponent(component: ContainerComponent, data: AmbassadorLevel)
            {
                val navigationButtonComponent = component.getChildAt(0) as NavigationButtonComponent
                // A blank reward falls back to the default reward string formatted with the level
                // name; otherwise the reward text is shown as is.
                val reward = if (data.reward.isBlank()) MNString.fromStringRes(R.string.level_reward_default, data.name)
                             else MNString.fromString(data.reward)

                // An achieved level opens its details; other levels do nothing when tapped.
                navigationButtonComponent.model.onClickHandler = CallbackDispatcher(data, this@UserLevelFragment, 4)
                navigationButtonComponent.model.badge = BadgeModel.createAvatarBadge(data.imageUrl, false)
                navigationButtonComponent.model.setTitle(data.name)
                // minimumReferral both picks the plural form and fills the first format argument,
                // and the reward fills the second, so a level needing 1 referral uses the singular
                // form with 1 and that reward.
                navigationButtonComponent.model.setSubtitle(
                    MNString.fromPluralStringRes(R.plurals.x_referrals_receive_y, data.minimumReferral, data.minimumReferral, reward))
                navigationButtonComponent.model.subtitleMaxLines = 3

                // The title badge and the chevron both follow isAchieved; setting the badge to
                // null for other levels means the result never depends on what the component was
                // populated with before.
                if (data.isAchieved)
                    navigationButtonComponent.model.titleBadge = BadgeModel.createAchievedBadge()
                else
                    navigationButtonComponent.model.titleBadge = null
                navigationButtonComponent.model.showChevron = data.isAchieved
                navigationButtonComponent.model.markDirty()
            }
        })
    }

    override fun onSetupComponents()
    {
        withBodyBackgroundColor(MNColor.surfaceColor.get(this))
        titleComponent.model.colorStyle = TitleColorStyle.DEFAULT
        titleComponent.model.setTitle(R.string.my_ambassadors)
        titleComponent.attachToFragment(this)

        // The reward status, divider and referral count are shown when the user has no next
        // ambassador level; otherwise only the ambassador summary goes in the card.
        val hasLevels = User.current().nextAmbassadorLevel.isEmpty()
        if (hasLevels)
        {
            // The same dimension sets the status size and the divider width, so the two line up.
            val statusSize = MNDimen.fromDimensionRes(R.dimen.d_45)
            rewardStatusComponent.model.size = statusSize
            rewardStatusComponent.model.isClickable = false
            lineStatusDivider = DividerComponent.separator(MNColor.borderColor, false)
            lineStatusDivider.model.width = statusSize
            // referralCount both selects the plural form and is the number shown.
            textComponent.model.text = MNString.fromPluralStringRes(R.plurals.x_referrals, User.current().referralCount, User.current().referralCount)
            textComponent.model.color = MNColor.textSecondaryColor
            textComponent.model.styleResourceId = R.style.TextSmallBold
            textComponent.model.horizontalAnchor = HorizontalAlignment.CENTER
            textComponent.withHorizontalMarginsRes(R.dimen.d_15)
            textComponent.withTopMarginRes(R.dimen.d_10)
            textComponent.withBottomMarginRes(R.dimen.d_5)
            containerComponent.addChild(rewardStatusComponent)
            containerComponent.addChild(lineStatusDivider)
            containerComponent.addChild(textComponent)
        }
        else
        {
            containerComponent.addChild(ambassadorSummaryComponent)
        }
        containerComponent.withTopMarginRes(R.dimen.border_width_2)
        containerComponent.withBottomMarginRes(R.dimen.d_20)

        // The card sits in the adapter header, so it scrolls with the level rows instead of
        // staying fixed.
        ambassadorLevelAdapter.header.addChild(containerComponent)

        recyclerComponent.model.adapter = ambassadorLevelAdapter
        // Set in onSetupContainer; reading it before that assignment throws.
        recyclerComponent.model.layoutManager = recyclerLayoutManager
        recyclerComponent.model.itemDecorator = SpaceDecoration(R.dimen.border_width_2, false)
        recyclerComponent.model.isSwipeToRefreshEnabled = false
        addBodyComponent(recyclerComponent)
    }

    override fun onSetupContainer()
    {
        super.onSetupContainer()
        // viewContext is used here because the layout manager is created during container setup,
        // ahead of the component setup that reads it.
        recyclerLayoutManager = LinearLayoutManager(viewContext)
    }

    companion object
    {
        @JvmStatic
        fun create(spaceId: Long): UserLevelFragment
        {
            val fragment = UserLevelFragment()
            // A new fragment has no arguments, so a fresh Bundle is used; each map entry is stored
            // with putSerializable, and the Long space id is boxed to java.lang.Long, which is
            // Serializable, so the cast holds.
            val arguments = fragment.arguments ?: Bundle()
            val argumentMap = LinkedHashMap<String, Any>()
            argumentMap["space"] = spaceId
            for ((key, value) in argumentMap)
                arguments.putSerializable(key, value as Serializable)
            fragment.arguments = arguments
            return fragment
        }
    }
}
