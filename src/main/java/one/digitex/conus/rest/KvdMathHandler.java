/*
 * Returns the resistance of a resistance thermometer at a given temperature as a plain decimal
 * string, computed with the polynomial in the inline comments. The query parameter "t" is required
 * and gives the temperature in Celsius. "alt" switches to the second coefficient set, and "r"
 * replaces the 500-ohm base resistance. The handler does not use the JSON envelope or the task
 * context.
 */
package one.digitex.conus.rest;

import fi.iki.elonen.NanoHTTPD;
import fi.iki.elonen.router.RouterNanoHTTPD;

import java.util.List;
import java.util.Map;

public class KvdMathHandler extends RouterNanoHTTPD.DefaultHandler {

    private float temperature;
    private boolean alternate = false;
    private double r0 = 500;

    public String getMimeType() {
        return "application/json; charset=UTF-8";
    }

    public NanoHTTPD.Response.IStatus getStatus() {
        return NanoHTTPD.Response.Status.OK;
    }

    @Override
    public NanoHTTPD.Response get(RouterNanoHTTPD.UriResource uriResource, Map<String, String> urlParams, NanoHTTPD.IHTTPSession session) {
        // A request without "t" throws here, because get("t") returns null.
        String sTemperatureInCelsius = session.getParameters().get("t").get(0);
        temperature = Float.parseFloat(sTemperatureInCelsius);
        // Only the presence of "alt" matters; its value is ignored.
        if (session.getParameters().get("alt") != null) {
            alternate = true;
        }
        if (session.getParameters().get("r") != null) {
            String sRes = session.getParameters().get("r").get(0);
            r0 = Float.parseFloat(sRes);
        }
        NanoHTTPD.Response response = super.get(uriResource, urlParams, session);

        response.addHeader("Access-Control-Allow-Origin", "*");

        return response;
    }

    public String getText() {
        double coefA, coefB, coefC;

        coefA = 0.0039083;
        coefB = -5.775e-07;
        coefC = -4.183e-12;

        if (alternate) {
            coefA = 0.003969;
            coefB = -5.841e-07;
            coefC = -4.33e-12;
        }

        double result;

        // Zero and negative temperatures take the longer form with the c term. With t = 0 both
        // forms reduce to r0, so the default gives 500. With the default coefficients, t = 100
        // gives 500 × (1 + 0.39083 − 0.005775), about 692.53.
        if (this.temperature > 0.0f) {
            //R(t) = R0 * (1+a*t+b*t^2)
            result = r0 * (1 + coefA * temperature + coefB * Math.pow(temperature, 2));
        } else {
            //R(t) = R0 * (1+a*t+b*t^2+c*(t-100)*t^3)
            result = r0 * (1 + coefA * temperature + coefB * Math.pow(temperature, 2) + coefC * (temperature - 100) * Math.pow(temperature, 3));
        }

        return Double.toString(result);
    }
}
