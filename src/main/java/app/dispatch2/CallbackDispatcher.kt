/*
 * Routes one consumed value to one of many fixed reactions, chosen by the integer kind set at
 * construction, with first and second supplying the objects that reaction works on. Each branch
 * casts first, second and the incoming value to the types that branch expects, so whoever builds
 * the dispatcher must pair each kind with matching arguments, or a ClassCastException is thrown
 * when the value arrives. Most branches first update a model or UI flag, such as busy, loading or
 * refreshing, and then start or resume an action, navigation or refresh. They pass on new callback
 * objects that capture the same receivers, so the flow continues outside this class. Apart from
 * the three constructor values, the class keeps no state of its own.
 */
package app.dispatch2

import app.callbacks.dispatch.DeferredAction
import app.callbacks2.OptionalFileConsumer
import com.syrino.android.data.json.SearchResultData
import com.syrino.android.features.media.data.LocalFileInfo
import app.callbacks3.DebouncedAction
import Ba.CourseContentAction
import Ba.CourseContentConsumer
import app.deferred.DeferredCallback
import app.dispatch.AboutMeSubmitCallback
import app.dispatch.SwitchCallback
import app.events.LegacyButtonCallback
import feed.lambdas.FeedCompositeAction
import app.solmebex.SolmeBexCollectionPagedModel
import app.solmebex.ModelCallback
import app.profile.ProfileAction
import app.recycler.RecyclerRefreshConsumer
import app.recycler.RefreshCallback
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNDebouncer
import com.syrino.android.app.component.button.ButtonModel
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.CourseContentTinyData
import com.syrino.android.data.json.EventData
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.json.MorePostsData
import com.syrino.android.data.json.PostData
import com.syrino.android.data.json.finance.BundleData
import com.syrino.android.data.json.finance.PlanData
import com.syrino.android.data.models.ActionWithTitle
import com.syrino.android.data.models.Event
import com.syrino.android.data.models.LogcatEntry
import com.syrino.android.data.models.Person
import com.syrino.android.data.models.generic.SimpleIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import com.syrino.android.features.carousel.adapters.DiscoveryCardAdapter
import com.syrino.android.features.course.screens.CourseContentFragment
import com.syrino.android.features.course.screens.TableOfContentsFragment
import com.syrino.android.features.detail.components.ActionCardModel
import com.syrino.android.features.detail.components.PostNavigationCardModel
import com.syrino.android.features.detail.components.PostPreviewCardModel
import com.syrino.android.features.feed.components.coursework.CourseworkComposite
import com.syrino.android.features.feed.components.coursework.CourseworkCompositeModel
import com.syrino.android.features.feed.components.events.EventComposite
import com.syrino.android.features.feed.components.events.EventInfoComposite
import com.syrino.android.features.feed.models.EventCard
import com.syrino.android.features.feed.models.FeedInstance
import com.syrino.android.features.feed.models.PollCard
import com.syrino.android.features.feed.models.PostCard
import com.syrino.android.features.feed.navigation.PostNavigationBuilder
import com.syrino.android.features.feed.shared.FeedComposite
import com.syrino.android.features.midetec.fragments.SolmeBexCollectionFragment
import com.syrino.android.features.midetec.fragments.SolmeBexFragment
import com.syrino.android.features.mfa.viewmodels.MFASetupKeyFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFASetupRequiredFragmentModel
import com.syrino.android.features.mfa.viewmodels.MFATokenPromptFragmentModel
import com.syrino.android.features.onboarding.external.models.ExternalOnboarding
import com.syrino.android.features.peopleexplorer.views.fragments.PeopleExplorerListFragment
import com.syrino.android.features.profile.models.SupplementalDataState
import com.syrino.android.features.profile.models.YourProfileFragmentModel
import com.syrino.android.features.quiz.data.QuizAttemptThinData
import com.syrino.android.features.quiz.screens.QuizFragment
import com.syrino.android.presenters.permission.DevicePermissionHandler
import com.syrino.android.presenters.utils.ExternalServiceHelper
import com.syrino.android.ui.components.ChildrenHostComponent
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PlaceholderComponent
import com.syrino.android.ui.components.ViewComponent
import com.syrino.android.ui.components.ViewComponentModel
import com.syrino.android.ui.components.recycler.ComponentAdapter
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.components.todo.base.BaseComponent
import com.syrino.android.ui.dialogs.LegacySmallDialog
import com.syrino.android.ui.dialogs.compose.SmallDialogScope
import com.syrino.android.ui.utils.DialogHelper
import com.syrino.android.ui.utils.DialogUtil
import com.syrino.android.ui.views.IconWithTextView
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CompletableDeferred
import timber.log.Timber
import java.io.Serializable

