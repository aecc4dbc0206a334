/*
 * Turns one result, delivered as Any, into what a single downstream consumer expects, and the kind
 * fixed at construction picks the branch. Each branch casts t to the type it expects, so a kind
 * paired with the wrong result throws ClassCastException out of acceptThrows. Success branches
 * pass on list items, the whole list or a model object. Error branches forward the CommandError,
 * log it and route it through MNCallback.safeInvoke, or log it and substitute an empty list. The
 * instance keeps no state besides kind and callback.
 */
package app.comments

import com.syrino.android.app.callbacks.MNCallback
import com.syrino.android.app.callbacks.MNConsumer
import com.syrino.android.app.network.CommandError
import com.syrino.android.data.json.ListData
import com.syrino.android.extensions.empty
import com.syrino.android.features.about.screens.AboutSolmeBexFragment
import com.syrino.android.features.content.posts.screens.MembersNotMentionedPopup
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.PriceModel
import com.syrino.android.ui.components.ProgressButtonModel
import java.io.Serializable
import timber.log.Timber

class CommentFetchCallback(
    val kind: Int,
    val callback: MNConsumer<Any?>,
) : MNConsumer<Any>, Serializable {
    /**
     * Takes callback before kind, the same order CommentDraftCallback and MiveRoCallback use, and
     * delegates to the primary constructor.
     */
    constructor(fragment: AboutSolmeBexFragment, callback: MNConsumer<Any?>, kind: Int) : this(kind, callback)

    override fun acceptThrows(t: Any) { when (kind) {
        0 -> { val l = (t as ListData<*>)
            // An empty item list yields String.empty() instead of a list, so the kind 0 consumer
            // receives a non-list value in that case.
            if (l.items.isEmpty()) callback.accept(String.empty())
            else {
                val results = l.items
                // Items are copied into a new ArrayList before going to
                // MembersNotMentionedPopup.showAppropriateDialog, and its return value, not the
                // raw items, reaches the callback.
                val filteredResults = MembersNotMentionedPopup.showAppropriateDialog(ArrayList(results))
                callback.accept(filteredResults)
            }
        }
        // Kinds 1, 11 and 21 hand the CommandError straight to accept; kind 1 and kind 21 log
        // nothing.
        1 -> { val e = (t as CommandError)
            callback.accept(e)
        }
        // Kinds 2 to 10 differ only in their log message, and each passes the error through
        // MNCallback.safeInvoke instead of calling accept directly.
        2 -> { val e = (t as CommandError)
            Timber.e("Default comment thread fetch failure ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        3 -> { val e = (t as CommandError)
            Timber.e("Children comments fetch failure: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        4 -> { val e = (t as CommandError)
            Timber.e("Delete comment failed: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        5 -> { val e = (t as CommandError)
            Timber.e("Targeted comment thread fetch failure: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        6 -> { val e = (t as CommandError)
            // Kind 6 logs at debug level, while the other safeInvoke branches log at error level.
            Timber.d("Request to validate member IDs for mention failed: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        7 -> { val e = (t as CommandError)
            Timber.e("Failed to fetch child thread: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        8 -> { val e = (t as CommandError)
            Timber.e("Children comments fetch failure: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        9 -> { val e = (t as CommandError)
            Timber.e("Root comments fetch failure: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        10 -> {    val e = (t as CommandError)
            Timber.e("Target comment fetch failure: ${e.message}")
            MNCallback.safeInvoke(callback, e)
        }
        11 -> { val e = (t as CommandError)
            Timber.e("Could not perform Welcome Checklist fetch: ${e.message}")
            callback.accept(e)
        }
        // Kinds 12 to 15 pass the model on unchanged; the cast makes a wrong result type fail here
        // rather than in the consumer.
        12 -> { val m = (t as ProgressButtonModel)
            callback.accept(m)
        }
        13 -> { val m = (t as LegacyButtonModel)
            callback.accept(m)
        }
        14 -> { val m = (t as PriceModel)
            callback.accept(m)
        }
        15 -> { val m = (t as LegacyButtonModel)
            callback.accept(m)
        }
        16 -> { val l = (t as ListData<*>)
            // Kinds 16, 18, 23, 25, 26 and 28 pass only the items, while kind 20 passes the whole
            // ListData.
            callback.accept(l.items)
        }
        17 -> { val e = (t as CommandError)
            // Kinds 17, 19, 22, 24, 27 and the else branch log a warning and give the consumer a
            // new empty ArrayList, so a failure looks like an empty result.
            Timber.w("Could not obtain hosts list: %s", e.message)
            callback.accept(arrayListOf<Any>())
        }
        18 -> { val l = (t as ListData<*>)
            callback.accept(l.items)
        }
        19 -> { val e = (t as CommandError)
            Timber.w("Could not obtain bundle members list: %s", e.message)
            callback.accept(arrayListOf<Any>())
        }
        20 -> { val l = (t as ListData<*>)
            callback.accept(l)
        }
        21 -> { val e = (t as CommandError)
            callback.accept(e)
        }
        22 -> { val e = (t as CommandError)
            Timber.w("Could not obtain hosts list: %s", e.message)
            callback.accept(arrayListOf<Any>())
        }
        23 -> { val l = (t as ListData<*>)
            callback.accept(l.items)
        }
        24 -> { val e = (t as CommandError)
            Timber.w("Could not obtain bundle list: ${e.message}")
            callback.accept(arrayListOf<Any>())
        }
        25 -> { val l = (t as ListData<*>)
            callback.accept(l.items)
        }
        26 -> { val l = (t as ListData<*>)
            callback.accept(l.items)
        }
        27 -> { val e = (t as CommandError)
            Timber.w("Could not obtain bundle list: ${e.message}")
            callback.accept(arrayListOf<Any>())
        }
        28 -> { val l = (t as ListData<*>)
            callback.accept(l.items)
        }
    else -> { val e = (t as CommandError)
        Timber.w("Could not obtain host and moderator list: %s", e.message)
        callback.accept(arrayListOf<Any>())
    }} }
}
