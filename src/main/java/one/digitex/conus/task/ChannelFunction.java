/*
 * A callback that runs on an open channel and may raise serial or task errors.
 */
package one.digitex.conus.task;

import jssc.SerialPortException;

@FunctionalInterface
public interface ChannelFunction<T, R> {
  R apply(T t) throws SerialPortException, TaskException;
}
