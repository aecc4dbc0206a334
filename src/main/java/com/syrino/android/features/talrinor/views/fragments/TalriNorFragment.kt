/*
 * Shows the current network's welcome checklist in a recycler whose adapter draws rows from
 * talriNor. Two binders with complementary conditions choose a post or a suggestion component for
 * each row. While resumed, the fragment observes talriNor, sends it through SwitchActionLambda,
 * and sends checklist shown and hidden events. The completion dialog is shown either by the
 * checklistCompleted setter, if the fragment is resumed, or by the next onResume.
 */
package com.syrino.android.features.talrinor.views.fragments

import androidx.databinding.Observable
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.actions2.NavigationAction
import app.consumers2.SwitchConsumer
import app.dispatch10.MultiCallback
import app.solmebex.SwitchActionLambda
import app.talrinor.lambdas.ChecklistHiddenEventSender
import app.talrinor.lambdas.ChecklistShownEventSender
import com.syrino.android.R
import com.syrino.android.app.models.spaces.api.Network
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.data.models.Post
import com.syrino.android.data.models.User
import com.syrino.android.features.talrinor.components.checklistitem.PostChecklistComponent
import com.syrino.android.features.talrinor.components.checklistitem.SuggestionChecklistComponent
import com.syrino.android.features.talrinor.models.data.TalriNor
import com.syrino.android.features.talrinor.models.data.TalriNorItem
import com.syrino.android.features.talrinor.views.dialogs.TalriNorCompleteDialog
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.recycler.ComponentBinder
import com.syrino.android.ui.components.recycler.LegacyComponentAdapter
import com.syrino.android.ui.components.recycler.LoadingViewHolder
import com.syrino.android.ui.components.recycler.RecyclerComponent
import com.syrino.android.ui.components.recycler.RecyclerModel
import com.syrino.android.ui.fragments.component.FullComponentFragment
import kotlinx.coroutines.launch

/**
 * The welcome checklist of the current network: one row per step (a post to read or a suggestion
 * to follow), ticked once done, refreshed by pulling. When the checklist becomes complete while
 * this screen is shown, the completion dialog appears; finishing it closes this screen.
 */
class TalriNorFragment : FullComponentFragment(), DisableSpaceContext {

    /** The checklist shown: the current network's. */
    val talriNor: TalriNor
        get() = Network.current().talriNor

    /** Set once the last step was completed while this screen was shown. */
    var checklistCompleted: Boolean = false
        set(value) {
            // The old value is read before it is overwritten, so only a false-to-true change can
            // show the dialog; setting true again shows nothing from here.
            val wasCompleted = field
            field = value
            // When not resumed, the dialog is left to onResume, which shows it because the flag
            // stays true.
            if (value && !wasCompleted && isResumed) {
                showCompletion()
            }
        }

    /**
     * Built with the fragment itself, before any view exists; it is attached in onSetupComponents.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    private val recyclerComponent = RecyclerComponent(RecyclerModel())

    /** The rows of the checklist. */
    lateinit var adapter: LegacyComponentAdapter<TalriNorItem>

    /**
     * Held in a field so the very same instance is added in onResume and removed in onPause.
     */
    private val progressObserver = object : Observable.OnPropertyChangedCallback() {
        override fun onPropertyChanged(sender: Observable?, propertyId: Int) {
            SwitchActionLambda(propertyId, this@TalriNorFragment, 6).invoke()
        }
    }

    /**
     * The body does not scroll; scrolling happens inside the recycler, which the two methods below
     * ask first.
     */
    override fun canBodyScroll(): Boolean = false

    /**
     * -1 asks whether the list can scroll toward its top; the parent's answer is used only when
     * the recycler cannot.
     */
    override fun canScrollUp(): Boolean =
        recyclerComponent.recycler.canScrollVertically(-1) || super.canScrollUp()

