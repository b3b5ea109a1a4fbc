package validation;

/**
 * A rule that a BrokerTableCell checks its text against, with the message shown when it fails.
 */
public interface InputValidator {
    boolean isValid(String text);

    String getErrorMessage();
}
