// Backend stand-in: an error answer (HTTP status, the app's errCode and errMsg).
package backend;

public final class ApiError extends RuntimeException {
    /** errCode 1: the request failed; errCode 2: no valid session (the app ends its session). */
    public static final int FAILED = 1;
    public static final int SESSION = 2;

    final int status;
    final int errCode;

    public ApiError(int status, int errCode, String message) {
        super(message);
        this.status = status;
        this.errCode = errCode;
    }

    /** A refused request: HTTP 200 with errCode 1, as the app's callers read it. */
    public static ApiError fail(String message) {
        return new ApiError(200, FAILED, message);
    }
}
