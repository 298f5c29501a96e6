/*
 * Declares an empty package-private class that has no members.
 */
package app.auth.request;

final class ReservedPlaceholderNine {
}
