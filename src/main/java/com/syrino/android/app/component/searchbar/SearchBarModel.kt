package com.syrino.android.app.component.searchbar

import androidx.annotation.StringRes
import com.syrino.android.app.component.searchbar.style.DefaultSearchBarStyle
import com.syrino.android.app.component.searchbar.style.SearchBarStyle
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.todo.base.BaseComponentModel

/**
 * The model of a SearchBarComponent: the term typed, the hint shown while it is empty, whether the
 * back arrow shows (always, or also while the term is empty) and what it does, whether the field
 * takes focus when shown, its style, and what runs when the term changes or the field is cleared.
 */
class SearchBarModel : BaseComponentModel<SearchBarModel>() {
    var searchTerm: String = ""
    val hasSearchTerm: Boolean get() = searchTerm.isNotBlank()

    var searchHint: MNString = MNString.EMPTY

    var showBackArrow: Boolean = false
    var showBackArrowWhileEmpty: Boolean = false
    var showWithFocus: Boolean = false
    var onBackArrowClickListener: () -> Unit = {}

    var style: SearchBarStyle = DefaultSearchBarStyle()

    var onNewSearchTermListener: (String) -> Unit = {}
        internal set
    var onClearFieldClickListener: () -> Unit = {}
        private set

    /** Sets the term (as when the screen restores it) and redraws the bar. */
    @JvmName("withSearchTerm")
    fun setSearchTerm(term: String): SearchBarModel = apply {
        searchTerm = term
        markDirty()
    }

    @JvmName("withSearchHint")
    fun setSearchHint(hint: MNString): SearchBarModel = apply { searchHint = hint }

    fun setSearchHint(@StringRes hintResId: Int): SearchBarModel = apply { searchHint = MNString.fromStringRes(hintResId) }

    @JvmName("withShowBackArrow")
    fun setShowBackArrow(show: Boolean): SearchBarModel = apply { showBackArrow = show }

    @JvmName("withShowWithFocus")
    fun setShowWithFocus(focus: Boolean): SearchBarModel = apply { showWithFocus = focus }

    @JvmName("withOnBackArrowClickListener")
    fun setOnBackArrowClickListener(listener: () -> Unit): SearchBarModel = apply { onBackArrowClickListener = listener }

    @JvmName("withOnNewSearchTermListener")
    fun setOnNewSearchTermListener(listener: (String) -> Unit): SearchBarModel = apply { onNewSearchTermListener = listener }

    @JvmName("withOnClearFieldClickListener")
    fun setOnClearFieldClickListener(listener: () -> Unit): SearchBarModel = apply { onClearFieldClickListener = listener }

    /** The term the user typed; the listener hears it only when it differs from the last one. */
    fun onSearchTermTyped(term: String) {
        if (term == searchTerm) return
        searchTerm = term
        onNewSearchTermListener(term)
    }

    /** The clear button empties the term, tells the term listener, then runs the clear listener. */
    fun onClearPressed() {
        onSearchTermTyped("")
        onClearFieldClickListener()
        markDirty()
    }
}
