/*
 * Runs deferred work on a CourseContentFragment. Kind 0 marks the post navigation model idle, and
 * any other kind scrolls to the section divider.
 */
package Ba;

import com.syrino.android.features.course.screens.CourseContentFragment;

public final class CourseContentRunnable implements Runnable {
    public final int kind;
    public final CourseContentFragment fragment;

    public CourseContentRunnable(CourseContentFragment courseContentFragment, int kind) {
        this.kind = kind;
        this.fragment = courseContentFragment;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                this.fragment.postNavigationModel.markIdle();
                return;
            default: {
                CourseContentFragment fragment = this.fragment;
                // sectionDivider is read when the runnable runs, not when it is built, so the
                // scroll targets whatever divider the fragment holds at that moment.
                fragment.scrollToComponent(fragment.sectionDivider);
                return;
            }
        }
    }
}
