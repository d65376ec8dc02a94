/*
 * Implements Channel over a serial port framed as 7 data bits, even parity and 1 stop bit, or
 * returns a MockChannel when debug mode is set. writeText sends a request. readText then blocks,
 * checking a ChannelListener every 10 ms until the line has been quiet long enough, and returns
 * what arrived. changeSpeed closes the port and reopens the same port name at the new rate. close
 * purges the buffers before closing.
 */
package one.digitex.conus.iec;

import jssc.SerialPort;
import jssc.SerialPortException;

import one.digitex.conus.AppConfig;
import one.digitex.conus.mock.MockChannel;

public class DeviceChannel implements Channel {
    // serial port in use
    private SerialPort serial;

    /**
     * Leaves serial unset; only subclasses can call it.
     */
    protected DeviceChannel() {
    }

    protected DeviceChannel(String portName, int baudRate) throws SerialPortException {
        this.serial = new SerialPort(portName);
        this.serial.openPort();
        this.serial.setParams(baudRate, SerialPort.DATABITS_7, SerialPort.STOPBITS_1, SerialPort.PARITY_EVEN);
    }

    public static Channel openChannel(String portName, int baudRate) throws SerialPortException {
        // In debug mode no port is opened, and portName and baudRate are ignored.
        if (AppConfig.current().debugMode())
            return new MockChannel();
        else
            return new DeviceChannel(portName, baudRate);
    }

    @Override
    public void writeText(String data) throws SerialPortException {
        serial.writeString(data);
    }

    /**
     * метод чтения ответа работает ассинхронно
     * @return ответ на запрос или пустую строку
     * @throws SerialPortException
     */
    @Override
    public String readText() throws SerialPortException {
        // Each call gets a fresh listener with an empty buffer and its clock set to now, so the
        // 3000 ms first-byte wait counts from this point.
        ChannelListener listener = new ChannelListener(serial);
        try {
            serial.addEventListener(listener);
            while(!listener.isTimedOut()) {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        } finally {
            // Runs even when the wait throws, so the next readText can add its own listener.
            serial.removeEventListener();
        }
        // An empty string means no data arrived within the first-byte timeout.
        return listener.getResponse();
    }

    /**
     * Reads only what is already buffered, with no listener wait.
     */
    public String rawRead() throws SerialPortException {
        return serial.readString();
    }

    @Override
    public void flushChannel() throws SerialPortException {
        // Drops pending output and input in the driver; any bytes still reported afterwards are
        // read and discarded, so the next read sees only new data.
        serial.purgePort(SerialPort.PURGE_TXCLEAR | SerialPort.PURGE_RXCLEAR);
        if (serial.getInputBufferBytesCount() > 0)
            serial.readBytes();
    }

    @Override
    public void changeSpeed(int newBaudRate) throws SerialPortException {
        // purge current channel
        serial.purgePort(SerialPort.PURGE_TXCLEAR | SerialPort.PURGE_RXCLEAR);

        // create a new serial port object with a different baud rate
        String portName = serial.getPortName();
        // Closing frees the port name so that it can be opened again below, after a 50 ms pause.
        this.close();
        try {
            Thread.sleep(50);
        } catch (InterruptedException ignored) {
        }

        serial = new SerialPort(portName);
        serial.openPort();
        // Same framing as the constructor, so only the speed changes.
        serial.setParams(newBaudRate, SerialPort.DATABITS_7, SerialPort.STOPBITS_1, SerialPort.PARITY_EVEN);
    }

    /**
     * flush and close the serial port if it is open
     */
    @Override
    public void close() {
        // Does nothing when the port is already closed, so repeated calls are harmless; errors are
        // printed and not thrown.
        if (serial.isOpened()) {
            try {
                flushChannel();
                serial.closePort();
            } catch (SerialPortException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * translate serial port exception to more human-readable form in Russian.
     * @param spe serial port exception to translate
     * @return string with some information about problem
     */
    public static String getTranslatedErrorMessage(SerialPortException spe) {
        String translatedMessage = spe.getMessage();
        // Exception types not listed here keep the original jssc message.
        switch (spe.getExceptionType()) {
            case SerialPortException.TYPE_PORT_BUSY:
                translatedMessage = String.format("Порт '%s' занят другим процессом", spe.getPortName());
                break;
            case SerialPortException.TYPE_INCORRECT_SERIAL_PORT:
                translatedMessage = String.format("Некорректно задан порт: '%s'", spe.getPortName());
                break;
            case SerialPortException.TYPE_PORT_ALREADY_OPENED:
                translatedMessage = String.format("Порт '%s' уже открыт", spe.getPortName());
                break;
            case SerialPortException.TYPE_PORT_NOT_FOUND:
                translatedMessage = String.format("Порт '%s' не найден", spe.getPortName());
                break;
            case SerialPortException.TYPE_PORT_NOT_OPENED:
                translatedMessage = String.format("Порт '%s' закрыт", spe.getPortName());
                break;
        }
        return translatedMessage;
    }
}
