/*
 * Runs ioreg on the platform expert device and takes the text after the quoted
 * IOPlatformSerialNumber key up to the next quote; no output or no key gives null.
 */
package one.digitex.conus.system;

import java.util.concurrent.TimeoutException;

/**
 * Reads IOPlatformSerialNumber from the I/O registry.
 */
public class MacSerialProvider extends CommandSerialProvider {
  private static final String KEY = "\"IOPlatformSerialNumber\" = \"";

  @Override
  public String getSerialNumber() throws TimeoutException {
    String output = run("ioreg", "-rd1", "-c", "IOPlatformExpertDevice");
    if (output == null || !output.contains(KEY)) {
      return null;
    }
    String rest = output.substring(output.indexOf(KEY) + KEY.length());
    // For a line such as "IOPlatformSerialNumber" = "ABC123", rest starts at ABC123" and the cut
    // keeps ABC123; a blank value also ends as null.
    return valueOrNull(rest.substring(0, rest.indexOf('"')));
  }
}
