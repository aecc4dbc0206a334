package app.lambdas

import com.syrino.android.data.models.Tag
import java.io.Serializable

/**
 * Key of a lazy list item, chosen by [kind]: 9 keys a space of the post-creation space list by its
 * id, so rows keep their state when the list pages in more spaces.
 */
class ItemKeyFunction(@JvmField val kind: Int) : (Any?) -> Any, Serializable {
    override fun invoke(item: Any?): Any = when (kind) {
        9 -> (item as Tag).id
        else -> throw IllegalStateException("Unknown kind $kind")
    }
}
