/*
 * Declares an empty final class in the app package, with no members.
 */
package app;

public final class AppConstants {
}
