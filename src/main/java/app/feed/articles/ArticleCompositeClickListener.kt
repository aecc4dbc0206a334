package app.feed.articles

import com.syrino.android.features.feed.components.articles.ArticleComposite
import com.syrino.android.ui.components.ContainerModel
import com.syrino.android.ui.components.text.TextModel

// Forwards a click on a container or text component to the card; [kind] selects the expected model type.
class ArticleCompositeClickListener(private val composite: ArticleComposite, private val kind: Int) : Function1<Any?, Unit> {
    override fun invoke(p1: Any?) {
        // The casts check only the argument type, and a mismatch throws ClassCastException before
        // any click fires. Kinds other than 0 and 1 behave like kind 1.
        when(kind) {
            0 -> {
                p1 as ContainerModel
                composite.onCardClicked()
            }
            1 -> {
                p1 as TextModel
                composite.onCardClicked()
            }
            else -> {
                p1 as TextModel
                composite.onCardClicked()
            }
        }
    }
}
