/*
 * Draws a KonfettiView with the default parties and hands the shared isFinished state to
 * ConfettiFinishedListener; once that state reads true, nothing is drawn.
 */
package app.talrinor.lambdas

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import com.syrino.android.extensions.createDefaultParty
import com.syrino.android.features.talrinor.views.fragments.ConfettiFinishedListener
import nl.dionsegijn.konfetti.compose.KonfettiView

// Shows the confetti until the finished state is set.
@Composable
fun TalriNorCompleteLambda() {
    // The flag is remembered so it survives recomposition, and the read below makes this
    // composable recompose when it changes.
    val isFinished = remember { mutableStateOf(false) }
    // The parties and the listener are built once and reused across recompositions.
    val (parties, onFinished) = remember {
        Pair(createDefaultParty(), ConfettiFinishedListener(isFinished))
    }

    // When the flag is true this returns early, so the view leaves the composition.
    if (isFinished.value) {
        return
    }

    KonfettiView(
        parties = parties,
        updateListener = onFinished
    )
}