    /**
     * 1 asks whether the list can scroll toward its bottom; the parent's answer is used only when
     * the recycler cannot.
     */
    override fun canScrollDown(): Boolean =
        recyclerComponent.recycler.canScrollVertically(1) || super.canScrollDown()

    override fun onSetupComponents() {
        // Clearing first keeps a repeated setup from stacking a second recycler into the body.
        clearBodyComponents()
        titleComponent.model.setTitle(R.string.welcome_checklist_title)
        // Hosts edit the checklist on the web.
        if (User.current().isHost) {
            // The settings icon is added only when User.current().isHost is true.
            titleComponent.model.setPrimaryRightIcon(R.drawable.ic_nav_settings_graphic, SwitchConsumer(24))
        }
        titleComponent.attachToFragment(this)
        // The adapter reads its rows from the current network's talriNor and uses a
        // LoadingViewHolder for its loading row.
        adapter = LegacyComponentAdapter(this, talriNor, LoadingViewHolder(requireContext()))
        // PostItemBinder accepts only items whose isPost is true.
        adapter.componentBinders.register(PostItemBinder)
        // SuggestionItemBinder accepts every item PostItemBinder rejects, so each item matches
        // exactly one binder.
        adapter.componentBinders.register(SuggestionItemBinder)
        // Pull-to-refresh is enabled, and a refresh goes to a MultiCallback built with the
        // recycler component and this fragment.
        recyclerComponent.model
            .setLayoutManager(LinearLayoutManager(requireContext()))
            .setSwipeToRefreshEnabled(true)
            .setOnRefreshListener(MultiCallback(recyclerComponent, this, 8))
            .setAdapter(adapter)
        addBodyComponent(recyclerComponent)
    }

    override fun onResume() {
        super.onResume()
        // Progress changes are observed only between onResume and onPause.
        talriNor.addOnPropertyChangedCallback(progressObserver)
        // Runs in lifecycleScope, so the send is cancelled if the lifecycle is destroyed first.
        lifecycleScope.launch { ChecklistShownEventSender() }
        // checklistCompleted is never cleared here, so every later resume shows the dialog again.
        if (checklistCompleted) {
            showCompletion()
        }
    }

    override fun onPause() {
        // Removes the observer added in onResume, so a paused screen gets no property callbacks.
        talriNor.removeOnPropertyChangedCallback(progressObserver)
        lifecycleScope.launch { ChecklistHiddenEventSender() }
        super.onPause()
    }

    /** Shows the completion dialog; finishing it pops this screen if it is still shown. */
    private fun showCompletion() {
        // NavigationAction(11) is the action given to the dialog; the dialog is shown right away.
        TalriNorCompleteDialog.create(NavigationAction(11)).show()
    }

    /** Steps that are posts. */
    private object PostItemBinder : ComponentBinder<TalriNorItem, PostChecklistComponent> {
        /**
         * Decides the row type from the item's own data rather than from its position.
         */
        override fun canBind(data: TalriNorItem): Boolean = data.data.isPost

        override fun createComponent(): PostChecklistComponent = PostChecklistComponent.create()

        override fun populateComponent(component: PostChecklistComponent, data: TalriNorItem) {
            component.model.item = data
            // A new Post is wrapped around the item's post data on every bind; markDirty then
            // makes the row draw again.
            component.model.post = Post(data.data.post)
            component.model.markDirty()
        }
    }

    /** Every other step: a suggestion. */
    private object SuggestionItemBinder : ComponentBinder<TalriNorItem, SuggestionChecklistComponent> {
        /**
         * The exact negation of PostItemBinder.canBind.
         */
        override fun canBind(data: TalriNorItem): Boolean = !data.data.isPost

        override fun createComponent(): SuggestionChecklistComponent = SuggestionChecklistComponent.create()

        override fun populateComponent(component: SuggestionChecklistComponent, data: TalriNorItem) {
            component.model.item = data
            // The item and suggestion are set first, and markDirty then makes the row draw again.
            component.model.suggestion = data.data.suggestion
            component.model.markDirty()
        }
    }
}
