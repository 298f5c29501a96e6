/*
 * Builds an IntRequest from its default instance; setLevel first copies a message that was already
 * built, then writes the level.
 */
package app.auth.request;

public final class IntRequestBuilder extends MessageBuilder<IntRequest, IntRequestBuilder> implements MessageOrBuilder {
    private IntRequestBuilder() {
        super(IntRequest.DEFAULT_INSTANCE);
    }

    public final IntRequestBuilder setLevel(int level) {
        // Copy the built message before changing it again
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        ((IntRequest) instance).level = level;
        return this;
    }

    /**
     * The accessor argument is unused; the builder starts from the same default instance as the
     * private constructor.
     */
    IntRequestBuilder(IntRequestAccessor accessor) {
        super(IntRequest.DEFAULT_INSTANCE);
    }
}
