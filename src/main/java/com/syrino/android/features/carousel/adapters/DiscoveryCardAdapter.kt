package com.syrino.android.features.carousel.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.annotation.DimenRes
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.models.spaces.api.OwnableSpace
import com.syrino.android.app.navigation.FragmentNavigator
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.BundleThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.Post
import com.syrino.android.extensions.resolveDimen
import com.syrino.android.extensions.setMargins
import com.syrino.android.features.carousel.data.BaseDiscovery
import com.syrino.android.features.carousel.data.DiscoveryEmpty
import com.syrino.android.features.carousel.populators.DiscoveryCardArticlePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardEventPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardGenericSeeMorePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardNetworkCreatePopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardPollPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardPostPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardSolmeBexPopulator
import com.syrino.android.features.carousel.populators.DiscoveryCardSuggestionPopulator
import com.syrino.android.features.carousel.views.DiscoveryBottomView
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.payments.PaymentController
import com.syrino.android.features.payments.PlanAboutLauncher
import app.callbacks4.BundleCardConsumer
import com.syrino.android.features.payments.components.BundleCardComponent
import com.syrino.android.features.payments.components.BundleCardModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.AsyncRoundedImageView
import com.syrino.android.ui.views.AsyncShapeableImageView
import com.syrino.android.ui.views.AvatarView
import com.syrino.android.ui.views.BadgeView
import com.syrino.android.ui.views.ButtonView
import com.syrino.android.ui.views.CustomTextView
import com.syrino.android.ui.views.DateTileView
import com.syrino.android.ui.views.IconWithTextView
import app.callbacks.dispatch.DeferredAction
import app.dispatch2.CallbackDispatcher

/**
 * Horizontal list of discovery cards for one row of the carousel. Each search result gets the
 * card its type code asks for (see SearchResultData.type) and is bound by that card's populator;
 * a row with a "more" link ends with a see-more card, and a row of networks ends with the
 * create-network card. Results of a type without a card take no room.
 */
