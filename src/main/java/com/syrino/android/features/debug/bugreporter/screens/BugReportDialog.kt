/*
 * Shows a debug dialog with a two-page pager: the bug report form at position 0 and the logs at
 * position 1, supplied by the inner adapter on the dialog's child fragment manager. Stopping the
 * dialog resets JiraFiler's filing mark and hides the keyboard. Destroying it drops the screenshot
 * held on AppModel.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.syrino.android.R
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.databinding.BugReportDialogBinding
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.legacy.AppModel
import com.syrino.android.ui.dialogs.MBDialog

class BugReportDialog : MBDialog() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.bug_report_dialog, container, false)
        val binding = BugReportDialogBinding.bind(view)

        // Using childFragmentManager makes both pages children of this dialog, which is what lets
        // BugReporterFragment reach it through requireParentFragment().
        binding.viewPager.adapter = BugReportViewPager(childFragmentManager)

        return view
    }

    override fun onDestroy() {
        // Cleared so that a later report page, which reads this screenshot in onCreateView, does
        // not show or attach this session's image.
        AppModel.getInstance().screenShot = null
        super.onDestroy()
    }

    override fun onStop() {
        super.onStop()
        JiraFiler.markFilingBug(false)
        AppUtil.hideKeyboard()
    }

    inner class BugReportViewPager(fragmentManager: FragmentManager) :
        FragmentPagerAdapter(fragmentManager) {

        /**
         * Must stay in step with getItem and getPageTitle, which both treat every position other
         * than 0 as the logs page.
         */
        override fun getCount(): Int {
            return 2
        }

        override fun getItem(position: Int): Fragment =
            if (position == 0) BugReporterFragment() else LogsFragment()

        override fun getPageTitle(position: Int): CharSequence =
            if (position == 0) {
                resolveString(R.string.debug_options_bug_report)
            } else {
                resolveString(R.string.debug_options_logs)
            }

    }

}
