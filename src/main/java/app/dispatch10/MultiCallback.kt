/*
 * Routes one result to one of fifteen branches picked by the fixed integer type. Each branch casts
 * context, param and the result to the exact classes it needs, so a type paired with the wrong
 * objects throws ClassCastException when the result arrives. The branches cover checklist loading,
 * table-of-contents navigation, paged avatar and member loading, tax and plan purchase, tooltip
 * placement, recycler refresh, avatar detail text, and upload success and failure. Several
 * branches build further callbacks of other numbered types to carry the work on.
 */
package app.dispatch10

import app.actions6.ResultHandler
import app.comments.CommentFetchCallback
import app.course.toc.TocProgressCallback
import app.media.upload.ResultStoringConsumer
import app.recycler.RecyclerRefreshConsumer
import app.recycler.RefreshCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.managers.Config
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.app.navigation.deeplink.DeepLinkManager
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.json.KalturaUploadData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.PersonThinData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.json.finance.TaxData
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.query.MemberQueryOptions
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.databinding.ComponentAvatarDetailBinding
import com.syrino.android.extensions.gone
import com.syrino.android.extensions.visible
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.content.posts.ContentController
import com.syrino.android.features.content.shared.MiniEventCardComponent
import com.syrino.android.features.content.shared.ProductListItemModel
import com.syrino.android.features.course.components.TableOfContentsComposite
import com.syrino.android.features.course.components.TableOfContentsDriver
import com.syrino.android.features.media.StreamCloser
import com.syrino.android.features.payments.components.PriceBreakdownComposite
import com.syrino.android.features.payments.components.PriceBreakdownDriver
import com.syrino.android.features.payments.screens.BaseAboutPlanFragment
import com.syrino.android.features.payments.screens.ExternalPlanAboutFragment
import com.syrino.android.features.peopleexplorer.components.AvatarDetailComponent
import com.syrino.android.features.peopleexplorer.components.AvatarDetailModel
import com.syrino.android.features.peopleexplorer.models.PeopleExplorerLoader
import com.syrino.android.features.webui.WebUiNavigator
import com.syrino.android.features.talrinor.components.checklistitem.ChecklistItemModel
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.features.talrinor.models.json.data.TalriNorData
import com.syrino.android.features.talrinor.views.fragments.TalriNorFragment
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.utils.UrlUtil
import com.syrino.android.ui.components.ProgressButtonModel
import com.syrino.android.ui.components.TooltipComponent
import com.syrino.android.ui.components.containers.HorizontalSplitContainerComponent
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import kotlinx.coroutines.CompletableDeferred
import kotlin.jvm.internal.Ref
import java.io.Serializable
import timber.log.Timber

/**
 * Shared consumer whose behaviour is selected by [type]; [context] and [param]
 * carry the objects each variant works on.
 */