class DiscoveryCardAdapter(
    @JvmField val space: OwnableSpace
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var fragment: MBFragment? = null
    private var discovery: BaseDiscovery = DiscoveryEmpty()
    private val items = ArrayList<SearchResultData>()

    @DimenRes
    private var sideMarginsRes: Int = 0

    /** The fragment that the cards' clicks and requests run against. */
    fun updateFragment(fragment: MBFragment?) {
        this.fragment = fragment
    }

    /** Replaces the row and its results; callers notify the change themselves where needed. */
    fun updateModels(discovery: BaseDiscovery, items: List<SearchResultData>) {
        this.discovery = discovery
        this.items.clear()
        this.items.addAll(items)
        notifyDataSetChanged()
    }

    /** The outer margin of the first and the last card. */
    fun setSideMarginsRes(@DimenRes sideMarginsRes: Int) {
        this.sideMarginsRes = sideMarginsRes
    }

    /** Drops the result at position (a removed post); the caller notifies the removal. */
    fun removeItem(position: Int) {
        if (position in items.indices) {
            items.removeAt(position)
        }
    }

    private fun hasNetworkCreateCard(): Boolean =
        items.isNotEmpty() && items.all { it.type == TYPE_NETWORK } && !discovery.hasMore()

    override fun getItemCount(): Int =
        items.size + (if (discovery.hasMore() || hasNetworkCreateCard()) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        if (position >= items.size) {
            return if (discovery.hasMore()) VIEW_SEE_MORE else VIEW_NETWORK_CREATE
        }
        return when (items[position].type) {
            TYPE_SOLME_BEX -> VIEW_SOLME_BEX
            TYPE_POST, TYPE_SPACE_PAGE, TYPE_EVENT_PAGE -> VIEW_POST
            TYPE_POLL -> VIEW_POLL
            TYPE_ARTICLE -> VIEW_ARTICLE
            TYPE_EVENT -> VIEW_EVENT
            TYPE_SUGGESTION -> VIEW_SUGGESTION
            TYPE_BUNDLE, TYPE_EXTERNAL_BUNDLE -> VIEW_BUNDLE
            else -> VIEW_UNSUPPORTED
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        fun inflate(layout: Int): View = inflater.inflate(layout, parent, false)
        return when (viewType) {
            VIEW_SOLME_BEX -> SolmeBexViewHolder(inflate(R.layout.item_discovery_card_solme_bex))
            VIEW_POST -> PostViewHolder(inflate(R.layout.item_discovery_card_post))
            VIEW_POLL -> PollViewHolder(inflate(R.layout.item_discovery_card_poll))
            VIEW_ARTICLE -> ArticleViewHolder(inflate(R.layout.item_discovery_card_article))
            VIEW_EVENT -> EventViewHolder(inflate(R.layout.item_discovery_card_event))
            VIEW_SUGGESTION -> SuggestionViewHolder(inflate(R.layout.item_discovery_card_suggestion))
            VIEW_SEE_MORE -> GenericSeeMoreViewHolder(inflate(R.layout.item_discovery_card_see_more))
            VIEW_NETWORK_CREATE -> NetworkCreateViewHolder(inflate(R.layout.item_discovery_card_see_more))
            VIEW_BUNDLE -> {
                val component = BundleCardComponent(BundleCardModel())
                BundleViewHolder(component.createView(inflater, parent), component, this)
            }
            else -> EmptyViewHolder(View(parent.context).apply { layoutParams = ViewGroup.LayoutParams(0, 0) })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        applySideMargins(holder.itemView, position)
        // Populators resolve text and lifecycle through a fragment; without one nothing is bound.
        val fragment = (this.fragment ?: FragmentNavigator.getCurrentFragment()) ?: return
        val item = if (position < items.size) items[position] else null
        when (holder) {
            is SolmeBexViewHolder -> DiscoveryCardSolmeBexPopulator(this, fragment, holder).populate(item!!.toSolmeBex())
            is PostViewHolder -> DiscoveryCardPostPopulator(this, fragment, holder).populate(Post(item!!.post))
            is PollViewHolder -> DiscoveryCardPollPopulator(this, fragment, holder).populate(Post(item!!.post))
            is ArticleViewHolder -> DiscoveryCardArticlePopulator(this, fragment, holder).populate(Post(item!!.post))
            is EventViewHolder -> DiscoveryCardEventPopulator(this, fragment, holder).populate(Post(item!!.post))
            is SuggestionViewHolder -> DiscoveryCardSuggestionPopulator(this, fragment, holder).populate(item!!.suggestion)
            is GenericSeeMoreViewHolder -> DiscoveryCardGenericSeeMorePopulator(this, fragment, holder).populate(discovery.moreLink)
            is NetworkCreateViewHolder -> DiscoveryCardNetworkCreatePopulator(this, fragment, holder).populate()
            is BundleViewHolder -> holder.bind(item!!.bundle)
        }
    }

    /** The first card gets the side margin on its left, the last one on its right. */
    private fun applySideMargins(view: View, position: Int) {
        if (sideMarginsRes == 0) return
        val side = view.resolveDimen(sideMarginsRes)
        view.setMargins(
            left = if (position == 0) side else 0,
            right = if (position == itemCount - 1) side else 0
        )
    }

    /** A card with a DiscoveryBottomView (activity time, status tag, more menu) under it. */
    abstract class BottomViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField
        val bottomView: DiscoveryBottomView = view.findViewById<DiscoveryBottomView>(R.id.bottom_view)!!
    }

    /** Flex space card: logo, collection name, name and subtitle on the space's button colour. */
    class SolmeBexViewHolder(view: View) : BottomViewHolder(view) {
        @JvmField val cardLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.card_layout)!!
        @JvmField val logo: AsyncShapeableImageView = view.findViewById<AsyncShapeableImageView>(R.id.logo)!!
        @JvmField val privacyBadge: View = view.findViewById<View>(R.id.privacy_badge)!!
        @JvmField val superTitleTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.super_title_text_view)!!
        @JvmField val titleTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.title_text_view)!!
        @JvmField val subtitleTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.subtitle_text_view)!!
    }

    /** Post card: creator, text, and either a main image or an embedded link. */
    class PostViewHolder(view: View) : BottomViewHolder(view) {
        @JvmField val postLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.post_layout)!!
        @JvmField val postAvatarImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.post_avatar_image_view)!!
        @JvmField val postNameTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.post_name_text_view)!!
        @JvmField val postMainImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.post_main_image_view)!!
        @JvmField val postTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.post_text_view)!!
        @JvmField val postLinkLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.post_link_layout)!!
        @JvmField val postLinkImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.post_link_image_view)!!
        @JvmField val postLinkIconImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.post_link_icon_image_view)!!
        @JvmField val postLinkTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.post_link_text_view)!!
        @JvmField val postLinkSourceTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.post_link_source_text_view)!!
    }

    /** Poll card on the post's theme colour. */
    class PollViewHolder(view: View) : BottomViewHolder(view) {
        @JvmField val pollLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.poll_layout)!!
        @JvmField val pollIconImageView: ImageView = view.findViewById<ImageView>(R.id.poll_icon_image_view)!!
        @JvmField val pollTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.poll_text_view)!!
        @JvmField val pollAvatarImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.poll_avatar_image_view)!!
        @JvmField val pollNameTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.poll_name_text_view)!!
    }

    /** Article (and quiz) card: image or description under the title. */
    class ArticleViewHolder(view: View) : BottomViewHolder(view) {
        @JvmField val articleLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.article_layout)!!
        @JvmField val articleImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.article_image_view)!!
        @JvmField val articleAvatarImageView: AsyncRoundedImageView = view.findViewById<AsyncRoundedImageView>(R.id.article_avatar_image_view)!!
        @JvmField val articleNameTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.article_name_text_view)!!
        @JvmField val articleTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.article_text_view)!!
        @JvmField val articleDescriptionTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.article_description_text_view)!!
    }

    /** Event card: date tile, badge, start time, title, event type and RSVP button. */
    class EventViewHolder(view: View) : BottomViewHolder(view) {
        @JvmField val eventLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.event_layout)!!
        @JvmField val eventDateTile: DateTileView = view.findViewById<DateTileView>(R.id.event_date_tile)!!
        @JvmField val eventBadge: BadgeView = view.findViewById<BadgeView>(R.id.event_badge)!!
        @JvmField val eventDateTimeLabel: CustomTextView = view.findViewById<CustomTextView>(R.id.event_date_time_label)!!
        @JvmField val eventText: CustomTextView = view.findViewById<CustomTextView>(R.id.event_text)!!
        @JvmField val eventType: IconWithTextView = view.findViewById<IconWithTextView>(R.id.event_type)!!
        @JvmField val eventRsvpButton: ButtonView = view.findViewById<ButtonView>(R.id.event_rsvp_button)!!
    }

    /** Onboarding suggestion card: the space it points at and its title. */
    class SuggestionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val spaceImage: AvatarView = view.findViewById<AvatarView>(R.id.space_image)!!
        @JvmField val spaceName: CustomTextView = view.findViewById<CustomTextView>(R.id.space_name)!!
        @JvmField val suggestionText: CustomTextView = view.findViewById<CustomTextView>(R.id.suggestion_text)!!
    }

    /** Last card of a row with a "more" link. */
    class GenericSeeMoreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val moreLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.discovery_more_layout)!!
    }

    /** Last card of a row of networks: create a network. */
    class NetworkCreateViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        @JvmField val discoveryMoreLayout: RelativeLayout = view.findViewById<RelativeLayout>(R.id.discovery_more_layout)!!
        @JvmField val discoveryMoreTextView: CustomTextView = view.findViewById<CustomTextView>(R.id.discovery_more_text_view)!!
    }

    /** A result of a type without a card. */
    class EmptyViewHolder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * Bundle (plan) card. A tap on the card opens the bundle's about screen; a plan's button loads
     * the full bundle and buys that plan, refreshing the card once the purchase went through.
     */
    class BundleViewHolder(
        view: View,
        @JvmField val component: BundleCardComponent,
        private val adapter: DiscoveryCardAdapter
    ) : RecyclerView.ViewHolder(view) {

        fun bind(bundle: BundleThinData) {
            component.model.populateFromBundle(bundle)
            // A tap on the card or its button opens the bundle's about screen.
            component.model.onCardClickHandler = BundleCardConsumer(this, bundle, 0)
            component.model.onButtonClickHandler = BundleCardConsumer(this, bundle, 1)
            component.model.markDirty(true)
        }

        /** A loaded full bundle replaces the thin one on the card. */
        fun bindFullBundle(bundle: BundleData) {
            component.model.populateFromBundle(bundle)
            component.model.markDirty(true)
        }

        fun onCardClickListener(bundle: BundleThinData) {
            PlanAboutLauncher.forBundle(bundle).go()
        }

        /** Loads the full bundle, then hands it with plan to the buy-button handler. */
        fun onButtonClickListener(bundle: BundleThinData, plan: PlanData) {
            LoadingDialog.showTransparent()
            NetworkPresenter.getBundle(
                adapter.fragment, bundle.id, null,
                { full -> CallbackDispatcher(plan, this, KIND_BUY_BUTTON).accept(full) },
                { error -> LoadingDialog.close(); DialogUtil.showError(error) }
            )
        }

        /** The user chose plan of bundle: the onboarding stores it and goes on; then onSelected runs. */
        fun selectPlan(bundle: BundleData, plan: PlanData, onSelected: MNAction) {
            bindFullBundle(bundle)
            ExternalOnboarding.navigator.beginOrContinuePlanSelection(
                bundle, plan, onSelected, { error -> DialogUtil.showError(error) }
            )
        }

        /** Buys plan of bundle; on success the card shows the bundle again and onPurchased runs. */
        fun startPurchase(bundle: BundleData, plan: PlanData, onPurchased: MNAction) {
            val fragment = adapter.fragment ?: FragmentNavigator.getCurrentFragment() ?: return
            LoadingDialog.showTransparent()
            PaymentController.buyBundle(
                fragment, bundle, plan.id, null,
                DeferredAction(this, onPurchased, 9, bundle),
                { error -> LoadingDialog.close(); DialogUtil.showError(error) }
            )
        }

        companion object {
            /** The dispatcher's kind that runs the buy-button handler (its last branch). */
            private const val KIND_BUY_BUTTON = 29

            /** A plan was bought or chosen (or the choice was confirmed): the loading dialog goes. */
            @JvmStatic
            fun onBundleAction() {
                LoadingDialog.close()
            }
        }
    }

    companion object {
        private const val TYPE_NETWORK = 20
        private const val TYPE_SOLME_BEX = 21
        private const val TYPE_POST = 30
        private const val TYPE_POLL = 31
        private const val TYPE_ARTICLE = 32
        private const val TYPE_EVENT = 33
        private const val TYPE_SUGGESTION = 34
        private const val TYPE_SPACE_PAGE = 35
        private const val TYPE_EVENT_PAGE = 36
        private const val TYPE_BUNDLE = 50
        private const val TYPE_EXTERNAL_BUNDLE = 51

        private const val VIEW_UNSUPPORTED = 0
        private const val VIEW_SOLME_BEX = 1
        private const val VIEW_POST = 2
        private const val VIEW_POLL = 3
        private const val VIEW_ARTICLE = 4
        private const val VIEW_EVENT = 5
        private const val VIEW_SUGGESTION = 6
        private const val VIEW_SEE_MORE = 7
        private const val VIEW_NETWORK_CREATE = 8
        private const val VIEW_BUNDLE = 9
    }
}
