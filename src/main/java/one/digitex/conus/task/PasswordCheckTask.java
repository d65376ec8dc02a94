/*
 * Sends the password in a password request over the device channel and parses the reply into a
 * TaskResult. A null password sends nothing, and call() then returns null.
 */
package one.digitex.conus.task;

import one.digitex.conus.iec.MessageBuilder;

public class PasswordCheckTask extends AbstractDeviceTask<TaskResult> {

  private final String passwordToCheck;

  public PasswordCheckTask(String aPasswordToCheck) {
    passwordToCheck = aPasswordToCheck;
  }

  @Override
  public TaskResult call() throws Exception {

    return doWork(deviceChannel -> {
      TaskResult result = null;
      if (passwordToCheck != null) {
        MessageBuilder messageBuilder = new MessageBuilder();
        deviceChannel.writeText(messageBuilder.newPasswordRequest(passwordToCheck));
        result = parseResult(deviceChannel.readText());
      }
      return result;
    });

  }
}
