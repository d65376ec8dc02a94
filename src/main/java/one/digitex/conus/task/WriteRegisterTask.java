/*
 * Writes a value to a register as a command of the form register(value). When the device reports
 * success, the new value is recorded in the database.
 */
package one.digitex.conus.task;

import java.util.Locale;

import one.digitex.conus.server.DatabaseManager;

/**
 * <p>
 *  Задача записи значения в register по коду
 * </p>
 */
public class WriteRegisterTask extends ReadWriteTask {

  private String register;
  private Object value;

  public WriteRegisterTask() {
    super(true);
  }

  public WriteRegisterTask setRegisterValue(String aRegister, String aValue) {
    register =  aRegister;
    value = aValue;

    // Returns this, so a call such as setRegisterValue("R", "7").call() can be chained.
    setCommandString(String.format("%s(%s)", register, value));

    return this;
  }

  public void setRegisterValue(String aRegister, Float aValue) {
    register = aRegister;
    value = aValue;
    // The string overload replaces value with the text, so 1.5f is both stored and sent as
    // "1.500", with a dot whatever the default locale.
    setRegisterValue(register, String.format(Locale.US, "%.3f", aValue));
  }

  public String getRegister() {
    return register;
  }

  public Object getValue() {
    return value;
  }

  @Override
  protected void updateResultSource(TaskResult taskResult) {
    // A failed write leaves the stored register value unchanged.
    if (taskResult.isSuccessfull()) {
      DatabaseManager.getInstance().updateRegister(register, String.valueOf(value));
    }
  }
}
