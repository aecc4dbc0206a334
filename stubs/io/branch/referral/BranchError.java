// Stand-in for io.branch.referral.BranchError of the Branch deep-linking SDK
// (io.branch.sdk.android:library), which no registry here serves.
package io.branch.referral;

/** Why a Branch session failed: a message and an error code. */
public class BranchError {
    public static final int ERR_BRANCH_INIT_FAILED = -104;

    private final String message;
    private final int errorCode;

    public BranchError(String message, int errorCode) {
        this.message = message;
        this.errorCode = errorCode;
    }

    public String getMessage() {
        return message;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return message;
    }
}
