/*
 * Holds one shared monitor object that device tasks synchronize on, so they run one at a time.
 */
package one.digitex.conus.system;

public class GlobalLock {
    private static final Object lock = new Object();

    public static Object get(){
        return lock;
    }
}
