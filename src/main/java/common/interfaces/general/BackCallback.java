package common.interfaces.general;

/** Hands a result message and code back to its caller. */
public interface BackCallback {
    void back(String message, int code);
}
