package app.search.dialog;

/**
 * an interface through which a filter notifies start and finish events
 */
public interface FilterCallback {

    /**
     * called when filtering starts
     */
    void onStart();

    /**
     * called when filtering finished
     */
    void onFinish();
}
