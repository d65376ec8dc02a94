/*
 * Runs one of a fixed set of device commands, sent as the command name followed by "()".
 */
package one.digitex.conus.rest;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import one.digitex.conus.task.ReadWriteTask;
import one.digitex.conus.task.TaskContext;

public class CommandHandler extends PostHandler {

    private final List<String> allowedCommand = Arrays.asList("FORMAT", "MEM_SYNC", "CLEAR", "DISPLAY_TEST", "LOCK");

    @Override
    public void processParams(HashMap<String, Object> params) {
        String command = params.get("command").toString();
        // Only LOCK runs without the pro license check. The license check comes before the
        // allowed-list check, so an unlicensed unknown command returns silently.
        if (!"LOCK".equals(command)) {
            if (!checkLicense()) return;
        }
        if (allowedCommand.contains(command)) {
            ReadWriteTask commandTask = new ReadRegisterTask();
            commandTask.setCommandString(command + "()");
            callTaskWithResult(commandTask);
        } else {
            // The recorded error makes getText answer with status 500 and the message "Bad
            // command: ", followed by the name.
            TaskContext.getCurrent().setLastError(new IllegalAccessException("Bad command: " + command));
        }
    }
}
