/*
 * Hosts several child fragments in a tab pager beneath an optional title bar, along with a
 * floating action button. Subclasses register tabs by slug, and the pager adapter reads from the
 * same childTabs map, so tabs can be looked up by slug or by pager position. onViewCreated creates
 * the button, the pager adapter and the title, then calls onSetupParent with an action that
 * refreshes the current child. onPopulateParent runs on every resume. The binding is assigned in
 * onCreateView, and any method that reads it, such as switching or the scroll checks, needs the
 * view to exist.
 */
package com.syrino.android.ui.fragments.tabs

import tabs.DialogItem
import tabs.TabPagerAdapter
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import com.google.android.material.tabs.TabLayout
import com.syrino.android.R
import com.syrino.android.app.callbacks.MNAction
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonComponent
import com.syrino.android.app.component.floatingactionbutton.FloatingActionButtonModel
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.constants.TitleCornerStyle
import com.syrino.android.databinding.ListFragmentBinding
import com.syrino.android.extensions.autoCleared
import com.syrino.android.extensions.gone
import com.syrino.android.models.utils.HtmlUtil
import com.syrino.android.models.utils.IndexedMap
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.fragments.MBFragment
import timber.log.Timber

@Deprecated("There are various reasons why this experience was deprecated, ranging from design language not being consistent across platforms to ramming in a button in place of the tabs while maintaing the naming of tabsand functionality of a page viewer.  In general we are moving away from multiple states held in individual fragments to be swapped between and instead are aiming toward a more consistent unified filtering paradigmof mutable state in a single fragment controlled by filters and sorting methods")
abstract class LegacyBaseTabbedParentFragment :
        MBFragment() {

    /**
     * When true, onUpdateFragmentView forwards the update to the current child's
     * updateViewIfReady.
     */
    internal var pendingChildUpdate = false
    /**
     * Null until onViewCreated builds the pager adapter, so tabs registered before then are stored
     * without notifying it.
     */
    internal var childCallback: TabPagerAdapter? = null
    /**
     * Assigned in onCreateView; reading it before then fails.
     */
    internal var binding: ListFragmentBinding by autoCleared()

    protected open val tabMode: Int = TabLayout.MODE_FIXED
    protected open val titleComponent = TitleComponent(TitleModel())
    /**
     * Read by slug in the switch and refresh methods and by integer position from the pager's
     * currentItem; the pager adapter is built over this same map.
     */
    internal val childTabs = IndexedMap<String, DialogItem>()
    /**
     * Starts hidden and marked dirty.
     */
    protected open val floatingActionButtonModel: FloatingActionButtonModel = FloatingActionButtonModel().apply {
        this.gone()
        this.markDirty()
    }

    /**
     * Called after super.onResume on every resume, so it can run several times over the fragment's
     * life.
     */
    internal abstract fun onPopulateParent()
    /**
     * Called once at the end of onViewCreated with refreshParentList, which manually refreshes
     * whichever child is current.
     */
    protected abstract fun onSetupParent(onRefresh: MNAction)

    // <editor-fold desc="Getters">

    protected open fun showTitle(): Boolean = true

    // </editor-fold>

    // <editor-fold desc="Setters">

    @JvmOverloads
    fun setTitle(text: String, onClicked: MNAction = MNAction { }) {
        // Does nothing when showTitle is false; the icon setters below use the same guard.
        if (!this.showTitle()) return
        this.titleComponent.model.apply {
            this.setTitle(HtmlUtil.stripHtml(text), MNConsumer { onClicked.run() })
            markDirty()
        }
    }

    fun switchToChild(slug: String) {
        // Unknown slugs are only logged, while known ones are converted to a position and handled
        // by the overload below.
        if (this.childTabs.contains(slug)) {
            this.switchToChild(this.childTabs.indexAtKey(slug))
        } else {
            Timber.w("Attempted to switch to a child list that does not exist: $slug")
        }
    }

    fun switchToChild(position: Int) {
        // For example, with 3 tabs, positions 0 to 2 are accepted and 3 or -1 only logs a warning.
        if (position >= 0 && position < this.childTabs.size) {

            val binding = this.binding
            binding.noSwipeTabPager.currentItem = position
            // The badge shows the selected tab's title, or an empty string if no entry is found at
            // that position.
            binding.basicFilterBadge.setTitle(this.childTabs[position]?.title ?: "")
        } else {
            Timber.w("Attempted to switch to a child list that was out of bounds: $position (Size: ${this.childTabs.size})")
        }
    }

    /**
     * Children that are not list fragments are skipped by the safe cast; with manual left false,
     * the child's needsRefresh decides whether to reload.
     */
    protected fun refreshChildList(slug: String, manual: Boolean = false) {
        ((this.getChildFragment(slug)) as? LegacyBaseTabbedChildListFragment<*>)?.refreshList(manual)
    }

    // </editor-fold>

    // <editor-fold desc="Abstraction Implementation">

    override fun canScrollDown(): Boolean =
        this.getCurrentChildFragment()?.canScrollDown() ?: super.canScrollDown()

    override fun canScrollUp(): Boolean =
        this.getCurrentChildFragment()?.canScrollUp() ?: super.canScrollUp()

    // </editor-fold>

    // <editor-fold desc="Rendering Logic">

    override fun onResume() {
        super.onResume()
        this.onPopulateParent()
    }

    /**
     * Forces a manual refresh, which bypasses needsRefresh but is still skipped while the child is
     * loading.
     */
    protected open fun onSwitchedToChild(slug: String) {
        this.refreshChildList(slug, true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.list_fragment, container, false).also {
                // Assigned here so that onViewCreated and later methods can use the binding.
                this.binding = ListFragmentBinding.bind(it)
            }

    override fun onUpdateFragmentView(intent: Intent) {
        super.onUpdateFragmentView(intent)

        if(this.pendingChildUpdate)
            this.getCurrentChildFragment()?.updateViewIfReady()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The pager adapter is created before onSetupParent runs, so tabs registered there reach
        // it through notifyDataSetChanged.
        FloatingActionButtonComponent(this.floatingActionButtonModel)
            .attachRootView(this.binding.floatingActionButton)
        this.childCallback = TabPagerAdapter(this, this.childTabs).also { this.binding.noSwipeTabPager.adapter = it }

        // With showTitle false the title layout is hidden and its model is never configured or
        // attached.
        if (!this.showTitle()) {
            this.binding.titleLayout.root.gone()
        } else {
            this.titleComponent.model.apply {
                this.configureFor(this@LegacyBaseTabbedParentFragment)
                this.colorStyle = TitleColorStyle.DEFAULT
                this.cornerStyle = TitleCornerStyle.SQUARE_TOP
                this.setPrimaryLeftDefault(this@LegacyBaseTabbedParentFragment)
                this.markDirty()
            }
            this.titleComponent.attachToFragment(this, this.binding.titleLayout.root)
        }

        // Called last, once the binding, pager adapter and title are in place.
        this.onSetupParent(this::refreshParentList)
    }

    fun registerTab(slug: String, title: String, fragment: MBFragment) {
        Timber.d("Registering Child List: $slug (${fragment.javaClass.simpleName})")
        // A duplicate slug is only logged; the set call below replaces the earlier entry.
        if (this.childTabs.contains(slug)) {
            Timber.w("Duplicate Child Tab Slug Detected!")
        }
        this.childTabs.set(slug, DialogItem(fragment, HtmlUtil.stripHtml(title)))
        this.childCallback?.notifyDataSetChanged()
    }

    private fun refreshParentList() {
        (this.getCurrentChildFragment() as? LegacyBaseTabbedChildListFragment<*>)?.refreshList(true)
    }

    protected fun getChildFragment(slug: String): MBFragment? {
        return this.childTabs[slug]?.fragment
    }

    fun getCurrentChildFragment(): MBFragment? {
        val binding: ListFragmentBinding = this.binding
        // Maps the pager's current index to a tab entry, and returns null when nothing is at that
        // position.
        return this.childTabs[binding.noSwipeTabPager.currentItem]?.fragment
    }

    // </editor-fold>

    // <editor-fold desc="Title Configuration">

    protected open fun setTitleLeftBackOrDismiss() {
        if (!this.showTitle()) return
        this.titleComponent.model.setPrimaryLeftAsBackOrDismiss(this)
    }

    fun setTitleRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if (!this.showTitle()) return
        this.titleComponent.model.apply {
            this.setPrimaryRightIcon(iconId, MNConsumer { onClicked.run() })
            this.markDirty()
        }
    }

    protected fun setTitleSecondaryRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if (!this.showTitle()) return
        this.titleComponent.model.apply {

            this.setSecondaryRightIcon(iconId, MNConsumer { onClicked.run() })
            this.markDirty()
        }
    }

    protected fun setTitleThirdRightIcon(@DrawableRes iconId: Int, onClicked: MNAction) {
        if (!this.showTitle()) return
        this.titleComponent.model.apply {

            this.setTertiaryRightIcon(iconId, MNConsumer { onClicked.run() })
            this.markDirty()
        }
    }

    /**
     * Unlike the setters, both remove methods change the title model even when showTitle is false.
     */
    protected fun removeTitleSecondaryRightItem() {
        this.titleComponent.model.apply {
            this.removeSecondaryRightItem()
            this.markDirty()
        }
    }

    protected fun removeTitleThirdRightItem() {
        this.titleComponent.model.apply {
            this.removeTertiaryRightItem()
            this.markDirty()
        }
    }

    // </editor-fold>
}
