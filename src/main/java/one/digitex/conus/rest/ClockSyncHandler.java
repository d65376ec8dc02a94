/*
 * Sets the device clock by writing the host's current time, in whole seconds, to the Unix clock
 * register.
 */
package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.task.ReadWriteTask;
import one.digitex.conus.task.WriteRegisterTask;

public class ClockSyncHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        ReadWriteTask syncClockTask = new WriteRegisterTask()
            .setRegisterValue(ObisCodes.UNIX_CLOCK, Long.toString(System.currentTimeMillis() / 1000));
        callTaskWithResult(syncClockTask);
    }
}
