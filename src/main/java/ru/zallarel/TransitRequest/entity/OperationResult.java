package ru.zallarel.TransitRequest.entity;

/**
 * Whether an operation succeeded, and what to tell the user when it did not.
 */
public class OperationResult {
    private final boolean success;
    private final String message;

    public OperationResult(boolean success) {
        this(success, null);
    }

    public OperationResult(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }
}
