package com.syrino.android.features.content.composer.adapters

import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.recyclerview.widget.RecyclerView
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.app.theme.MNTheme
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.MemberMention
import com.syrino.android.features.feed.screens.ActionConsumer
import com.syrino.android.presenters.utils.SubscriptionHandler
import com.syrino.android.ui.compose.components.avatar.AvatarSize
import com.syrino.android.ui.compose.components.avatar.BasicAvatarStyle
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarComponent
import com.syrino.android.ui.compose.components.avatar.single.SingleAvatarModel
import com.syrino.android.ui.compose.components.image.ImageModel
import com.syrino.android.ui.compose.components.text.TextComponent
import com.syrino.android.ui.compose.components.text.TextModel
import com.syrino.android.ui.fragments.ActionCallbackDispatcher

/**
 * The "@" suggestions of a composer: members of the network whose names match what follows the
 * "@", one row each; tapping a row picks that member.
 */
class MentionMemberAdapter(private val handler: SubscriptionHandler) : RecyclerView.Adapter<MentionMemberAdapter.ViewHolder>() {

    private val mentions: MutableList<MemberMention> = mutableListOf()

    /** The text of the last search; results of older searches are dropped. */
    private var currentQuery: String = ""

    /** Told of each search started (with its token). */
    var onSearchResultHandler: ((QueryToken) -> Unit)? = null

    /** Told of the member picked. */
    var onResultSelectedHandler: ((MemberMention) -> Unit)? = null

    /** Also told of the member picked (for screens that listen the Java way). */
    var onMentionSelected: MNConsumer<MemberMention>? = null

    /** Looks up members matching the token's keywords; the rows change once they arrive. */
    fun search(queryToken: QueryToken) {
        val text = queryToken.keywords
        currentQuery = text
        onSearchResultHandler?.invoke(queryToken)
        NetworkPresenter.getSpaceAllMembers(
            handler, Network.current().id, 1, PAGE_SIZE, null, text, null,
            MNConsumer<ListData<MemberData>> { ActionConsumer(this, text, 13).accept(it.items) },
            ActionCallbackDispatcher(this, 4),
        )
    }

    /** Looks up members matching [keywords] (the query without its "@"). */
    fun beginSearch(keywords: String) {
        search(QueryToken(keywords))
    }

    /** The member search failed: no suggestions are shown. */
    fun onFetchFail(error: CommandError) {
        val count = mentions.size
        mentions.clear()
        notifyItemRangeRemoved(0, count)
    }

    private fun select(mention: MemberMention) {
        onResultSelectedHandler?.invoke(mention)
        onMentionSelected?.accept(mention)
    }

    override fun getItemCount(): Int = mentions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder = ViewHolder(ComposeView(parent.context))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val mention = mentions[position]
        holder.view.setContent {
            MNTheme {
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { select(mention) }
                        .padding(horizontal = MNTheme.spaces.spacing200, vertical = MNTheme.spaces.spacing100),
                    verticalAlignment = Alignment.CenterVertically,
                    horizontalArrangement = Arrangement.spacedBy(MNTheme.spaces.spacing100),
                ) {
                    SingleAvatarComponent(
                        SingleAvatarModel(ImageModel.simpleAvatarImageModel(mention.avatarUrl)),
                        BasicAvatarStyle(AvatarSize.NANO),
                    )
                    TextComponent(TextModel(MNString.fromString(mention.fullName), maxLines = 1), MNTheme.typography.body)
                }
            }
        }
    }

    class ViewHolder(val view: ComposeView) : RecyclerView.ViewHolder(view)

    companion object {
        private const val PAGE_SIZE = 20

        /** Shows the members found for [text], unless a newer search has started since. */
        @JvmStatic
        fun onMembersLoaded(adapter: MentionMemberAdapter, text: String, members: List<*>) {
            if (text != adapter.currentQuery) return
            adapter.mentions.clear()
            adapter.mentions.addAll(members.filterIsInstance<MemberData>().map { MemberMention(it) })
            adapter.notifyDataSetChanged()
        }
    }
}
