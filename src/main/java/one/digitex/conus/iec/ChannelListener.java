/*
 * Collects characters from a serial port into one buffer and treats a reply as complete after a
 * period of silence. It allows 3000 ms before the first byte and 200 ms after each later byte.
 * DeviceChannel.readText registers one listener per read, polls isTimedOut and then takes the
 * text.
 */
package one.digitex.conus.iec;

import jssc.SerialPort;
import jssc.SerialPortEvent;
import jssc.SerialPortEventListener;
import jssc.SerialPortException;

public class ChannelListener implements SerialPortEventListener {
    private final StringBuilder buffer = new StringBuilder();
    private final SerialPort port;
    /**
     * Volatile because the port's event thread writes these fields while the reading thread polls
     * isTimedOut.
     */
    private volatile long timeMark;
    private volatile boolean dataReceived = false;

    public static final int TIMEOUT_MS = 200;
    public static final int FIRST_BYTE_TIMEOUT = 3000;

    public ChannelListener(SerialPort port) {
        this.port = port;
        this.timeMark = System.currentTimeMillis();
    }

    public void serialEvent(SerialPortEvent event) {
        if (!event.isRXCHAR() || event.getEventValue() <= 0)
            return;

        try {
            dataReceived = true;
            timeMark = System.currentTimeMillis();

            buffer.append(port.readString());
        } catch (SerialPortException e) {
            e.printStackTrace();
        }
    }

    public String getResponse() {
        return buffer.toString();
    }

    public boolean isTimedOut() {
        int timeout = dataReceived ? TIMEOUT_MS : FIRST_BYTE_TIMEOUT;
        return System.currentTimeMillis() - timeMark > timeout;
    }
}
