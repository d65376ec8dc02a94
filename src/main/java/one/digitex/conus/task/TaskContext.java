package one.digitex.conus.task;

import lombok.Data;

/**
 * Per-request context: the port and baud rate a request asked for, the task talking to the device,
 * and the data or error the request ends with. Each handler thread has its own; a thread that never
 * set one gets an empty one.
 */
@Data
public class TaskContext {
  /**
   * withInitial gives each thread a fresh empty context on its first get.
   */
  private static final ThreadLocal<TaskContext> current = ThreadLocal.withInitial(TaskContext::new);

  private String port;
  private int baudRate;
  private AbstractDeviceTask<?> task;
  private Exception lastError;
  private String data;

  public static TaskContext getCurrent() {
    return current.get();
  }

  /**
   * Replaces this thread's context; tests use it to preset port, baud rate and data.
   */
  public static void setCurrentContext(TaskContext context) {
    current.set(context);
  }
}
