/*
 * Appends the value and then the separator to the caller's builder, and returns all the text the
 * builder holds so far, not just the new part.
 */
package ai.cuddle;

public final class StringAppendUtil {

    public static String appendChar(StringBuilder pillString, String value, char separator) {
        pillString.append(value);
        pillString.append(separator);
        return pillString.toString();
    }
}
