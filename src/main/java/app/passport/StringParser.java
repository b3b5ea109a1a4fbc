/*
 * Converts a raw response string into a typed result, which may throw.
 */
package app.passport;

public interface StringParser<R> {

    R parse(String result) throws Exception;

}
