/*
 * Supplies Logback with the log directory, the log folder under the backend root.
 */
package one.digitex.conus.server;

import ch.qos.logback.core.PropertyDefinerBase;

import one.digitex.conus.NativeFileLauncher;

public class LogRootPropertyDefiner extends PropertyDefinerBase {

    @Override
    public String getPropertyValue() {
        return NativeFileLauncher.getBackendRoot() + "/log";
    }
}
