/*
 * Returns the hardware serial from HardwareManager as the response payload.
 */
package one.digitex.conus.rest;

import one.digitex.conus.system.HardwareManager;

public class SerialNumberHandler extends BaseRestHandler {
  @Override
  public Object getPayload() {
    return HardwareManager.getHardwareSerial();
  }
}
