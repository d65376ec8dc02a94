/*
 * Performs a full data readout while the response payload is built, stores the read register set
 * in the database and returns the readout.
 */
package one.digitex.conus.rest;

import one.digitex.conus.model.ReadoutDto;
import one.digitex.conus.server.DatabaseManager;
import one.digitex.conus.task.DataReadoutTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.TaskException;

public class DataReadoutHandler extends PostHandler {

    @Override
    public Object getPayload() {
        DataReadoutTask task = new DataReadoutTask();
        try {
            ReadoutDto readoutDto = task.call();
            DatabaseManager.getInstance().storeRegisters(readoutDto.getDataSet());

            return readoutDto;
        } catch (TaskException e) {
            // The error is recorded and null is returned, so getText reports the failure; other
            // exceptions are not caught here.
            TaskContext.getCurrent().setLastError(e);
        }

        return null;
    }
}
