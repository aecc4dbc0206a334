/*
 * Pages suggested member avatars for a completed prompt, loading forward only, through a fetch
 * lambda bound to this model.
 */
package com.syrino.android.features.feed.cards.prompt.profile.segment

import com.syrino.android.data.contracts.PageLoadStrategy
import com.syrino.android.data.contracts.PageLoadResult
import com.syrino.android.data.models.generic.ListIndexablePageableModel
import com.syrino.android.data.models.shared.Avatar
import valvoto.MembersFetchLambda

class CompleteSuggestedMembersModel : ListIndexablePageableModel<Avatar>() {

    /**
     * With no previous-page strategy, only later pages can be loaded.
     */
    override val previousPageLoadStrategy: PageLoadStrategy? = null
    override val nextPageLoadStrategy = PageLoadStrategy { MembersFetchLambda(this).invoke() as PageLoadResult }

    /**
     * The next-page strategy is cleared along with the loaded items, so its state does not outlive
     * them.
     */
    override fun clear() {
        super.clear()
        nextPageLoadStrategy.clear()
    }
}
