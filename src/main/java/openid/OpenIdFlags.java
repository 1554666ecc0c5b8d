/*
 * Holds two static boolean flags that start false; the class has no behaviour.
 */
package openid;

public abstract class OpenIdFlags {
    public static boolean available = false;

    public static boolean initialized = false;
}
