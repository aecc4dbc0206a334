package com.syrino.android.features.profile.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.models.Person
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment

/**
 * The events of one member, a page at a time (MemberEventsAdapter), under a title whose more icon
 * opens the list's menu (ProfileActionHandler branch 1). A text says so when the member has none.
 */
class MemberEventsListFragment : MBFragment() {

    /** The member whose events are listed (from the arguments). */
    @JvmField
    var member: Person = Person.empty()

    @JvmField
    val adapter = MemberEventsAdapter(this)

    /** Shown instead of the list while it has no events. */
    @JvmField
    var mEmptyListText: View? = null

    private var mList: RecyclerView? = null

    private val titleComponent by lazy { TitleComponent(TitleModel.createFor(this)) }

    /** What the list's more menu is about: the member. */
    val moreMenuTarget: Person
        get() = member

    override fun isPopupNavigation(): Boolean = true

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        member = getArgumentSafe(ARGUMENT_MEMBER, member)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        titleComponent.model
            .setTitle(R.string.events)
            .setPrimaryRightIcon(R.drawable.icon_more, MNConsumer { ProfileActionHandler(this, 1).invoke(it) })
        titleComponent.attachToFragment(this)
        val body = FrameLayout(context)
        val list = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@MemberEventsListFragment.adapter
        }
        val empty = TextView(context).apply {
            setText(R.string.empty_states_event_filter_upcoming)
            gravity = Gravity.CENTER
            visibility = View.GONE
        }
        mEmptyListText = empty
        mList = list
        body.addView(list, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        body.addView(empty, FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        root.addView(body, LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f))
        return root
    }

    override fun onDestroyView() {
        mEmptyListText = null
        mList?.adapter = null
        mList = null
        super.onDestroyView()
    }

    companion object {
        private const val ARGUMENT_MEMBER = "member"

        /** The events list of [member]. */
        @JvmStatic
        fun create(member: Person): MemberEventsListFragment = MemberEventsListFragment().apply {
            arguments = Bundle().apply { putSerializable(ARGUMENT_MEMBER, member) }
        }
    }
}
