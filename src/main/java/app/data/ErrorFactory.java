package app.data;

public class ErrorFactory {
    public enum Kind {
        ILLEGAL_ARGUMENT,
        ILLEGAL_STATE,
        UNSUPPORTED_OPERATION
    }

    /**
     * Returns, without throwing it, the exception of the given kind with the message.
     */
    public static RuntimeException create(Kind kind, String message) {
        switch (kind) {
            case ILLEGAL_ARGUMENT:
                return new IllegalArgumentException(message);
            case UNSUPPORTED_OPERATION:
                return new UnsupportedOperationException(message);
            default:
                return new IllegalStateException(message);
        }
    }
}
