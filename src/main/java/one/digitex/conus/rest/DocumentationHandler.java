/*
 * Opens a bundled PDF document with the native viewer, chosen by the "type" URL parameter, and
 * returns "ok" or "error" as the payload.
 */
package one.digitex.conus.rest;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.router.RouterNanoHTTPD;

import java.io.File;
import java.util.Map;

import one.digitex.conus.NativeFileLauncher;

public class DocumentationHandler extends BaseRestHandler {

    private String type;

    @Override
    public Object getPayload() {
        // Without a matching type the path names the docs directory itself; isFile then fails and
        // the payload is "error".
        String fileName = "";
        if ("re".equals(type)) {
            fileName = "re_conus_pro.pdf";
        } else if ("re-lite".equals(type)) {
            fileName = "re_conus_lite.pdf";
        } else if ("license".equals(type)) {
            fileName = "lic_conus_pro.pdf";
        }

        // The docs folder is resolved as a sibling of the backend root directory.
        File pdfFile = new File(String.format("%s/../docs/%s", NativeFileLauncher.getBackendRoot(), fileName));
        if (pdfFile.exists() && pdfFile.isFile() && pdfFile.canRead()) {
            NativeFileLauncher.launch(pdfFile);
            return "ok";
        }
        return "error";
    }

    @Override
    public NanoHTTPD.Response get(RouterNanoHTTPD.UriResource uriResource, Map<String, String> urlParams, NanoHTTPD.IHTTPSession session) {
        // Stored before super.get, because super.get is what leads to getText and so to
        // getPayload, which reads this field.
        type = urlParams.get("type");

        return super.get(uriResource, urlParams, session);
    }


}
