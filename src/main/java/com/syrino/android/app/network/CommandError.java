/*
 * A Throwable that carries an ErrorCode, an optional HTTP status and an optional originating space
 * id. The static factories build each kind with a localized message from TechDebt.resolveString.
 * fromResponse parses a Retrofit error body into ErrorData and falls back to genericError whenever
 * the body is missing or cannot be read. Integer.MIN_VALUE marks "no status" and -1 marks "no
 * space id", and the query methods compare against these values.
 */
package com.syrino.android.app.network;

import androidx.annotation.StringRes;

import com.google.gson.JsonSyntaxException;
import com.syrino.android.R;
import com.syrino.android.TechDebt;
import com.syrino.android.app.managers.AppConfig;
import com.syrino.android.app.models.spaces.api.Network;
import com.syrino.android.data.constants.ErrorCode;
import com.syrino.android.data.json.ErrorData;
import com.syrino.android.extensions.IntKt;
import com.syrino.android.presenters.utils.JsonConverter;

import java.io.IOException;

import okhttp3.ResponseBody;

import retrofit2.Response;

import timber.log.Timber;

public class CommandError extends Throwable
{
    /**
     * Only the status constructors change this, so factory errors other than those built by
     * fromResponse keep MIN_VALUE and match no real status.
     */
    private int mStatus = Integer.MIN_VALUE;
    private ErrorCode mErrorCode;
    /**
     * hasOriginatingSpaceId tests for a value above -1, so any negative id counts as absent.
     */
    private long mOriginSpaceId = -1;
    /**
     * A shared error with ErrorCode.NONE; isPlaceholder is true for it and for any other error
     * with that code.
     */
    public static CommandError NONE = new CommandError(ErrorCode.NONE, "");

    public static CommandError badApplicationState()
    {
        return new CommandError(ErrorCode.BAD_APPLICATION_STATE, TechDebt.resolveString(R.string.error_bad_state));
    }

    public static CommandError badResponse()
    {
        return new CommandError(ErrorCode.BAD_RESPONSE, TechDebt.resolveString(R.string.error_generic));
    }

    public static CommandError canceledOperation()
    {
        return new CommandError(ErrorCode.CANCELED_OPERATION, TechDebt.resolveString(R.string.error_canceled));
    }

    public static CommandError deepLinkFailure()
    {
        return deepLinkFailure(TechDebt.resolveString(R.string.error_deep_link));
    }

    public static CommandError deepLinkFailure(String message)
    {
        return new CommandError(ErrorCode.DEEP_LINK_FAIL, message);
    }

    public static CommandError fileSizeExceeded()
    {
        return fileSizeExceeded(false);
    }

    /**
     * The isVideo flag only chooses which configured size limit is put into the same message.
     */
    public static CommandError fileSizeExceeded(boolean isVideo)
    {
        return new CommandError(ErrorCode.FILE_SIZE_EXCEEDED,
            isVideo ? TechDebt.resolveString(R.string.error_file_too_large, AppConfig.getMaximumVideoSizeHuman()) :
                TechDebt.resolveString(R.string.error_file_too_large, AppConfig.getMaximumFileSizeHuman()));
    }

    /**
     * The caller's errorCode goes into every result; the HTTP status and space id are added only
     * when the body parses.
     */
    public static CommandError fromResponse(ErrorCode errorCode, Response response)
    {
        ResponseBody errorBody = response.errorBody();
        if (errorBody == null)
        {
            Timber.e("Error Response Body was NULL!");
            return genericError(errorCode);
        }

        try
        {
            // Reading the body consumes it, so this body cannot be read a second time.
            String jsonMessage = errorBody.string();
            ErrorData error = JsonConverter.deserializeInto(jsonMessage, ErrorData.class);
            // A null result falls back to a generic error with the caller's code, which drops the
            // HTTP status.
            if (error == null)
            {
                Timber.e("Unable to parse the error response body data!");
                return genericError(errorCode);
            }

            // The status comes from response.code(), and the message and space id come from the
            // parsed ErrorData.
            return new CommandError(response.code(), errorCode, error.getError(), error.getSpaceId());
        }
        catch (IOException | JsonSyntaxException e)
        {
            Timber.e("Unable to parse the error response body data: %s", e.getMessage());
            return genericError(errorCode);
        }
    }

