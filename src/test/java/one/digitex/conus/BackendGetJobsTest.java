/*
 * Checks the backend's GET endpoints over HTTP through ServerTestSupport, which starts one server
 * shared by all tests and decodes each JSON answer to a map whose data entry holds the payload.
 */
package one.digitex.conus;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import one.digitex.conus.iec.ObisCodes;

import org.junit.jupiter.api.Test;

class BackendGetJobsTest extends ServerTestSupport {

    @Test
    @SuppressWarnings("unchecked")
    void versionHasThreePartsAndBuildHash() throws Exception {
        Map<String, Object> version = (Map<String, Object>) get("/version").get("data");
        // fullVersion must be the three number parts joined by dots, e.g. major 1, minor 2 and
        // patch 3 give 1.2.3.
        assertEquals(version.get("major") + "." + version.get("minor") + "." + version.get("patch"), version.get("fullVersion"));
        // Exactly 40 lowercase hex digits, the length of a SHA-1 digest in hex.
        assertTrue(((String) version.get("hash")).matches("[0-9a-f]{40}"), String.valueOf(version));
        assertEquals("lite", version.get("edition"));
    }

    @Test
    @SuppressWarnings("unchecked")
    void licenseWithoutFileIsExpiredLite() throws Exception {
        Map<String, Object> license = (Map<String, Object>) get("/license").get("data");
        assertEquals("lite", license.get("kind"));
        // Genson decodes the JSON boolean to Boolean, so it is compared with true, not with a
        // string.
        assertEquals(true, license.get("expired"));
    }

    @Test
    void portsInDebugMode() throws Exception {
        // The port list is the single port COM99, the same port post() sends its jobs to.
        assertEquals(List.of("COM99"), get("/ports").get("data"));
    }

    @Test
    void serialIsStable() throws Exception {
        Object first = get("/serial").get("data");
        // 36 characters of hex digits and dashes is the length of a UUID's text form; a second
        // call must return the same value.
        assertTrue(String.valueOf(first).matches("[0-9a-f-]{36}"), String.valueOf(first));
        assertEquals(first, get("/serial").get("data"));
    }

    @Test
    void kvdResistanceByEachBranch() throws Exception {
        // getText reads the raw body, so these answers are plain numbers, not JSON; the cases
        // cover t=20, a negative t, the alt flag and a given r, and the negative case gets a
        // looser tolerance.
        assertEquals(538.9675, Double.parseDouble(getText("/math/kvd?t=20")), 1e-9);
        assertEquals(460.79949216, Double.parseDouble(getText("/math/kvd?t=-20")), 1e-6);
        assertEquals(539.57318, Double.parseDouble(getText("/math/kvd?t=20&alt")), 1e-9);
        assertEquals(107.7935, Double.parseDouble(getText("/math/kvd?t=20&r=100")), 1e-9);
    }

    @Test
    @SuppressWarnings("unchecked")
    void metadataListsEveryObisCode() throws Exception {
        List<Map<String, Object>> registers = (List<Map<String, Object>>) get("/metadata").get("data");
        Set<Object> listed = registers.stream().map(r -> r.get("address")).collect(Collectors.toSet());
        // Every public field of ObisCodes is read with a null target, which works for static
        // fields, and must appear among the listed addresses; extra listed addresses are allowed.
        for (Field code : ObisCodes.class.getFields()) {
            assertTrue(listed.contains(code.get(null)), code.getName());
        }
        assertTrue(registers.stream().allMatch(r -> r.get("abbr") != null));
    }

    @Test
    void getAfterFailedPostOnSameConnectionIsOk() throws Exception {
        Map<String, Object> failed = post("/device/calibrateRTC", "{\"tScale\":200,\"tOffset\":1}");
        // Genson decodes JSON integers as Long, hence 500L; after this failing POST, the next
        // request on the same HttpClient must still get a normal answer.
        assertEquals(500L, failed.get("statusCode"));
        assertOk(get("/version"));
    }
}
