package one.digitex.conus.system;

import java.util.concurrent.TimeoutException;

/**
 * Reads the product serial number that the kernel takes from the firmware (DMI); machines without
 * DMI, or users without the right to read it, get null.
 */
public class LinuxSerialProvider extends CommandSerialProvider {
  @Override
  public String getSerialNumber() throws TimeoutException {
    // A missing file or no read permission makes cat exit nonzero, which gives null.
    return valueOrNull(run("cat", "/sys/class/dmi/id/product_serial"));
  }
}
