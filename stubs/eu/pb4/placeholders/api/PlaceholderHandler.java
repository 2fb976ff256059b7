// Stand-in for Placeholder API written for this project's build and tests: only what com.lorvidor uses.
package eu.pb4.placeholders.api;

/** Answers requests for one placeholder id; the argument is the text after the id (may be null). */
@FunctionalInterface
public interface PlaceholderHandler {
    PlaceholderResult onPlaceholderRequest(PlaceholderContext context, String argument);
}
