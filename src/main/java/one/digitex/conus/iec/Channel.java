/*
 * Contract for text exchange with a device: write a request, read the reply, purge buffers, switch
 * the baud rate and close.
 */
package one.digitex.conus.iec;

import jssc.SerialPortException;

public interface Channel {
    void writeText(String data) throws SerialPortException;
    String readText() throws SerialPortException;
    void flushChannel() throws SerialPortException;
    void changeSpeed(int newBaudRate) throws SerialPortException;
    void close();
}
