package onboarding.compose.footer

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material.Scaffold
import androidx.compose.runtime.Composable
import com.syrino.android.app.theme.MNTheme

/**
 * The Material Scaffold of the footer previews: the footer in the bottom bar slot, the body below,
 * on the theme's surface colour. Java can't call Scaffold itself (its JVM name is mangled).
 */
@Composable
fun FooterPreviewScaffold(
    bottomBar: @Composable () -> Unit,
    content: @Composable (PaddingValues) -> Unit
) {
    Scaffold(bottomBar = bottomBar, backgroundColor = MNTheme.colors.surface, content = content)
}
