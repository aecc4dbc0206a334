package tabs

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.syrino.android.models.utils.IndexedMap

/**
 * Pages of a tabbed screen: one page per registered tab, in registration order, each showing
 * that tab's child fragment.
 */
class TabPagerAdapter(host: Fragment, private val tabs: IndexedMap<String, DialogItem>) : FragmentStateAdapter(host) {

    override fun getItemCount(): Int = tabs.size

    override fun createFragment(position: Int): Fragment = tabs[position]!!.fragment
}
