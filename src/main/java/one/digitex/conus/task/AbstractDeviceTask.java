/*
 * Base for tasks that talk to a device over a serial channel. A subclass's call() passes a
 * callback to doWork. doWork holds the global lock, opens and flushes a channel for the context's
 * port and baud rate, runs the callback and then closes the channel. parseResult turns the
 * device's framed reply text into a TaskResult.
 */
package one.digitex.conus.task;

import jssc.SerialPortException;

import one.digitex.conus.iec.Channel;
import one.digitex.conus.iec.DeviceChannel;
import one.digitex.conus.system.GlobalLock;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class AbstractDeviceTask<V> {

  private static final Logger logger = LoggerFactory.getLogger(AbstractDeviceTask.class);

  protected Channel openChannel(boolean flush) throws SerialPortException {

    TaskContext taskContext = TaskContext.getCurrent();
    // The task is registered in the current context before the port and baud rate are read for the
    // open.
    taskContext.setTask(this);
    Channel channel = DeviceChannel.openChannel(taskContext.getPort(), taskContext.getBaudRate());

    if (flush) {
      channel.flushChannel();
    }

    return channel;
  }

  public V doWork(ChannelFunction<Channel, V> callback) throws TaskException {

    Channel channel = null;
    long startTime = System.currentTimeMillis();
    logger.info("Call: {}", getTaskInfo());

    V result;
    // All device tasks lock the same monitor, so only one channel is in use at a time within the
    // process.
    synchronized (GlobalLock.get()){
      try {
        channel = openChannel(true);

        long callbackStart = System.currentTimeMillis();
        result = callback.apply(channel);
        logger.debug("TIME for callback.apply={}  ms", System.currentTimeMillis() - callbackStart);
      } catch (SerialPortException spe) {
        logger.error("Error in doWork", spe);
        TaskException error = new TaskException();
        error.setReason(spe);
        error.setCode(500);
        // An empty port name means no port was chosen, so that message replaces the translated
        // serial error.
        if ("".equals(spe.getPortName())) {
          error.setMessage("Не выбран порт для соединения с устройством");
        } else {
          error.setMessage(DeviceChannel.getTranslatedErrorMessage(spe));
        }
        throw error;
      } finally {
        if (channel != null) {
          channel.close();
        }
      }
    }
    logger.debug("Full time = {} ms", System.currentTimeMillis() - startTime);
    return result;
  }


  public abstract V call() throws Exception;


  protected TaskResult parseResult(String txt) {
    TaskResult result = new TaskResult();
    if (txt != null && txt.length() > 0) {
      if (txt.charAt(0) != 0x06) {
        if (txt.charAt(0) == 0x02) {
          int etxPos = txt.indexOf(0x03);
          if (etxPos > 0) {
            String data = txt.substring(1, etxPos);
            if (data.startsWith("ER")) {
              result.setCode(Integer.parseInt(data.substring(2)));
            } else {
              if (data.startsWith("(")) {
                result.setData(data.substring(1, data.length() - 1));
              } else {
                result.setData(data);
              }
            }
          }
        } else if (txt.charAt(0) == '!') {
          result.setCode(-1);
        }
      }
    } else {
      result.setCode(-1);
    }
    return result;
  }

  /**
   * Переопределяется таском
   */
  public String getTaskInfo() {
    return getClass().getSimpleName();
  }

}
