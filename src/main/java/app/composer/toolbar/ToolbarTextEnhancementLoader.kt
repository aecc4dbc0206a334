/*
 * Starts loading text enhancement types with two toolbar handlers, type 8 for the menu data and
 * type 9 for an error.
 */
package app.composer.toolbar

import com.syrino.android.features.content.composer.toolbar.ComposerToolbarComponent
import com.syrino.android.features.textenhancement.data.TextEnhancementTypes

class ToolbarTextEnhancementLoader(
    private val component: ComposerToolbarComponent
) {
    /**
     * Each call builds new handler instances bound to the same component.
     */
    suspend fun load() {
        TextEnhancementTypes.getOrFetchTypes(
            ComposerToolbarHandler(
                component = component,
                type = 8,
            ),
            ComposerToolbarHandler(
                component = component,
                type = 9,
            )
        )
    }
}
