package one.digitex.conus.rest;

import lombok.Data;

/**
 * The JSON every handler answers with: the payload, 0 and "OK" or an error code and message.
 */
@Data
public class RestMessage {
    /**
     * statusCode 0 means success; failed jobs answer 500 with the reason.
     */
    private Object data;
    private int statusCode;
    private String statusMessage;
}
