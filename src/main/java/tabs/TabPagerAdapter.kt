package tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.ui.fragments.tabs.LegacyBaseTabbedParentFragment

/**
 * Pages of a tabbed screen: one page per registered tab, in registration order, each showing
 * that tab's child fragment.
 */
class TabPagerAdapter(host: Fragment, private val tabs: IndexedMap<String, DialogItem>) : FragmentStateAdapter(host) {

    /** The pages of a tabbed parent fragment: its registered child tabs. */
    constructor(host: LegacyBaseTabbedParentFragment) : this(host, host.childTabs)

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position]!!.fragment
}
