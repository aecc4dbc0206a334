package tabs

import com.syrino.android.ui.fragments.MBFragment

/**
 * One tab of a tabbed screen: the child fragment it shows and its title.
 */
class DialogItem(val fragment: MBFragment, val title: String)
