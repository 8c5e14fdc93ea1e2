/*
 * Validates helper arguments so a bad value fails at once, and each check returns its argument so
 * it can be used inline in an assignment.
 */
package http.util;

/**
 * Argument checks of the connection helpers: each throws IllegalArgumentException naming the
 * argument, and returns the argument when it passes.
 */
public final class Args {

    private Args() {
    }

    public static <T> T checkNotNull(T argument, String name) {
        if (argument == null) {
            throw new IllegalArgumentException(name + " may not be null");
        }
        return argument;
    }

    public static <T extends CharSequence> T checkNotBlank(T argument, String name) {
        checkNotNull(argument, name);
        // Whitespace-only text counts as blank, and null fails first with the "may not be null"
        // message.
        if (argument.toString().trim().isEmpty()) {
            throw new IllegalArgumentException(name + " may not be blank");
        }
        return argument;
    }
}
