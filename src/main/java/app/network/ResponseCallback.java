/*
 * Turns the outcome of an ApiCall into a call on the retry handler's listener.
 */
package app.network;

import com.bravavik.android.api.ApiCall;
import com.bravavik.android.callback.BaseCallback;

import app.sdk.common.core.report.ErrorReporter;

import org.jetbrains.annotations.NotNull;

import retrofit2.Response;

public class ResponseCallback extends BaseCallback<String> {

    public final RetryHandler retryHandler;

    public ResponseCallback(RetryHandler retryHandler) {
        this.retryHandler = retryHandler;
    }

    @Override
    public void onResponse(@NotNull ApiCall<String> apiCall, @NotNull Response<String> response) {
        // Only a 2xx response counts as success; an error status is passed on with its code.
        if (response.isSuccessful()) {
            retryHandler.listener.onSuccess();
        } else {
            // Passes the HTTP status, such as 500, on to the listener.
            retryHandler.listener.onError(response.code());
        }
    }

    @Override
    public void onFailure(@NotNull ApiCall<String> apiCall, @NotNull Throwable t) {
        ErrorReporter.report(t);
        // With no HTTP response, code 1 is sent, a value no HTTP status takes, after the error is
        // reported.
        retryHandler.listener.onError(1);
    }
}
