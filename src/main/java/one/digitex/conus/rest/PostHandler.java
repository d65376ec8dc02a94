/*
 * Base for the POST endpoints. The JSON request body is read from NanoHTTPD's "postData" entry and
 * deserialized into an InputMessage, and its port and baud rate go into a fresh TaskContext
 * installed for the thread. processParams then runs the subclass's work. super.post passes through
 * BaseRestHandler.get, which keeps this context and builds the envelope from getPayload and the
 * recorded error.
 */
package one.digitex.conus.rest;

import com.owlike.genson.Genson;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.router.RouterNanoHTTPD;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import one.digitex.conus.task.TaskContext;

public class PostHandler extends BaseRestHandler {

    @Override
    public Object getPayload() {
        return null;
    }

    @Override
    public NanoHTTPD.Response post(RouterNanoHTTPD.UriResource uriResource, Map<String, String> urlParams, NanoHTTPD.IHTTPSession session) {


        try {
            HashMap<String, String> body = new HashMap<String, String>();
            session.parseBody(body);

            InputMessage inputMessage = new Genson().deserialize(body.get("postData"), InputMessage.class);
            TaskContext ctx = new TaskContext();
            ctx.setBaudRate(inputMessage.getBaudRate());
            ctx.setPort(inputMessage.getPort());
            // The context must be installed before processParams, because tasks and
            // callTaskWithResult read it through TaskContext.getCurrent.
            TaskContext.setCurrentContext(ctx);

            processParams(inputMessage.getParams());
        } catch (IOException | RuntimeException e) {
            // These failures answer at once with a 500 envelope, skipping getPayload and any
            // recorded error.
            return handleErrors(e);
        } catch (NanoHTTPD.ResponseException e) {
            throw new RuntimeException(e);
        }


        NanoHTTPD.Response response = super.post(uriResource, urlParams, session);

        response.addHeader("Access-Control-Allow-Origin", "*");

        return response;
    }

    /**
     * Does nothing by default, so subclasses that only need getPayload can leave it alone.
     */
    public void processParams(HashMap<String, Object> params) {
    }

    /**
     * Unlike getText, this sets the HTTP status to 500 as well as the envelope code.
     */
    protected NanoHTTPD.Response handleErrors(Exception e) {
        RestMessage message = new RestMessage();
        message.setStatusCode(500);
        message.setStatusMessage(e.getMessage());

        NanoHTTPD.Response response = NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "application/json; charset=UTF-8", new Genson().serialize(message));
        response.addHeader("Access-Control-Allow-Origin", "*");

        return response;
    }
}
