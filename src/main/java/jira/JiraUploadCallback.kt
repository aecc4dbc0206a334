/*
 * Completion callback for one attachment upload: branch 0 and every other branch both pass the
 * same stored object to onComplete and ignore the received value.
 */
package jira

import app.members.args.MembersActionConsumer
import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.data.json.jira.JiraObjectData
import java.io.Serializable

class JiraUploadCallback(
    private val onComplete: MembersActionConsumer,
    private val jiraObject: JiraObjectData,
    private val branch: Int,
) : MNConsumer<Any>, Serializable  {

    override fun acceptThrows(o: Any) {
        when (branch) {
            0 -> {
                MNCallback.safeInvoke(onComplete, jiraObject)
            }
            else -> {
                MNCallback.safeInvoke(onComplete, jiraObject)
            }
        }
    }
}
