/*
 * Dispatches one event to an ArticleComposite, with the event chosen by the kind fixed at
 * construction. Kind 0 builds a VideoSource from a clicked video link and launches the video
 * player for a result. It passes a new handler of kind 1, which receives the outcome and marks the
 * coursework model's video as completed. The other kinds cast the argument to the model type they
 * expect, which throws ClassCastException on a mismatch, and then forward a click or a long click
 * to the composite.
 */
package app.feed.articles

import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.callbacks.MNOptional
import com.syrino.android.contexts.MBApplication
import com.syrino.android.data.json.webui.JSVideoSourceData
import com.syrino.android.data.models.VideoSource
import com.syrino.android.data.models.VideoStatus
import com.syrino.android.features.feed.cards.post.course.CourseItemCard
import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.features.media.attachments.MediaAttachmentModel
import com.syrino.android.features.media.video.VideoManager
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel
import com.syrino.android.app.models.spaces.api.Network
import timber.log.Timber
import java.io.Serializable

// Handles video links, video completion results and card (long) clicks; [kind] selects the event.
class ArticleCompositeEventHandler(private val composite: ArticleComposite, private val kind: Int) : MNConsumer<Any?>, Serializable {
    @Throws(Exception::class)
    override fun acceptThrows(o: Any?) {
        when(kind) {
            0 -> {
                Timber.d("Video Link Clicked: %s", o)
                val postCard = composite.postCard
                // A CourseItemCard that has a "video" completion criterion resolves the source
                // against the composite's space; every other card uses Network.current().
                val selectedSource = if (postCard is CourseItemCard && postCard.hasCompletionCriteria("video"))
                        composite.space
                    else
                        Network.current()
                val source = VideoSource.createFromCard(selectedSource, composite.model.cardModel, (o as JSVideoSourceData))
                // The result returns to a kind 1 handler built on this same composite, so
                // completion is recorded in this composite's coursework model.
                VideoManager.launchForResult(MBApplication.getMainActivity(), source, ArticleCompositeEventHandler(composite, 1))
            }
            1 -> {
                // A null optional value, or a status that is not complete, leaves the model
                // untouched and not marked dirty.
                val status = (o as MNOptional<*>).value as VideoStatus?
                if (status != null && status.isComplete) {
                    composite.courseworkComposite.model.videoCompleted = true
                    composite.courseworkComposite.model.markDirty()
                }
            }
            2 -> {
                o as ContainerModel
                composite.onCardLongClicked()
            }
            3 -> {
                o as TextModel
                composite.onCardLongClicked()
            }
            4 -> {
                o as ContainerModel
                // Clicks are dropped while the post status is exactly "processing"; the long-click
                // kinds have no such check.
                if (composite.postCard.postStatus != "processing") {
                    composite.onCardClicked()
                }
            }
            5 -> {
                o as ContainerModel
                composite.onCardLongClicked()
            }
            6 -> {
                o as MediaAttachmentModel
                composite.onCardClicked()
            }
            7 -> {
                o as MediaAttachmentModel
                composite.onCardLongClicked()
            }
            else -> {
                o as TextModel
                composite.onCardLongClicked()
            }
        }
    }
}
