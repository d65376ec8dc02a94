/*
 * Derives the mock resource base name from the task in the current TaskContext: its simple class
 * name, and for WriteRegisterTask the register with dots turned into underscores, e.g. "1.8.0"
 * gives WriteRegisterTask_1_8_0.
 */
package one.digitex.conus.mock;

import one.digitex.conus.task.AbstractDeviceTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.WriteRegisterTask;

public class MockHelper {
    public static String getBaseResourceName() {
        AbstractDeviceTask task = TaskContext.getCurrent().getTask();
        String taskName = task.getClass().getSimpleName();
        if (task instanceof WriteRegisterTask) {
            taskName += "_" + ((WriteRegisterTask) task).getRegister().replaceAll("\\.", "_");
        }
        return taskName;
    }
}
