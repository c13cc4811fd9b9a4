/*
 * IOException that also carries the numeric status code of a failed server response.
 */
package app.data;

import java.io.IOException;

public final class ApiException extends IOException {
    public final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }
}
