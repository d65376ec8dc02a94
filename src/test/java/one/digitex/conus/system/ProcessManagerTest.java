/*
 * Checks that ensurePortFree kills only the process listening exactly on port 4720. It overrides
 * exec to record each command and return fake netstat output.
 */
package one.digitex.conus.system;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class ProcessManagerTest {

    @Test
    void onlyTheListenerOnPort4720IsKilled() throws Exception {
        List<String> commands = new ArrayList<>();
        new ProcessManager() {
            @Override
            protected List<String> exec(String cmd) {
                commands.add(cmd);
                // The 47200 row contains "4720" as a substring, so only exact port matching spares
                // pid 2222.
                return cmd.contains("netstat") ? List.of(
                    "  TCP    0.0.0.0:47200          0.0.0.0:0              LISTENING       2222",
                    "  TCP    0.0.0.0:4720           0.0.0.0:0              LISTENING       1111") : List.of();
            }
        }.ensurePortFree();
        assertEquals("cmd.exe /c taskkill /f /pid 1111", commands.get(commands.size() - 1));
        // Exactly one command besides the taskkill of 1111 is run.
        assertEquals(2, commands.size());
    }
}
