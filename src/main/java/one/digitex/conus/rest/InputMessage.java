package one.digitex.conus.rest;

import java.util.HashMap;

import lombok.Data;

/**
 * The body of a POST request: the serial port, its baud rate and the job's parameters.
 */
@Data
public class InputMessage {
    /**
     * Read from the JSON body; params holds job fields, e.g. register and value.
     */
    private String port;
    private int baudRate;
    private HashMap<String, Object> params;
}
