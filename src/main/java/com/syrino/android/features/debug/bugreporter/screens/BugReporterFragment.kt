/*
 * Builds the bug report page: a title bar with back and submit, text fields for the report, and
 * two popup pickers for the Jira user and squad. Picks are kept both in fields and in
 * SharedPrefUtil, so onCreateView restores the last ones, and each pick runs updateSubmitState to
 * decide whether submit is enabled. onCreateView also requests the user and project lists once per
 * fragment instance, and the pickers build their menus from userList and projectListData. Filing
 * turns the fields, buildReportBody and AppModel's screenshot into a JiraIssue and closes the host
 * dialog on success.
 */
package com.syrino.android.features.debug.bugreporter.screens

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.ui.bindings.BugReporterCallback
import app.ui.bindings.BugReporterMenuListener
import app.ui.bindings.MenuOpenClickListener
import com.syrino.android.BuildConfig
import com.syrino.android.R
import com.syrino.android.app.callbacks.ApiCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNResponder
import com.syrino.android.app.managers.AppUtil
import com.syrino.android.app.models.colors.MNColor
import com.syrino.android.app.navigation.DisableSpaceContext
import com.syrino.android.app.network.DataStoreError
import com.syrino.android.data.constants.TitleColorStyle
import com.syrino.android.data.json.jira.JiraIssue
import com.syrino.android.data.json.jira.JiraProjectListData
import com.syrino.android.data.json.jira.JiraUserOption
import com.syrino.android.databinding.BugReportFragmentBinding
import com.syrino.android.extensions.get
import com.syrino.android.extensions.getIfNotBlank
import com.syrino.android.features.debug.bugreporter.JiraFiler
import com.syrino.android.legacy.AppModel
import com.syrino.android.models.utils.SharedPrefUtil
import com.syrino.android.models.utils.ToastUtil
import com.syrino.android.models.view.ButtonSize
import com.syrino.android.ui.components.headers.TitleComponent
import com.syrino.android.ui.components.headers.TitleModel
import com.syrino.android.ui.components.subcomponent.title.IconGutterModel
import com.syrino.android.ui.dialogs.LoadingDialog
import com.syrino.android.ui.fragments.MBFragment
import com.syrino.android.ui.popups.PopupMenuFactory
import com.syrino.android.ui.popups.PopupMenuModel
import com.syrino.android.ui.popups.PopupMenuText
import com.syrino.android.ui.views.ButtonView
import org.apache.commons.lang3.StringUtils

class BugReporterFragment: MBFragment(), DisableSpaceContext {

    /**
     * Created together with the fragment, before any view exists; onCreateView configures its
     * model and attaches it to the top bar, and updateSubmitState later edits the same model.
     */
    private val titleComponent = TitleComponent(TitleModel.createFor(this))

    /**
     * These request flags live on the fragment instance, so a view that the pager recreates does
     * not fetch the lists a second time.
     */
    internal var userListRequested = false
    internal var projectsListRequested = false
    /**
     * Set when a submit starts and cleared only on error, so repeated submit taps while a request
     * is in flight return at once.
     */
    internal var filingBugFlag = false

    /**
     * The ids sent with the issue (jiraUser, jiraSquad) and the names shown on the buttons;
     * onCreateView overwrites all four with what SharedPrefUtil.getString returns, so these
     * starting values last only until then.
     */
    internal var jiraUser = ""
    internal var jiraUserFriendly = ""
    internal var jiraSquad = "MN"
    internal var jiraSquadFriendly = "Example Squad"

    internal lateinit var binding: BugReportFragmentBinding

    /**
     * Read when a picker opens, so the menu reflects the contents at that moment; an empty list
     * gives a menu with no items.
     */
    internal var userList: List<JiraUserOption?> = ArrayList()
    internal var projectListData = JiraProjectListData()

    // The dialog hosting this page
    internal val bugReportDialog by lazy { requireParentFragment() as BugReportDialog }

