/*
 * Checks the posted password with a password-check task; the result reaches the response only
 * through the task context's last error.
 */
package one.digitex.conus.rest;

import java.util.HashMap;

import one.digitex.conus.task.PasswordCheckTask;

public class PasswordCheckHandler extends PostHandler {

    @Override
    public void processParams(HashMap<String, Object> params) {
        String password = (String) params.get("password");
        callTaskWithResult(new PasswordCheckTask(password));
    }
}
