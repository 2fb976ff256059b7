// Stand-in for Placeholder API written for this project's build and tests: only what com.lorvidor uses.
package eu.pb4.placeholders.api;

/** The answer to a placeholder request: a value, or invalid with a reason. */
public final class PlaceholderResult {
    private final String string;
    private final boolean valid;

    private PlaceholderResult(String string, boolean valid) {
        this.string = string;
        this.valid = valid;
    }

    public static PlaceholderResult value(String text) {
        return new PlaceholderResult(text, true);
    }

    public static PlaceholderResult invalid(String reason) {
        return new PlaceholderResult(reason, false);
    }

    public String string() {
        return string;
    }

    public boolean isValid() {
        return valid;
    }

    @Override
    public String toString() {
        return valid ? string : "invalid (" + string + ")";
    }
}
