/*
 * For each lookup, OaidReader posts one of these two calls.
 */
package deviceid;

/**
 * Receives the result of {@link OaidReader#getOaid}, always on the main thread.
 */
public interface OaidCallback {
    void onOAIDGetComplete(String oaid);

    void onOAIDGetError(Exception e);
}
