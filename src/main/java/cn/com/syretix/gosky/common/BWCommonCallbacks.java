/*
 * Two callback shapes: one method taking an error for plain completion, or separate success and
 * failure methods when a typed result comes back.
 */
package cn.com.syretix.gosky.common;

/**
 * Callbacks of the device operations: a result with an error (null on success), or a value.
 */
public class BWCommonCallbacks {

    public interface BWCompletionCallback {
        void onResult(BWError error);
    }

    public interface BWCompletionCallbackWith<T> {
        void onSuccess(T result);

        void onFailure(BWError error);
    }
}