    public static CommandError genericError()
    {
        return genericError(ErrorCode.GENERIC_CLIENT_ERROR);
    }

    public static CommandError genericError(ErrorCode errorCode)
    {
        return new CommandError(errorCode, TechDebt.resolveString(R.string.error_generic));
    }

    /** Error for an onboarding launch with a bundle that cannot be purchased. */
    public static CommandError internalOnboardingLaunchWithBadBundle()
    {
        return new CommandError(ErrorCode.UNPURCHASABLE_BUNDLE, TechDebt.resolveString(R.string.error_unpurchasable_bundle));
    }

    public static CommandError networkError()
    {
        return new CommandError(ErrorCode.NETWORK_ERROR, TechDebt.resolveString(R.string.error_network));
    }

    public static CommandError retrofitError()
    {
        return new CommandError(ErrorCode.RETROFIT_ERROR, TechDebt.resolveString(R.string.error_server));
    }

    public static CommandError ssoFailure()
    {
        return new CommandError(ErrorCode.SSO_FAIL, TechDebt.resolveString(R.string.error_sso));
    }

    public static CommandError genericClientError(String message)
    {
        return new CommandError(ErrorCode.GENERIC_CLIENT_ERROR, message);
    }

    /**
     * A blank error: no message, of UNKNOWN kind.
     */
    public CommandError()
    {
        // No message, status or space id, so isStatus is false for any real code and
        // hasOriginatingSpaceId is false.
        this(ErrorCode.UNKNOWN, "");
    }

    public CommandError(ErrorCode errorCode, String message)
    {
        super(message);
        mErrorCode = errorCode;
    }

    public CommandError(ErrorCode errorCode, @StringRes int stringResId)
    {
        this(errorCode, TechDebt.resolveString(stringResId));
    }

    public CommandError(int status, ErrorCode errorCode, String message)
    {
        this(errorCode, message);
        // Set after delegating, because the code-and-message constructor leaves the status at
        // MIN_VALUE.
        mStatus = status;
    }

    public CommandError(int status, ErrorCode errorCode, String message, long originSpaceId)
    {
        this(status, errorCode, message);
        mOriginSpaceId = originSpaceId;
    }

    public ErrorCode getCode()
    {
        return mErrorCode;
    }

    public long getOriginatingSpaceId()
    {
        return mOriginSpaceId;
    }

    public int getStatus()
    {
        return mStatus;
    }

    /**
     * Example: the default -1 gives false, while 0 or any positive id gives true.
     */
    public boolean hasOriginatingSpaceId()
    {
        return mOriginSpaceId > -1;
    }

    /**
     * <pre>
     * {@code
     * if (error.isAnyOfStatus(SC_UNAUTHORIZED, SC_FORBIDDEN)) {
     *     ...
     * }
     * }
     * </pre>
     */
    public boolean isAnyOfStatus(int... statuses)
    {
        return IntKt.isEqualAny(mStatus, statuses);
    }

    public boolean isCode(ErrorCode errorCode)
    {
        return mErrorCode == errorCode;
    }

    public boolean isOriginatingSpaceCurrentNetwork()
    {
        // When no id was set, this compares the current network's id with -1.
        return Network.current().getId() == getOriginatingSpaceId();
    }

    public boolean isPlaceholder()
    {
        // Matches NONE itself and any other error created with ErrorCode.NONE.
        return mErrorCode == ErrorCode.NONE;
    }

    public boolean isStatus(int status)
    {
        return mStatus == status;
    }
}