/**
 * Shared consumer that runs one of several callbacks, selected by [kind],
 * using the two captured values [first] and [second].
 */
class CallbackDispatcher(
    val first: Any?,
    val second: Any?,
    val kind: Int,
) : MNConsumer<Any?>, Serializable {

    /**
     * Handles the incoming value by switching on kind, so exactly one branch runs per call; any
     * kind outside 0 to 28, negatives included, falls through to the bundle purchase branch at the
     * end.
     */
    public override fun acceptThrows(value: Any?) {
        when (kind) {
            0 -> {
                // Kind 0 never reads value; the attempt's isForceCanceled flag alone decides
                // whether the quiz is created from the course item only or is also given this
                // attempt data, and the component's model must be a CourseworkCompositeModel or
                // the cast throws.
                val data: QuizAttemptThinData = (first as QuizAttemptThinData)
                val component: CourseworkComposite = (second as CourseworkComposite)
                val model: ActionCardModel? = (value as? ActionCardModel?)
                if (data.isForceCanceled) {
                    QuizFragment.create((component.model as CourseworkCompositeModel).courseItemCard)
                        .show()
                } else {
                    QuizFragment.create((component.model as CourseworkCompositeModel).courseItemCard, data)
                        .show()
                }
            }
            1 -> {
                val model: ActionCardModel = (first as ActionCardModel)
                val action: MNAction = (second as MNAction)
                val clickedModel: ActionCardModel? = (value as? ActionCardModel?)
                // Kind 1 marks the captured card busy before running the action, so the busy state
                // is already set while the action works; the model passed as value is not read.
                model.markBusy()
                action.run()
            }
            2 -> {
                val model: CourseworkCompositeModel = (first as CourseworkCompositeModel)
                val action: MNAction = (second as MNAction)
                val data: MorePostsData? = (value as? MorePostsData?)
                // Kind 2 needs a non-null MorePostsData, since a null value throws at data!!
                // before anything changes; the cursor is stored before the action runs, so the
                // action sees the new next value.
                model.nextCursor = data!!.next
                action.run()
            }
            3 -> {
                val component: RecyclerComponent = (first as RecyclerComponent)
                val fragment: PeopleExplorerListFragment = (second as PeopleExplorerListFragment)
                val model: RecyclerModel? = (value as? RecyclerModel?)
                // Refreshing is switched on only when it is not already active, so a refresh that
                // is already showing is not toggled again; the adapter refresh then gets a
                // callback and a consumer built on the same component.
                if (!component.isRecyclerRefreshing) {
                    component.toggleRecyclerRefreshing(true)
                }
                (fragment.adapter.value as ComponentAdapter<*>)
                    .forceRefresh(
                        RefreshCallback(component, 0),
                        RecyclerRefreshConsumer(component, 0)
                    )
            }
            4 -> {
                val fragment: CourseContentFragment =
                    (first as CourseContentFragment)
                val card: PostCard = (second as PostCard)
                val model: PostNavigationCardModel? = (value as? PostNavigationCardModel?)
                // Kind 4 marks the navigation card busy before the course feature handles
                // navigation to the post, passing an action and a consumer built on the fragment
                // to handle what comes back.
                fragment.postNavigationModel.markBusy()
                fragment.space.courseFeature
                    .handleCourseworkNavigation(
                        card.postId,
                        card.post.promptType,
                        CourseContentAction(fragment, 0),
                        CourseContentConsumer(fragment, 2)
                    )
            }
            5 -> {
                val fragment: CourseContentFragment = (first as CourseContentFragment)
                val data: CourseContentTinyData = (second as CourseContentTinyData)
                val model: PostPreviewCardModel? = (value as? PostPreviewCardModel?)
                // Kind 5 navigates directly from the captured tiny data's id and prompt type, with
                // no busy marking and no callbacks, and it ignores value.
                fragment.space.courseFeature
                    .handleCourseworkNavigation(data.id, data.promptType)
            }
            6 -> {
                val fragment: TableOfContentsFragment = (first as TableOfContentsFragment)
                val component: PlaceholderComponent? = (second as? PlaceholderComponent?)
                // Kind 6 is an error path, so value must be a CommandError; the table of contents
                // composite is added back, and the placeholder is removed only if one was
                // captured, before the contents are repopulated and the error dialog is shown.
                val e: CommandError = (value as CommandError)
                fragment.addBodyComponent(fragment.tocComposite)
                if (component != null) {
                    fragment.removeBodyComponent(component)
                }
                fragment.populateToc(true)
                DialogUtil.showError(e)
            }
            7 -> {
                val composite: EventComposite = (first as EventComposite)
                val event: Event = (second as Event)
                val list: List<MemberData> = (value as List<MemberData>)
                // An empty member list falls back to a single avatar for the event creator, so the
                // avatar model is never empty; for example, three members give three avatars in
                // list order, while zero members give one.
                composite.avatars =
                    if (list.isEmpty()) SimpleIndexablePageableModel(listOf(Avatar.createForPerson(event.creator)))
                    else SimpleIndexablePageableModel<Avatar>(
                        list.map { Avatar.createForPerson(it) }
                    )
                // The selected index comes from the event's current instance and is set before
                // onPopulateView, so the redraw uses it.
                composite.selectedIndex = event.currentInstance.index
                composite.onPopulateView()
            }
            8 -> {
                val composite: EventInfoComposite = (first as EventInfoComposite)
                val component: ViewComponent<*> = (second as ViewComponent<*>)
                val model: ViewComponentModel = (value as ViewComponentModel)
                // Kind 8 does nothing in detail mode; otherwise the wrapped view must be an
                // IconWithTextView or the cast throws, and its spinner is shown before the
                // composite's built action runs.
                if (!composite.model.isDetailMode) {
                    (component.wrappedView as IconWithTextView).showSpinner()
                    composite.buildActionWithTitle(ComponentAction(component, 3)).action.run()
                }
            }
            9 -> {
                val component: LegacyButtonComponent =
                    (first as LegacyButtonComponent)
                val composite: EventInfoComposite = (second as EventInfoComposite)
                val model: LegacyButtonModel = (value as LegacyButtonModel)
                // Kind 9 follows the same steps as kind 8 for a legacy button: the button model is
                // marked busy, then the composite's action runs with a callback tied to that
                // button.
                component.model.markBusy()
                composite.buildActionWithTitle(LegacyButtonCallback(component, 0)).action.run()
            }
            10 -> {
                val model: YourProfileFragmentModel = (first as YourProfileFragmentModel)
                val person: Person = (second as Person)
                val e: CommandError = (value as CommandError)
                // Kind 10 replaces any earlier supplementalDataState with an error state that
                // holds the CommandError and an action built from the same model and person.
                model.supplementalDataState = SupplementalDataState.Error(
                    e,
                    ProfileAction(model, person, 0)
                )
            }
            11 -> {
                val component: ChildrenHostComponent<*, *> = (first as ChildrenHostComponent<*, *>)
                val action: MNAction? = (second as? MNAction?)
                val list: List<BaseComponent<*, *>> = (value as List<BaseComponent<*, *>>)
                // Children are added in list order; an empty list adds nothing, but the optional
                // action is still passed to safeInvoke.
                for (child in list) {
                    component.addChild(child)
                }
                MNCallback.safeInvoke(action)
            }
            12 -> {
                val scope: SmallDialogScope = (first as SmallDialogScope)
                val state: MutableState<Boolean> = (second as MutableState<Boolean>)
                val success: Boolean? = (value as? Boolean?)
                // The loading state is cleared for every outcome, including null or false, while
                // the dialog is dismissed only when value is exactly true.
                state.value = false
                if (success == true) {
                    scope.dialog.dismiss()
                }
            }
            13 -> {
                val consumer: MNConsumer<String> = (first as MNConsumer<String>)
                val builder: StringBuilder = (second as StringBuilder)
                val list: List<LogcatEntry>? = (value as? List<LogcatEntry>?)
                // Kind 13 needs a non-null list, since a null value throws at list!!. Each message
                // is followed by a newline, so entries "a" and "b" append "a\nb\n". Because the
                // builder is captured, any text already in it stays in front of the new text.
                list!!.forEach { entry ->
                    builder.append(entry.message)
                    builder.append("\n")
                }
                consumer.accept(builder.toString())
            }
            14 -> {
                val card: EventCard = (first as EventCard)
                val action: MNAction = (second as MNAction)
                val data: EventData = (value as EventData)
                // Kind 14 stores the fetched event in the card's feed data and notifies the card
                // before the action runs, so the action sees the updated card.
                card.feedData.post = data
                card.onFeedDataUpdated()
                action.run()
            }
            15 -> {
                // Kind 15 hands all three values to handleInstancesFetched, with value cast to a
                // nullable list of unknown element type.
                FeedInstance.handleInstancesFetched(
                    first as FeedInstance,
                    second as CompletableDeferred<FeedInstance?>,
                    value as List<*>?
                )
            }
            // Kind 16 needs value to be a PostData, and any other value throws before the choices
            // change or the deferred action runs.
            16 -> {
                // Done in place as PollCard.answerPoll does: the choices are rebuilt from the
                // fetched post, then the deferred action runs.
                (first as PollCard).choices.initialize((value as PostData).choices)
                (second as DeferredAction).run()
            }
            17 -> {
                // Kind 17 ignores value; the callback runs first and the loading flag is cleared
                // afterwards, so if the callback throws, authenticatorAppButtonLoading stays true.
                val function: Function0<Unit> = (first as Function0<Unit>)
                val model: MFASetupKeyFragmentModel = (second as MFASetupKeyFragmentModel)
                function.invoke()
                model.authenticatorAppButtonLoading = false
            }
            18 -> {
                val model: MFASetupRequiredFragmentModel =
                    (first as MFASetupRequiredFragmentModel)
                val function: Function0<Unit> = (second as Function0<Unit>)
                val success: Boolean? = (value as? Boolean?)
                // Kind 18 clears the sign-out loading flag for any outcome, and it invokes the
                // function only when value is exactly true.
                model.signOutButtonLoading = false
                if (success == true) {
                    function.invoke()
                }
            }
            19 -> {
                val function: Function0<Unit> = (first as Function0<Unit>)
                val model: MFATokenPromptFragmentModel = (second as MFATokenPromptFragmentModel)
                // Kind 19 uses the same order as kind 17: the callback runs before
                // isContinueButtonLoading is cleared, so an exception leaves the flag set.
                function.invoke()
                model.isContinueButtonLoading = false
            }
            20 -> {
                val dialog: LegacySmallDialog = (first as LegacySmallDialog)
                @Suppress("UNCHECKED_CAST")
                val fileConsumer: OptionalFileConsumer<LocalFileInfo?> = (second as OptionalFileConsumer<LocalFileInfo?>)
                val granted: Boolean = (value as Boolean)
                // Kind 20 needs a Boolean value: false shows the camera permission denied dialog,
                // and true opens the camera using the dialog and the captured file consumer.
                if (!granted) {
                    DialogHelper.showPermissionDeniedDialog(DevicePermissionHandler.Permission.CAMERA)
                } else {
                    Timber.d("Launching camera to take picture")
                    ExternalServiceHelper.openCameraToTakePhoto(dialog, fileConsumer)
                }
            }
            21 -> {
                val builder: PostNavigationBuilder = (first as PostNavigationBuilder)
                val action: ComponentAction = (second as ComponentAction)
                val card: PostCard = (value as PostCard)
                // Kind 21 stores the card on the builder before the action runs, so the action can
                // read the new postCard.
                builder.postCard = card
                action.run()
            }
            22 -> {
                val debouncer: MNDebouncer = (first as MNDebouncer)
                val function: Function2<Any?, MNAction, Unit> =
                    (second as Function2<Any?, MNAction, Unit>)
                // The busy flag is set before the function is invoked, so values arriving while
                // it stays set are dropped. This branch never resets the debouncer itself; the
                // function receives a DebouncedAction built on it.
                if (!debouncer.busy) {
                    debouncer.busy = true
                    function.invoke(value, DebouncedAction(debouncer, 3))
                }
            }
            23 -> {
                val debouncer: MNDebouncer = (first as MNDebouncer)
                val function: Function1<Any?, Unit> = (second as Function1<Any?, Unit>)
                // The reset follows the synchronous call, so only values arriving during the
                // invocation are dropped. If the function throws, the reset is not reached and
                // busy stays true.
                if (!debouncer.busy) {
                    debouncer.busy = true
                    function.invoke(value)
                    debouncer.release()
                }
            }
            24 -> {
                val component: RecyclerComponent =
                    (first as RecyclerComponent)
                val composite: FeedComposite = (second as FeedComposite)
                val model: RecyclerModel? = (value as? RecyclerModel?)
                // Kind 24 follows the same steps as kind 3 for the feed: unless the captured
                // component is already refreshing, the composite's recycler is switched to
                // refreshing, and the refresh callbacks are built on the composite.
                if (!component.isRecyclerRefreshing) {
                    composite.recycler.toggleRecyclerRefreshing(true)
                }
                composite.componentAdapter
                    .forceRefresh(
                        FeedCompositeAction(composite, 0),
                        SwitchCallback(composite, 22)
                    )
            }
            25 -> {
                val component: RecyclerComponent =
                    (first as RecyclerComponent)
                val fragment: SolmeBexCollectionFragment =
                    (second as SolmeBexCollectionFragment)
                val model: RecyclerModel? = (value as? RecyclerModel?)
                // Kind 25 applies the same check and refresh to the collection fragment's recycler
                // component and adapter, with callbacks built on that fragment.
                if (!component.isRecyclerRefreshing) {
                    fragment.recyclerComponent.toggleRecyclerRefreshing(true)
                }
                (fragment.componentAdapter as ComponentAdapter<*>)
                    .forceRefresh(
                        ComponentAction(fragment, 18),
                        SwitchCallback(fragment, 23)
                    )
            }
            26 -> {
                // Kind 26 forwards the paged model, the deferred callback and a page of search
                // results to filterAndAppendPage.
                SolmeBexCollectionPagedModel.filterAndAppendPage(
                    first as SolmeBexCollectionPagedModel,
                    second as DeferredCallback,
                    value as ListData<SearchResultData>
                )
            }
            27 -> {
                val consumer: DeferredCallback = (first as DeferredCallback)
                val fragment: SolmeBexCollectionFragment =
                    (second as SolmeBexCollectionFragment)
                val e: CommandError = (value as CommandError)
                // The error is shown first and then passed to the deferred callback; only after
                // that is the adapter told that its whole data set changed.
                DialogUtil.showError(e)
                consumer.accept(e)
                fragment.componentAdapter.notifyDataSetChanged()
            }
            28 -> {
                val model: ButtonModel = (first as ButtonModel)
                val fragment: SolmeBexFragment = (second as SolmeBexFragment)
                val clickedModel: ButtonModel? = (value as? ButtonModel?)
                // The button is marked busy before the space context join starts, and both the
                // submit callback and the model callback capture that same button model.
                model.markBusy()
                fragment.primarySpaceContext
                    .join(
                        fragment,
                        AboutMeSubmitCallback(
                            fragment,
                            model,
                            13
                        ),
                        ModelCallback(model, 0)
                    )
            }
            else -> {
                // The fallback covers every kind not listed above, treating first as the plan,
                // second as the bundle view holder and value as the full bundle data.
                val data: PlanData = (first as PlanData)
                val holder: DiscoveryCardAdapter.BundleViewHolder = (second as DiscoveryCardAdapter.BundleViewHolder)
                val bundleFull: BundleData = (value as BundleData)
                Timber.d("Buy Button Clicked")
                // The warning appears only when a bundle is already selected and the stored plan's
                // id differs from this card's plan id; if the ids match, or no bundle is selected,
                // the purchase starts directly.
                if (ExternalOnboarding.userCredentials.isBundleSelected()
                    && data.id != ExternalOnboarding.userCredentials.plan.id
                ) {
                    DialogUtil.showInfo(
                        R.string.warning_buy_bundle_on_top_of_bundle,
                        0,
                        ActionWithTitle(
                            R.string.all_buttons_ok,
                            MiscAction(holder, 26)
                        ),
                        ActionWithTitle(
                            R.string.generic_button_cancel,
                            DeferredAction(holder, bundleFull, 10, data,)
                        )
                    )
                    // Returning here leaves any further step to the two dialog actions; without
                    // this return, startPurchase would also run while the warning is showing.
                    return
                }
                holder.startPurchase(bundleFull, data, MiscAction(holder, 27))
            }
        }
    }
}
