/*
 * Keeps an in-memory index of register descriptions, keyed by OBIS address and filled from the
 * classpath resource obis-metadata.json on the first call to lookup or listRegisters. Both entry
 * points synchronize on the class and treat an empty map as not yet loaded.
 */
package one.digitex.conus.iec;

import com.owlike.genson.Genson;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import one.digitex.conus.model.ObisRegister;

public class Metadata {
    private static final Map<String, ObisRegister> registerIndex = new HashMap<>();

    private static void init() {

        // interface for a usual text file
        try (InputStream is = Metadata.class.getClassLoader().getResourceAsStream("obis-metadata.json")) {
            // connecting reader
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
            // building full file from reader
            StringBuilder builder = new StringBuilder();
            String line = null;
            while ( (line = reader.readLine()) != null) {
                builder.append(line).append("\n");
            }
            // The resource must hold a JSON array of registers; when two entries share an address,
            // the later one replaces the earlier in the index.
            ObisRegister[] obisCodes = new Genson().deserialize(builder.toString(), ObisRegister[].class);
            for (ObisRegister obisCode : obisCodes) {
                registerIndex.put(obisCode.getAddress(), obisCode);
            }
        } catch (IOException e) {
            // A read failure is printed and not thrown, so lookup then returns null.
            e.printStackTrace();
        }
    }

    public static synchronized ObisRegister lookup(String obisCode) {
        // Loads on first use; synchronized, so concurrent first calls run init once.
        if (registerIndex.isEmpty()) {
            init();
        }
        return registerIndex.get(obisCode);
    }

    public static synchronized ObisRegister[] listRegisters() {
        if (registerIndex.isEmpty()) {
            init();
        }
        // Returns a new array in HashMap order, not file order.
        return registerIndex.values().toArray(new ObisRegister[0]);
    }
}