    /**
     * Assembles the issue description: the description text, then steps to reproduce, expected
     * results and actual results, each under a heading wrapped in asterisks (bold in Jira wiki
     * markup), with every section followed by a blank line. getIfNotBlank is handed the
     * debug_options_see_details string for each field. Example: description 'Crash' and steps 'Tap
     * X' start the body as 'Crash', a blank line, '*' plus the steps heading plus ':*', then 'Tap
     * X'.
     */
    internal fun buildReportBody(): String =
        buildString {
            append(binding.descriptionEditText.getTrimmedText().getIfNotBlank(R.string.debug_options_see_details.get(this@BugReporterFragment)))
            append("\n\n")

            append("*" + R.string.debug_options_steps_to_reproduce.get(this@BugReporterFragment) + ":*")
            append('\n')
            append(binding.stepsEditText.getTrimmedText().getIfNotBlank(R.string.debug_options_see_details.get(this@BugReporterFragment)))
            append("\n\n")

            append("*" + R.string.debug_options_expected_results.get(this@BugReporterFragment) + ":*")
            append('\n')
            append(binding.expectedResultsEditText.getTrimmedText().getIfNotBlank(R.string.debug_options_see_details.get(this@BugReporterFragment)))
            append("\n\n")

            append("*" + R.string.debug_options_actual_results.get(this@BugReporterFragment) + ":*")
            append('\n')
            append(binding.actualResultsEditText.getTrimmedText().getIfNotBlank(R.string.debug_options_see_details.get(this@BugReporterFragment)))
            append("\n\n")
        }

    /**
     * Opens a popup with one entry per userList element, null elements included, each labelled by
     * its displayName. Choosing an entry stores username and displayName in the fields and
     * preferences, with null becoming an empty string, then relabels the button and rechecks
     * submit. The popup is offset by the button's own width and height.
     */
    private fun onUserClicked(button: ButtonView) {
        val items = ArrayList<PopupMenuModel>()

        for (value in userList) {
            items.add(
                PopupMenuText(value?.displayName)
                    .withUserTextColor(MNColor.BLUE_I)
                    .setRunnable {
                        ToastUtil.Companion.showSuccess(
                            getString(
                                R.string.debug_options_report_filed,
                                value?.displayName
                            )
                        )

                        jiraUser = value?.username.orEmpty()
                        jiraUserFriendly = value?.displayName.orEmpty()
                        // Persisting the pick here is what lets onCreateView restore the same user
                        // the next time the page opens.
                        SharedPrefUtil.putString(PREF_JIRAUSER, jiraUser)
                        SharedPrefUtil.putString(PREF_JIRAUSER_FRIENDLY, jiraUserFriendly)

                        binding.userButton.setText(jiraUserFriendly)
                        updateSubmitState()
                    })
        }

        PopupMenuFactory.with(button, items)
            .setGravity(Gravity.CENTER)
            .setHorizontalOffset(button.width.toFloat())
            .setVerticalOffset(button.height.toFloat())
            .show()
    }

    private fun onSquadClicked(button: ButtonView) {
        val items = ArrayList<PopupMenuModel>()

        // One entry per project id, labelled with getProjectName(id). Choosing it stores the id as
        // jiraSquad and the name, or an empty string if the name is null, as the label, in both
        // the fields and the preferences.
        for (id in projectListData.projectIds) {
            val name = projectListData.getProjectName(id)

            items.add(
                PopupMenuText(name)
                    .withUserTextColor(MNColor.BLUE_I)
                    .setRunnable {
                        ToastUtil.Companion.showSuccess(
                            getString(R.string.debug_options_report_filed, name)
                        )

                        jiraSquad = id
                        jiraSquadFriendly = name.orEmpty()
                        SharedPrefUtil.putString(PREF_JIRASQUAD, jiraSquad)
                        SharedPrefUtil.putString(PREF_JIRASQUAD_FRIENDLY, jiraSquadFriendly)

                        binding.squadButton.setText(jiraSquadFriendly)
                        updateSubmitState()
                    })
        }

        PopupMenuFactory.with(button, items)
            .setGravity(Gravity.CENTER)
            .setHorizontalOffset(button.width.toFloat())
            .setVerticalOffset(button.height.toFloat())
            .show()
    }

