/*
 * Shows a member search result: an avatar loaded from the member's URL, the full name and a
 * location line. The binding comes lazily from DispatchingSupplier kind 0, and the click listener
 * is set once at layout setup. Each populate pass sets every field again, so a recycled row does
 * not keep the previous member's values.
 */
package com.syrino.android.features.search.components

import android.view.View
import app.billing.EmailShareDialog
import app.dispatch6.CallbackDispatcher
import app.dispatch7.DispatchingSupplier
import com.syrino.android.R
import com.syrino.android.databinding.ComponentSearchResultMemberBinding
import com.syrino.android.features.search.models.SearchResultMemberModel
import com.syrino.android.ui.components.todo.base.BaseComponent

/** A search result that is a member: avatar, name and location; a click opens the profile. */
class SearchResultMemberComponent(model: SearchResultMemberModel) :
    BaseComponent<SearchResultMemberComponent, SearchResultMemberModel>(model) {

    val binding: ComponentSearchResultMemberBinding by lazy {
        DispatchingSupplier(this, 0).invoke() as ComponentSearchResultMemberBinding
    }

    override fun getLayoutResource(): Int = R.layout.component_search_result_member

    override fun onInitializeLayout(view: View) {
        view.setOnClickListener(EmailShareDialog(this, 27))
    }

    override fun onPopulateView() {
        val member = model.memberData
        binding.avatar.load(member.avatarUrl)
        binding.name.text = member.fullName
        // A blank location, such as "" or "  ", hides the line instead of leaving an empty gap.
        // Visibility is set on every pass, so a row reused for a member who has a location shows
        // it again.
        binding.location.visibility = if (member.location.isBlank()) View.GONE else View.VISIBLE
        // The location text itself is written by CallbackDispatcher kind 4 with the member, after
        // its visibility is decided.
        CallbackDispatcher(member, 4).invoke(binding.location)
    }

    override fun onRenderLayout() {}
}
