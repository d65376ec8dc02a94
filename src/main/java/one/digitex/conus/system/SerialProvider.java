/*
 * Contract for looking up a platform's hardware serial, which may time out.
 */
package one.digitex.conus.system;

import java.util.concurrent.TimeoutException;

public interface SerialProvider {

  public String getSerialNumber() throws TimeoutException;
}
