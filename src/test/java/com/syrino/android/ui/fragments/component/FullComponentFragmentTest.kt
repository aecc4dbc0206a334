/*
 * Hosts a small fragment subclass in a Robolectric FragmentActivity and checks the body container
 * it builds. The fragment creates its models and components as fields at construction and
 * registers them in onSetupComponents. The tests then reach the views through each component's
 * rootView and the body layout's ids. A model change is checked right after markDirty, with no
 * looper idle, so it must reach the view synchronously. The click counter lives on the fragment,
 * so each test starts from zero with a new instance.
 */
package com.syrino.android.ui.fragments.component

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.syrino.android.R
import com.syrino.android.ViewTaps
import com.syrino.android.app.models.strings.MNString
import com.syrino.android.ui.components.LegacyButtonComponent
import com.syrino.android.ui.components.LegacyButtonModel
import com.syrino.android.ui.components.text.TextComponent
import com.syrino.android.ui.components.text.TextModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

/** A screen built from a text and a button shows them in order, and model changes reach it. */
@RunWith(RobolectricTestRunner::class)
class FullComponentFragmentTest {

    /**
     * Test-only fragment with one text and one button component.
     */
    class GreetingFragment : FullComponentFragment() {
        val textModel = TextModel().apply { text = MNString.fromString("Hello") }
        val text = TextComponent(textModel)
        var clicks = 0
        /**
         * The handler only counts, so the assertions can tell taps that got through from taps that
         * were ignored.
         */
        val button = LegacyButtonComponent(LegacyButtonModel().setTitle("Continue").setOnClickHandler { clicks++ })

        /**
         * Registration order is the order asserted for the body's children.
         */
        override fun onSetupComponents() {
            addBodyComponent(text)
            addBodyComponent(button)
        }
    }

    /**
     * commitNow attaches the fragment and builds its view synchronously; idling the main looper
     * then runs anything posted during setup.
     */
    private fun show(fragment: GreetingFragment): GreetingFragment {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        ShadowLooper.idleMainLooper()
        return fragment
    }

    @Test
    fun showsComponentsInOrderAndFollowsTheirModels() {
        val fragment = show(GreetingFragment())
        val body = fragment.requireView().findViewById<ViewGroup>(R.id.component_fragment_body)!!

        assertEquals(2, body.childCount)
        // assertSame checks that the component's own root view is placed in the body, not a copy
        // or a wrapper.
        assertSame(fragment.text.rootView, body.getChildAt(0))
        assertSame(fragment.button.rootView, body.getChildAt(1))
        val textView = body.getChildAt(0)!!.findViewById<TextView>(R.id.text)!!
        assertEquals("Hello", textView.text.toString())

        fragment.textModel.text = MNString.fromString("Welcome back")
        // The text view is read back immediately after marking the model dirty, without idling the
        // looper.
        fragment.textModel.markDirty()
        assertEquals("Welcome back", textView.text.toString())

        ViewTaps.tap(body.getChildAt(1)!!.findViewById<View>(R.id.button)!!)
        assertEquals(1, fragment.clicks)
    }

    @Test
    fun disabledButtonIgnoresTaps() {
        val fragment = show(GreetingFragment())
        // Disables through the model after the view is shown, so the change has to reach a live
        // button.
        fragment.button.model.markDisabled()

        ViewTaps.tap(fragment.button.rootView.findViewById<View>(R.id.button)!!)

        assertEquals(0, fragment.clicks)
        assertFalse(fragment.button.model.isEnabled())
    }
}