    /**
     * Files the report at most once at a time. On success the flag stays set and the dialog is
     * dismissed; on error it is cleared so the user can retry.
     */
    private fun onReportClicked() {
        if (filingBugFlag) {
            return
        }

        filingBugFlag = true

        // The summary is the version tag, the trimmed title and a space, then the description with
        // line breaks turned into spaces. Example: version 1.2, title 'Crash' and a description of
        // 'a', a line break and 'b' give '[MBAndroid v.1.2] Crash a b'. An empty description
        // leaves the trailing space.
        var summary = "[MBAndroid v.${BuildConfig.VERSION_NAME}] ${binding.titleEditText.getTrimmedText()} "
        if (!binding.descriptionEditText.getTrimmedText().isEmpty()) {
            summary += binding.descriptionEditText.getTrimmedText().replace("\n", " ")
        }

        // The screenshot is whatever AppModel holds at this moment and may be null.
        val bugReport = JiraIssue(
            projectId = jiraSquad,
            summary = summary,
            description = buildReportBody(),
            priority = JiraIssue.PRIORITY_MINOR,
            jiraUser = jiraUser,
            screenShot = AppModel.getInstance().screenShot)

        // The loading dialog opened here is closed in both callbacks.
        LoadingDialog.showDark()
        JiraFiler.fileBugReport(bugReport, object : ApiCallback<Any>() {
            override fun onSuccess(value: Any) {
                ToastUtil.Companion.showSuccess(
                    getString(
                        R.string.debug_options_report_filed,
                        jiraUserFriendly
                    )
                )

                // Cleared on success so the next report does not attach the same image;
                // BugReportDialog clears it again when it is destroyed.
                AppModel.getInstance().screenShot = null

                AppUtil.hideKeyboard()
                LoadingDialog.close()

                bugReportDialog.dismiss()
            }

            override fun onError(error: DataStoreError) {
                ToastUtil.Companion.showError(error)
                filingBugFlag = false
                LoadingDialog.close()
            }
        })
    }

    /**
     * Enables submit only when jiraUser and jiraSquad are non-blank and the title field is not
     * blank; in every other case it stays false. Example: user 'u1', squad 'MN' and a blank title
     * leave submit disabled, and typing a title enables it.
     */
    internal fun updateSubmitState() {
        val model = titleComponent.model
        var buttonEnabled = false

        if (jiraUser.isNotBlank() && jiraSquad.isNotBlank()) {
            buttonEnabled = binding.titleEditText.isNotBlank()
        }

        model.togglePrimaryRightEnabled(buttonEnabled)
            .markDirty()
    }

