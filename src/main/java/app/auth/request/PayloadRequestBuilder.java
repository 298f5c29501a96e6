/*
 * Builds a PayloadRequest from its default instance: addItem appends one item and setSize stores
 * the size. Both setters copy an already built message first and clear the built flag, so later
 * calls write directly.
 */
package app.auth.request;

public final class PayloadRequestBuilder extends MessageBuilder<PayloadRequest, PayloadRequestBuilder> implements MessageOrBuilder {
    private PayloadRequestBuilder() {
        super(PayloadRequest.DEFAULT_INSTANCE);
    }

    public final PayloadRequestBuilder addItem(PayloadItem item) {
        // Copy the built message before changing it again
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        PayloadRequest.appendItem((PayloadRequest) instance, item);
        return this;
    }

    public final PayloadRequestBuilder setSize(int size) {
        // Same copy-on-write step as in addItem.
        if (isBuilt) {
            copyOnWrite();
            isBuilt = false;
        }
        ((PayloadRequest) instance).size = size;
        return this;
    }

    PayloadRequestBuilder(PayloadRequestAccessor accessor) {
        super(PayloadRequest.DEFAULT_INSTANCE);
    }
}
