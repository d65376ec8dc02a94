package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.task.ReadWriteTask;
import one.digitex.conus.task.WriteRegisterTask;

public class ClockSyncHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        ReadWriteTask syncClockTask = new WriteRegisterTask()
            .setRegisterValue("0.0.1.1.0", Long.toString(System.currentTimeMillis() / 1000));
        callTaskWithResult(syncClockTask);
    }
}
