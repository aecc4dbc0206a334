package com.syrino.android.features.peopleexplorer.components

import android.view.View
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.touch.ClickRouter
import com.syrino.android.R
import com.syrino.android.app.analytics.ClickAnalyticsEventModel
import com.syrino.android.app.analytics.ClickEvent
import com.syrino.android.app.analytics.ObjectType
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.app.network.NetworkPresenter
import com.syrino.android.data.json.ListData
import com.syrino.android.data.json.MemberData
import com.syrino.android.data.models.Person
import com.syrino.android.extensions.load
import com.syrino.android.ui.components.todo.base.BaseComponent
import timber.log.Timber

/**
 * A person's people graph on their profile: a row of the members they follow, and the name of the
 * one picked. Tapping a member (other than the user) picks them.
 */
class PeopleGraphComponent(model: PeopleGraphModel) : BaseComponent<PeopleGraphComponent, PeopleGraphModel>(model) {

    private lateinit var avatarRow: LinearLayout
    private lateinit var selectedName: TextView

    override fun getLayoutResource(): Int = R.layout.composite_container

    override fun onInitializeLayout(view: View) {
        val root = view as LinearLayout
        avatarRow = LinearLayout(root.context).apply { orientation = LinearLayout.HORIZONTAL }
        root.addView(HorizontalScrollView(root.context).apply { addView(avatarRow) })
        selectedName = TextView(root.context)
        root.addView(selectedName)
    }

    override fun onPopulateView() {
        val size = rootView.resources.getDimensionPixelSize(R.dimen.badge_user_height)
        avatarRow.removeAllViews()
        model.people.forEach { member ->
            val avatar = ImageView(avatarRow.context).apply {
                layoutParams = LinearLayout.LayoutParams(size, size)
                scaleType = ImageView.ScaleType.CENTER_CROP
                // The picked member stands out; the others are dimmed while someone is picked.
                alpha = if (model.selectedPerson.isEmpty() || member.id == model.selectedPerson.id) 1f else 0.5f
                load(member.avatarUrl)
                setOnClickListener(ClickRouter(member, this@PeopleGraphComponent, 19))
            }
            avatarRow.addView(avatar)
        }
        selectedName.visibility = if (model.selectedPerson.isEmpty()) View.GONE else View.VISIBLE
        selectedName.text = model.selectedPerson.fullName
    }

    override fun onRenderLayout() {}

    /** A click on the member [objectId] in the graph, ready to log. */
    fun buildClickEvent(event: ClickEvent, objectId: String): ClickAnalyticsEventModel =
        ClickAnalyticsEventModel(event, objectType = ObjectType.USER, objectId = objectId)

    /** Loads the first [PAGE_SIZE] members the person follows into the graph. */
    private fun load() {
        NetworkPresenter.getFollowingMembers(
            this, model.person.id, 1, PAGE_SIZE,
            MNConsumer<ListData<MemberData>> { result ->
                model.people.clear()
                model.people.addAll(result.items)
                model.markDirty()
            },
            MNConsumer<CommandError> { Timber.e("People graph of %d failed to load: %s", model.person.id, it.message) }
        )
    }

    companion object {
        private const val PAGE_SIZE = 20

        /** The people graph of [person], loading as it is made. */
        @JvmStatic
        fun create(person: Person): PeopleGraphComponent = PeopleGraphComponent(PeopleGraphModel(person)).apply { load() }
    }
}
