/*
 * Lists the serial port names reported by jSSC; in debug mode it returns only the single fixed
 * name COM99.
 */
package one.digitex.conus.rest;

import jssc.SerialPortList;

import one.digitex.conus.AppConfig;

public class ListPortHandler extends BaseRestHandler {

    @Override
    public Object getPayload() {
        if (AppConfig.current().debugMode()) {
            return new String[]{"COM99"};
        } else {
            return SerialPortList.getPortNames();
        }
    }
}
