/*
 * A ReadWriteTask built with the flag false whose command string is the register address itself.
 * setAddress also keeps the address for getAddress and returns this for chaining.
 */
package one.digitex.conus.rest;

import one.digitex.conus.task.ReadWriteTask;

/**
 * Reads particular device register.
 *
 */
public class ReadRegisterTask extends ReadWriteTask {
  private String address;

  public ReadRegisterTask() {
    super(false);
  }

  public ReadRegisterTask setAddress(String regAddress) {
    this.address = regAddress;
    super.setCommandString(regAddress);
    return this;
  }

  public String getAddress() {
    return address;
  }
}
