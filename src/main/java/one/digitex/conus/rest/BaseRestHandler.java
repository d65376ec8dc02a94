/*
 * Base for the REST handlers that answer with a JSON envelope of status code, status message and
 * data. NanoHTTPD's DefaultHandler builds the response from getText, getMimeType and getStatus.
 * getText wraps getPayload in a RestMessage and takes its status from the last error in the
 * thread's current TaskContext. Subclasses run device tasks through callTaskWithResult, which
 * records either the task data or its error in that same context.
 */
package one.digitex.conus.rest;

import com.owlike.genson.Genson;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.router.RouterNanoHTTPD;

import java.util.Map;

import one.digitex.conus.server.LicenseManager;
import one.digitex.conus.task.AbstractDeviceTask;
import one.digitex.conus.task.TaskContext;
import one.digitex.conus.task.TaskException;
import one.digitex.conus.task.TaskResult;

public abstract class BaseRestHandler extends RouterNanoHTTPD.DefaultHandler {

    public String getText() {
        // getPayload runs before isOk, so an error a payload method records still turns this
        // response into an error.
        RestMessage message = new RestMessage();
        message.setData(getPayload());
        if (isOk()) {
            message.setStatusCode(0);
            message.setStatusMessage("OK");
        } else {
            // A TaskException supplies its own code; any other exception is reported as 500. The
            // HTTP status stays OK either way.
            Exception e = TaskContext.getCurrent().getLastError();
            message.setStatusMessage(e.getMessage());
            if (e instanceof TaskException) {
                message.setStatusCode(((TaskException) e).getCode());
            } else {
                message.setStatusCode(500);
            }
        }

        return new Genson().serialize(message);
    }

    public abstract Object getPayload();

    public String getMimeType() {
        return "application/json; charset=UTF-8";
    }

    public boolean isOk() {
        Exception e = TaskContext.getCurrent().getLastError();
        return e == null;
    }

    public NanoHTTPD.Response.IStatus getStatus() {
        return NanoHTTPD.Response.Status.OK;
    }

    @Override
    public NanoHTTPD.Response get(RouterNanoHTTPD.UriResource uriResource, Map<String, String> urlParams, NanoHTTPD.IHTTPSession session) {
        // a GET sets no context (a POST ends here too, after setting its own): it must not see the
        // one an earlier request on this kept-alive connection left on the thread
        if (session.getMethod() == NanoHTTPD.Method.GET) {
            TaskContext.setCurrentContext(new TaskContext());
        }
        NanoHTTPD.Response response = super.get(uriResource, urlParams, session);

        response.addHeader("Access-Control-Allow-Origin", "*");

        return response;
    }

    /**
     * A failed result stores its exception and a successful one stores its data in the current
     * context. A thrown exception is stored too, and a new result with code 500 is returned
     * instead, so callers always get a non-null result.
     */
    protected TaskResult callTaskWithResult(AbstractDeviceTask<TaskResult> task) {
        TaskResult taskResult = null;
        try {
            taskResult = task.call();
            if (!taskResult.isSuccessfull()) {
                TaskContext.getCurrent().setLastError(taskResult.getException());
            } else {
                TaskContext.getCurrent().setData(taskResult.getData());
            }
        } catch (Exception e) {
            TaskContext.getCurrent().setLastError(e);
            taskResult = new TaskResult();
            taskResult.setCode(500);
        }

        return taskResult;
    }

    /**
     * All three conditions must hold: a valid license, the pro tier and no expiry.
     */
    protected boolean checkLicense() {
        LicenseManager licenseManager = LicenseManager.getInstance();
        return licenseManager.hasValidLicense() && licenseManager.isPro() && !licenseManager.isExpired();
    }
}
