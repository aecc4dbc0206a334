package searchactions

import androidx.recyclerview.widget.LinearLayoutManager
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.search.SearchResults
import com.syrino.android.features.search.components.SearchResultAppLinkComponent
import com.syrino.android.features.search.components.SearchResultArticleComponent
import com.syrino.android.features.search.components.SearchResultCommentComponent
import com.syrino.android.features.search.components.SearchResultEventPageComponent
import com.syrino.android.features.search.components.SearchResultMemberComponent
import com.syrino.android.features.search.components.SearchResultPollComponent
import com.syrino.android.features.search.components.SearchResultSimplePostComponent
import com.syrino.android.features.search.components.SearchResultSolmeBexComponent
import com.syrino.android.features.search.components.SearchResultSpacePageComponent
import com.syrino.android.features.search.models.SearchResultAppLinkModel
import com.syrino.android.features.search.models.SearchResultArticleModel
import com.syrino.android.features.search.models.SearchResultCommentModel
import com.syrino.android.features.search.models.SearchResultEventPageModel
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.features.search.models.SearchResultPollModel
import com.syrino.android.features.search.models.SearchResultSimplePostModel
import com.syrino.android.features.search.models.SearchResultSolmeBexModel
import com.syrino.android.features.search.models.SearchResultSpacePageModel
import com.syrino.android.features.search.screens.SearchFragment
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.todo.base.BaseComponent

/**
 * Phase handler of the search screen, one per phase of its phased container: when [phase]
 * becomes the active one its content joins the screen's body, and it leaves the body when another
 * phase takes over. Phase 0 is the starting state (the search description header), 1 the search
 * results (SearchResults a page at a time, a row per kind of result) and 2 the space's highlighted
 * hashtags.
 */
class CheckboxSelectionCallback(
    @JvmField val fragment: SearchFragment,
    @JvmField val phase: Int
) : MNConsumer<Boolean> {

    /** The phase's content, made on first activation and shown again on later ones. */
    @Transient private var content: BaseComponent<*, *>? = null

    override fun acceptThrows(isActive: Boolean) {
        val component = content ?: createContent().also { content = it }
        if (isActive) {
            fragment.addBodyComponent(component)
        } else {
            fragment.removeBodyComponent(component)
        }
    }

    private fun createContent(): BaseComponent<*, *> = when (phase) {
        0 -> fragment.initialStateHeaderComponent
        1 -> RecyclerComponent(
            fragment.viewModel.searchResultsModel
                .setLayoutManager(LinearLayoutManager(fragment.requireContext()))
                .setAdapter(searchResultsAdapter())
        )
        2 -> RecyclerComponent(fragment.viewModel.hashtagSuggestionsModel)
        else -> throw IllegalStateException("Unknown phase $phase")
    }

    /** The results list's adapter: it pages through SearchResults, one kind of row per kind of result (see [SearchResultData.type]). */
    private fun searchResultsAdapter(): LegacyComponentAdapter<SearchResultData> =
        LegacyComponentAdapter.create(fragment, SearchResults).apply {
            bind(30, { SearchResultSimplePostComponent(SearchResultSimplePostModel(it.post)) }) { row, result -> row.model.postData = result.post }
            bind(31, { SearchResultPollComponent(SearchResultPollModel(it.post)) }) { row, result -> row.model.pollData = result.post }
            bind(32, { SearchResultArticleComponent(SearchResultArticleModel(it.post, it.tag)) }) { row, result ->
                row.model.postData = result.post
                row.model.tagTypeData = result.tag
            }
            bind(35, { SearchResultSpacePageComponent(SearchResultSpacePageModel(it.post, it.tag)) }) { row, result ->
                row.model.postData = result.post
                row.model.tagTypeData = result.tag
            }
            bind(36, { SearchResultEventPageComponent(SearchResultEventPageModel(it.post)) }) { row, result -> row.model.postData = result.post }
            bind(40, { SearchResultCommentComponent(SearchResultCommentModel(it.comment)) }) { row, result -> row.model.commentData = result.comment }
            bind(60, { SearchResultMemberComponent(SearchResultMemberModel(it.user)) }) { row, result -> row.model.memberData = result.user }
            bind(80, { SearchResultAppLinkComponent(SearchResultAppLinkModel(it.appLink)) }) { row, result -> row.model.appLinkData = result.appLink }
            bind(21, { SearchResultSolmeBexComponent(SearchResultSolmeBexModel(it.solmeBex)) }) { row, result -> row.model.solmeBex = result.solmeBex }
        }

    /** Rows for the results of [type]: [create] makes one from an empty result, [fill] shows a result in it, then it redraws. */
    private fun <C : BaseComponent<*, *>> LegacyComponentAdapter<SearchResultData>.bind(
        type: Int,
        create: (SearchResultData) -> C,
        fill: (C, SearchResultData) -> Unit,
    ) = registerComponentBinder(object : ComponentBinder<SearchResultData, C> {
        override fun canBind(data: SearchResultData): Boolean = data.type == type

        override fun createComponent(): C = create(SearchResultData())

        override fun populateComponent(component: C, data: SearchResultData) {
            fill(component, data)
            component.model.markDirty()
        }
    })
}