    /**
     * The view counts as available only while the fragment is resumed, not merely while its view
     * exists.
     */
    override fun isViewAvailable(): Boolean {
        return isResumed
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = inflater.inflate(R.layout.bug_report_fragment, container, false)
        binding = BugReportFragmentBinding.bind(view)

        // Submit starts disabled; updateSubmitState is what turns it on once the user, squad and
        // title are all set.
        titleComponent.model
            .setColorStyle(TitleColorStyle.DEFAULT_DEBUG)
            // Back closes the report's dialog (BugReporterMenuListener); submit builds the report with
            // the logs and screenshot and files it (BugReporterCallback kind 4).
            .setPrimaryLeftAsBack(BugReporterMenuListener(this, 0) as MNResponder<Boolean, IconGutterModel>)
            .setTitle(R.string.debug_options_report_bug)
            .setPrimaryRightTextButton(R.string.debug_options_submit, MNConsumer { BugReporterCallback(this, 4).accept(it) })
            .togglePrimaryRightEnabled(false)

        titleComponent
            .attachToFragment(this, binding.topBarLayout.root)
            .renderAndPopulate()

        binding.titleEditText.addAfterTextChangedWatcher { BugReporterCallback(this, 5).accept(binding.titleEditText.text) }

        // The two picker buttons share size and colours and differ only in the index passed to
        // MenuOpenClickListener and in their labels.
        binding.userButton.setSize(ButtonSize.SMALL)
        binding.userButton.setOnClickListener(MenuOpenClickListener(this, 0))
        binding.userButton.setBackgroundColor(
            MNColor.fromColor(
                requireContext().getColor(
                    R.color.material_red_g6
                )
            )
        )
        binding.userButton.setTextColor(
            MNColor.fromColor(
                requireContext().getColor(
                    R.color.material_solid_button_text
                )
            )
        )

        binding.squadButton.setSize(ButtonSize.SMALL)
        binding.squadButton.setOnClickListener(MenuOpenClickListener(this, 1))
        binding.squadButton.setBackgroundColor(
            MNColor.fromColor(
                requireContext().getColor(
                    R.color.material_red_g6
                )
            )
        )
        binding.squadButton.setTextColor(
            MNColor.fromColor(
                requireContext().getColor(
                    R.color.material_solid_button_text
                )
            )
        )

        // Set only when a screenshot exists; otherwise the image view keeps whatever the layout
        // gives it.
        if (AppModel.getInstance().screenShot != null) {
            binding.screenshotImageView.setImageBitmap(AppModel.getInstance().screenShot)
        }

        // Restores the last picks. A button shows the stored name only when both the id and the
        // name are non-blank, and shows the select prompt otherwise.
        jiraUser = SharedPrefUtil.getString(PREF_JIRAUSER)
        jiraUserFriendly = SharedPrefUtil.getString(PREF_JIRAUSER_FRIENDLY)

        if (StringUtils.isNoneBlank(jiraUser, jiraUserFriendly)) {
            binding.userButton.setText(jiraUserFriendly)
        } else {
            binding.userButton.setText(R.string.debug_options_select_user)
        }

        jiraSquad = SharedPrefUtil.getString(PREF_JIRASQUAD)
        jiraSquadFriendly = SharedPrefUtil.getString(PREF_JIRASQUAD_FRIENDLY)

        if (StringUtils.isNoneBlank(jiraSquad, jiraSquadFriendly)) {
            binding.squadButton.setText(jiraSquadFriendly)
        } else {
            binding.squadButton.setText(R.string.debug_options_select)
        }

        // Guarded by the fragment-level flags so that a recreated view does not reissue the
        // request; each request opens its own loading dialog.
        if (!userListRequested) {
            userListRequested = true

            LoadingDialog.showDark()
            JiraFiler.getUserList(this, { BugReporterCallback(this, 8).accept(it) }, MNConsumer { BugReporterCallback(this, 0).accept(it) })
        }

        if (!projectsListRequested) {
            projectsListRequested = true

            LoadingDialog.showDark()
            JiraFiler.getProjectsList(this, { BugReporterCallback(this, 6).accept(it) }, MNConsumer { BugReporterCallback(this, 7).accept(it) })
        }


        return view
    }

    companion object {
        /**
         * These keys are shared by the restore in onCreateView and the writes in the two pickers,
         * so renaming one loses the stored pick.
         */
        private const val PREF_JIRAUSER = "pref_jira_user"
        private const val PREF_JIRAUSER_FRIENDLY = "pref_jira_user_friendly"
        private const val PREF_JIRASQUAD = "pref_jira_squad"
        private const val PREF_JIRASQUAD_FRIENDLY = "pref_jira_squad_friendly"
    }
}
