package com.syrino.android.features.hashtags.adapters

import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.linkedin.android.spyglass.tokenization.QueryToken
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.features.hashtags.json.data.HashtagData
import com.syrino.android.features.hashtags.models.constants.HashtagEntityType
import com.syrino.android.features.hashtags.models.constants.HashtagField
import com.syrino.android.features.hashtags.service.HashtagsServiceImpl
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCase
import com.syrino.android.features.hashtags.usecases.GetHashtagsUseCaseImpl
import timber.log.Timber

/**
 * The hashtag suggestions dropdown of a composer: for the "#word" being typed it asks the server
 * for matching hashtags (in this space, for this entity and field) and lists them; tapping one
 * hands it to onResultSelectedHandler. Queries that extend one which found nothing are known to
 * find nothing too, and are not sent.
 */
class HashtagAdapter(
    private val getHashtagsUseCase: GetHashtagsUseCase = GetHashtagsUseCaseImpl(HashtagsServiceImpl())
) : RecyclerView.Adapter<HashtagAdapter.ViewHolder>() {

    // What found nothing in one space, entity or field may find hashtags in another.
    var spaceId: Long = -1L
        set(value) { if (value != field) emptyQueries.clear(); field = value }
    var hashtagEntityType: HashtagEntityType = HashtagEntityType.POST
        set(value) { if (value != field) emptyQueries.clear(); field = value }
    var hashtagField: HashtagField = HashtagField.DESCRIPTION
        set(value) { if (value != field) emptyQueries.clear(); field = value }

    /** Told of each query sent to the server. */
    var onSearchResultHandler: ((QueryToken) -> Unit)? = null

    /** Told of the hashtag the user picked. */
    var onResultSelectedHandler: ((HashtagData) -> Unit)? = null

    /** The same pick as a consumer, for row click handlers. */
    val onItemClicked: MNConsumer<HashtagData> = MNConsumer { hashtag -> onResultSelectedHandler?.invoke(hashtag) }

    val mItems: MutableList<HashtagData> = ArrayList()

    /** Queries (without '#') that returned no hashtag. */
    private val emptyQueries = mutableSetOf<String>()

    private var currentQuery = ""

    class ViewHolder(val textView: TextView) : RecyclerView.ViewHolder(textView)

    override fun getItemCount(): Int = mItems.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val textView = TextView(parent.context).apply {
            layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            val padding = (ROW_PADDING_DP * parent.resources.displayMetrics.density).toInt()
            setPadding(padding, padding, padding, padding)
        }
        return ViewHolder(textView)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val hashtag = mItems[position]
        holder.textView.text = "#${hashtag.text}"
        holder.textView.setOnClickListener {
            val index = holder.bindingAdapterPosition
            if (index != RecyclerView.NO_POSITION) MNCallback.safeInvoke(onItemClicked, mItems[index])
        }
    }

    /** True when the token extends a query that already found nothing. */
    fun predictablyEmptyResult(token: String): Boolean {
        val query = token.removePrefix("#")
        return emptyQueries.any { query.startsWith(it) }
    }

    /**
     * Starts the search for a "#" token (other tokens are not hashtags) and returns the buckets
     * the results will be shown under.
     */
    fun getSuggestions(queryToken: QueryToken, resultList: List<String>): List<String> {
        val token = queryToken.tokenString
        if (!token.startsWith("#") || predictablyEmptyResult(token)) return emptyList()
        val query = token.removePrefix("#")
        currentQuery = query
        onSearchResultHandler?.invoke(queryToken)
        getHashtagsUseCase(
            spaceId,
            query,
            queryToken.tokenString,
            hashtagEntityType,
            hashtagField,
            MNConsumer { hashtags -> onHashtagsFetched(query, this, hashtags) },
            MNConsumer { error -> onFetchFail(error) }
        )
        return resultList
    }

    /**
     * Looks up hashtags for [keywords] (the query without its '#'), with [text], the text being
     * written, for suggestions that fit it; the rows change once they arrive.
     */
    fun beginSearch(keywords: String, text: String) {
        if (predictablyEmptyResult(keywords)) return
        currentQuery = keywords
        getHashtagsUseCase(
            spaceId,
            keywords,
            text,
            hashtagEntityType,
            hashtagField,
            MNConsumer { hashtags -> onHashtagsFetched(keywords, this, hashtags) },
            MNConsumer { error -> onFetchFail(error) }
        )
    }

    fun onFetchFail(error: CommandError) {
        Timber.d("Failed to query for hashtags: ${error.message}")
        mItems.clear()
        notifyDataSetChanged()
    }

    companion object {
        private const val ROW_PADDING_DP = 12

        /** Shows the hashtags found for a query, unless a newer query was sent meanwhile. */
        @JvmStatic
        fun onHashtagsFetched(query: String, adapter: HashtagAdapter, hashtags: List<*>) {
            val found = hashtags.filterIsInstance<HashtagData>()
            // A lone "#" is a prefix of every query: that it found nothing says nothing of them.
            if (found.isEmpty() && query.isNotEmpty()) adapter.emptyQueries.add(query)
            if (query != adapter.currentQuery) return
            adapter.mItems.clear()
            adapter.mItems.addAll(found)
            adapter.notifyDataSetChanged()
        }
    }
}
