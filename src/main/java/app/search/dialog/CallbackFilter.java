package app.search.dialog;

import android.widget.Filter;

/**
 * Filter that notifies an optional {@link FilterCallback} on start and finish.
 *
 * @param <T> the type of the filtered items
 */
public abstract class CallbackFilter<T> extends Filter {

    private FilterCallback callback;

    /**
     * notifies the callback, if set, that filtering starts
     */
    public void onStart() {
        if (callback != null)
            callback.onStart();
    }

    /**
     * notifies the callback, if set, that filtering finished
     */
    public void onFinish() {
        if (callback != null)
            callback.onFinish();
    }

    /**
     * set the callback for start and finish events
     *
     * @param callback the callback
     * @return current instance
     */
    public CallbackFilter setCallback(FilterCallback callback) {
        this.callback = callback;
        return this;
    }
}