class MultiCallback(
    val context: Any?,
    val param: Any?,
    val type: Int
) : MNConsumer<Any?>, Serializable {

    /**
     * Builds a type 1 callback with the arguments swapped on the way through, so the consumer
     * lands in param and the composite in context, as that branch reads them.
     */
    constructor(param: MNConsumer<Any?>, context: TableOfContentsComposite) : this(context, param, 1)

    /**
     * Types 0 to 13 each have their own branch; any other value, negative ones included, reaches
     * the else branch, which treats the result as an upload failure.
     */
    override fun acceptThrows(result: Any?) {
        when (type) {
            // Type 0 leaves all the work to TalriNor.onChecklistFetched.
            0 -> TalriNor.onChecklistFetched(context as TalriNor, param as MNConsumer<Any?>, result as TalriNorData)
            1 -> {
                val c = param as MNConsumer<Any?>
                val e = context as TableOfContentsComposite
                // Type 1 never reads the result: the consumer gets the stored composite instead,
                // so it only learns that a result arrived.
                c.accept(e)
            }
            2 -> {
                val r = param as TableOfContentsDriver
                val y = context as Ref.BooleanRef
                val b = result as ProgressButtonModel
                // Type 2 does nothing unless the shared BooleanRef holds true; the flag is read
                // when the result comes in, so a change made to the ref after this callback was
                // built still counts.
                if (y.element) {
                    b.markBusy()
                    val x = r.course().currentPostLink
                    // Links that UrlUtil treats as HTTP open in the web UI of the course's space,
                    // and both outcome callbacks there wrap the same button; every other link goes
                    // to DeepLinkManager.
                    if (UrlUtil.isHttpLink(x)) {
                        WebUiNavigator
                            .inSpace(r.space())
                            .custom(r.space().groupManagementTitle, x)
                            .show(TocProgressCallback(b, 0), TocProgressCallback(b, 1))
                    } else DeepLinkManager.handleLink(x, true, ResultHandler(b, 6))
                }
            }
            3 -> {
                val n = param as CompletableDeferred<PageLoadResult>
                val i = context as ListIndexablePageableModel<Avatar>
                val result = result as ListData<*>
                // Type 3 turns each person on the page into an avatar and appends it, then
                // completes the deferred with the page size and false: a page of 20 people adds 20
                // avatars and completes Success(20, false).
                i.items.addAll(result.items.map { Avatar.createForPerson(it as PersonThinData) })
                n.complete(PageLoadResult.Success(result.items.size, false))
            }
            4 -> {
                val r = param as MNConsumer<Any?>?
                val d = context as PriceBreakdownDriver
                val result = result as TaxData
                // Type 4 stores the tax data and clears the calculating flag before reporting
                // whether the tax ID is valid; with a null param only those first two steps run.
                d.payload.taxData = result
                d.setIsTaxBeingCalculated(false)
                r?.accept(result.isTaxIdValid)
            }
            5 -> {
                val r = context as BaseAboutPlanFragment<*>
                val result = result as PlanData
                val e = param as PriceBreakdownComposite
                // Type 5 ignores the plan when the fragment disables buying; a token-gated plan
                // only raises a warning toast, and any other plan starts the buy flow with the
                // breakdown model.
                if (!r.shouldDisableBuy()) {
                    if (result.isTokenGated) {
                        ToastUtil.showWarning(MNString.fromStringRes(R.string.gating_external_buy_error))
                    } else {
                        r.onBuyButtonClicked(e.model, result)
                    }
                }
            }
            6 -> {
                val t = context as BaseAboutPlanFragment<*>
                val x = param as Ref.ObjectRef<TooltipComponent?>
                val c = result as HorizontalSplitContainerComponent
                // Type 6 only moves a tooltip the ref already holds. The target is the right
                // component's on-screen centre, or the screen centre if there is none, made
                // relative to the container: a centre at 540 and a container at 40 give 500.
                x.element?.let { r ->
                    val position = c.rightComponent?.xCenterOnScreen ?: Config.getScreenHorizontalCenter(t.viewContext)
                    r.model.setXPosition(position - c.xOnScreen).show().markDirty()
                    r.renderAndPopulate()
                }
            }
            7 -> {
                val r = param as Network
                val e = context as ExternalPlanAboutFragment
                result as ProductListItemModel
                // Type 7 opens the space about popup only for multi-product bundles, skipping the
                // plan about page; the result must still be a ProductListItemModel for the cast to
                // pass.
                if (e.bundle.isMultiProductBundle) {
                    Timber.d("Showing Space About UI (Bundled Product Mode)...")
                    ContentController.selectSpaceForAboutPopup(r)
                        .withForceSkipPlanAboutPage(true)
                        .withBundledProductMode(true)
                        .go()
                }
            }
            8 -> {
                val s = context as RecyclerComponent
                val t = param as TalriNorFragment
                result as RecyclerModel
                // Type 8 switches the refresh indicator on only when it is off, then forces the
                // fragment's adapter to refresh with two callbacks built on the same recycler
                // component.
                if (!s.isRecyclerRefreshing) {
                    s.toggleRecyclerRefreshing(true)
                }
                (t.adapter as LegacyComponentAdapter<*>).forceRefresh(RefreshCallback(s, 1), RecyclerRefreshConsumer(s, 2))
            }
            9 -> {
                val e = param as TalriNorItem
                val t = context as MiniEventCardComponent
                result as ChecklistItemModel<*>
                // Type 9 checks the card's item before opening the checklist item's post with a
                // spinner and a logging error handler.
                t.checkItem()
                ContentController.selectPostId(e.data.post.id).withSpinner(true).withLoggingErrorHandler().go()
            }
            10 -> {
                // Type 10 saves the similarity text on the avatar of the component's model, which
                // must be an AvatarDetailModel, then shows that text in the description and hides
                // the spinner.
                val b = param as ComponentAvatarDetailBinding
                val m = context as AvatarDetailComponent
                val result = result as String
                (m.model as AvatarDetailModel).avatar.setSimilarities(result)

                b.avatarDescription.run {
                    text = result
                    visible()
                }
                b.spinnerView.gone()
            }
            11 -> PeopleExplorerLoader.onPageLoaded(context as PeopleExplorerLoader, param as CompletableDeferred<PageLoadResult>, result as ListData<*>)
            12 -> {
                val r = param as MemberQueryOptions
                val e = context as AboutSolmeBexFragment
                val x = result as MNConsumer<Any?>
                // Type 12 receives a consumer as its result and requests the space's members with
                // the stored query options; both CommentFetchCallback instances, types 25 and 22,
                // wrap that same consumer.
                NetworkPresenter.getSpaceAllMembers(e, e.getSpace().id, 1, 10, r, null, null, CommentFetchCallback(e, x, 25), CommentFetchCallback(e, x, 22))
            }
            13 -> {
                val r = param as ResultStoringConsumer
                val s = context as StreamCloser
                val data = result as KalturaUploadData
                Timber.d("File Upload Success!")
                // Type 13 closes the stream before passing the upload data on, so it is already
                // closed if the consumer throws.
                s.run()
                r.accept(data)
            }
            else -> {
                val r = param as MNConsumer<Any?>
                val f = context as StreamCloser
                val e = result as CommandError
                // Any other type logs the failure message and closes the stream before handing the
                // error to MNCallback.safeInvoke.
                Timber.w("File Upload Failure: %s", e.message)
                f.run()
                MNCallback.safeInvoke(r, e)
            }
        }
    }
}
