/*
 * Builder for Response, starting from its default instance, with no setters.
 */
package app.auth.request;

public final class ResponseBuilder extends MessageBuilder<Response, ResponseBuilder> implements MessageOrBuilder {
    ResponseBuilder(ResponseAccessor accessor) {
        super(Response.DEFAULT_INSTANCE);
    }
}
