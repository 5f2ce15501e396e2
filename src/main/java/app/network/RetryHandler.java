package app.network;

/**
 * Hands the outcome of one report post to its listener: success, or an error code (1 = the post
 * did not get through).
 */
public class RetryHandler {

    public final Listener listener;

    public RetryHandler(Listener listener) {
        // The listener is fixed for the handler's whole life.
        this.listener = listener;
    }

    public interface Listener {
        void onSuccess();

        /**
         * Code 1 means the post did not get through.
         */
        void onError(int code);
    }
}
