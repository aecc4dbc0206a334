/*
 * Runs a no-argument step on a CourseContentFragment, and the kind given at construction chooses
 * which step runs.
 */
package Ba;

import com.syrino.android.app.callbacks.MNAction;
import com.syrino.android.features.course.screens.CourseContentFragment;

import java.io.Serializable;

public final class CourseContentAction implements MNAction, Serializable {
    public final int kind;
    public final CourseContentFragment fragment;

    public CourseContentAction(CourseContentFragment courseContentFragment, int kind) {
        this.kind = kind;
        this.fragment = courseContentFragment;
    }

    @Override
    public final void runThrows() {
        CourseContentFragment fragment = this.fragment;
        switch (this.kind) {
            case 0:
                // Kind 0 waits 200 ms, and then CourseContentRunnable kind 0 marks the post
                // navigation model idle.
                fragment.runWithDelay(200L, new CourseContentRunnable(fragment, 0));
                return;
            case 1:
                fragment.loadCourseChildren();
                return;
            // Any kind other than 0 or 1 lands here, so an unknown kind refreshes the headers
            // instead of failing.
            default:
                fragment.refreshHeaderModels();
                return;
        }
    }
}
