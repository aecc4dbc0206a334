/*
 * Runs as an action that swaps the container's child fragment. It first closes any full-screen
 * dialog unless the container is on its first launch. For fragments allowed only once in the back
 * stack, it then tries to pop back to an existing instance and stops if that works. Otherwise it
 * may clear the whole child back stack and builds an animated replace transaction that is added to
 * the back stack. Before committing, it sets the new fragment's skip-on-back flag and parent tag
 * from the current child.
 */
package app.actions4;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.syrino.android.R;
import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.app.navigation.FragmentNavigator;
import com.syrino.android.app.navigation.bottom.containers.ContainerFragment;
import com.syrino.android.data.constants.FragmentAnimation;
import com.syrino.android.features.debug.DebugHelper;
import com.syrino.android.ui.dialogs.FullScreenContainerDialog;
import com.syrino.android.ui.fragments.MBFragment;
import com.syrino.android.ui.utils.AnimationHelper;

import java.io.Serializable;

import timber.log.Timber;

/**
 * Shows a fragment in the container, reusing a single backstack instance when possible
 * and recording which fragment back navigation should return to.
 */
public final class ReplaceChildFragmentAction implements MNAction, Serializable
{

    public final ContainerFragment container;
    public final MBFragment fragment;
    public final boolean clearBackStack;
    public final FragmentAnimation animation;
    /**
     * Copied onto the new fragment before commit, and also decides which parent tag that fragment
     * takes from the current child.
     */
    public final boolean skipOnBack;

    // Written out (it was Lombok's @AllArgsConstructor) so that Kotlin callers, compiled before
    // javac runs Lombok, can see it.
    public ReplaceChildFragmentAction(ContainerFragment container, MBFragment fragment, boolean clearBackStack,
                                      FragmentAnimation animation, boolean skipOnBack)
    {
        this.container = container;
        this.fragment = fragment;
        this.clearBackStack = clearBackStack;
        this.animation = animation;
        this.skipOnBack = skipOnBack;
    }

    @Override
    public void runThrows()
    {
        if (!container.isFirstLaunch()) {
            FullScreenContainerDialog.dismissIfShowing();
        }

        // The early return happens only when popToFragment reports success. A single-instance
        // fragment with no existing instance falls through and is added normally.
        if (fragment.isSingleBackstackInstance()
            && container.popToFragment(fragment.getClass())) {
            Timber.d("Found instance of " + fragment.getFragmentTag() + " in backstack, popping back!");
            return;
        }

        if (clearBackStack) {
            // Passing null with the inclusive flag pops every entry, so the new fragment becomes
            // the only back-stack entry.
            container.getChildFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }

        FragmentTransaction transaction = container.getChildFragmentManager().beginTransaction();
        AnimationHelper.setFragmentAnimation(transaction, animation);
        // The same navigator tag names both the fragment and its back-stack entry.
        transaction.replace(R.id.fragment_container, fragment, FragmentNavigator.getFragmentTag(fragment));
        transaction.addToBackStack(FragmentNavigator.getFragmentTag(fragment));

        Timber.v("Setting " + fragment.getFragmentTag() + " to " + "skipOnBack: " + skipOnBack);
        fragment.setSkipOnBack(skipOnBack);
        // Read before commit, so this is still the fragment being replaced.
        MBFragment currentFragment = container.getCurrentChildFragment();
        if (currentFragment == null) {
            Timber.d("Got a null currentFragment in ContainerFragment.setSkipOnBack():\n" + DebugHelper.getStackTrace());
        } else if (skipOnBack && !currentFragment.isSkipOnBack()) {
            String parentTag = currentFragment.getFragmentTag();
            Timber.v(fragment.getFragmentTag() + " parent tag: " + parentTag);
            fragment.setParentTag(parentTag);
        } else if (currentFragment.isSkipOnBack()) {
            Timber.v(fragment.getFragmentTag() + " parent tag: " + currentFragment.getParentTag());
            fragment.setParentTag(currentFragment.getParentTag());
        }

        // Committed last, after the new fragment's flags and parent tag are set.
        transaction.commit();
    }

}
