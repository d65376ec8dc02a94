/*
 * Sends one command string as either a write or a read request and parses the reply. The choice is
 * fixed once in the constructor, and subclasses react to the result through updateResultSource.
 */
package one.digitex.conus.task;

import one.digitex.conus.iec.MessageBuilder;

public class ReadWriteTask extends AbstractDeviceTask<TaskResult> {

  protected String commandString;
  private final boolean writeMode;

  public ReadWriteTask(boolean runInWriteMode) {
    writeMode = runInWriteMode;
  }

  public void setCommandString(String commandString) {
    this.commandString = commandString;
  }

  @Override
  public TaskResult call() throws Exception {

    return doWork(deviceChannel -> {
      TaskResult result = null;
      // Without a command string nothing is sent, and call() returns null.
      if (commandString != null) {
        MessageBuilder messageBuilder = new MessageBuilder();
        deviceChannel.writeText((writeMode) ? messageBuilder.newWriteRequest(commandString) : messageBuilder.newReadRequest(commandString));
        result = parseResult(deviceChannel.readText());
        updateResultSource(result);
      }
      return result;
    });

  }

  @Override
  public String toString() {
    return "ReadWriteTask{" +
        "commandString='" + commandString + '\'' +
        '}';
  }

  /**
   * Hook run after each parsed reply. It is empty here, so plain reads and writes only return the
   * result.
   */
  protected void updateResultSource(TaskResult taskResult) {

  }


  @Override
  public String getTaskInfo() {

    if(commandString==null){
      return getClass().getSimpleName() + ": null";
    }

    return getClass().getSimpleName() + ": " + commandString.chars()
               .filter(c -> !Character.isISOControl(c))
               .collect(StringBuilder::new, StringBuilder::appendCodePoint, StringBuilder::append);

  }
}
