/*
 * Asks PowerShell, without loading a profile, for the SerialNumber of the Win32_BIOS CIM instance;
 * a failed, empty or blank answer gives null.
 */
package one.digitex.conus.system;

import java.util.concurrent.TimeoutException;

/**
 * Reads the BIOS serial number through PowerShell.
 */
public class WindowsSerialProvider extends CommandSerialProvider {
  @Override
  public String getSerialNumber() throws TimeoutException {
    return valueOrNull(run("powershell.exe", "-NoProfile", "-Command", "(Get-CimInstance Win32_BIOS).SerialNumber"));
  }
}
