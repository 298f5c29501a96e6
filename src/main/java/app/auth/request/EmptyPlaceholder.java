/*
 * Declares an empty package-private class with no members.
 */
package app.auth.request;

final class EmptyPlaceholder {
}
