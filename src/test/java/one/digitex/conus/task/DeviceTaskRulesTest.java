package one.digitex.conus.task;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class DeviceTaskRulesTest {
    private final AbstractDeviceTask<Void> task = new AbstractDeviceTask<>() {
        @Override
        public Void call() {
            return null;
        }
    };

    @Test
    void parseResultBranches() {
        TaskResult ack = task.parseResult("\u0006\r\n");
        assertTrue(ack.isSuccessfull());
        assertNull(ack.getData());

        assertEquals("12.5", task.parseResult("\u0002(12.5)\u0003X").getData());
        assertEquals("12.5", task.parseResult("\u0002" + "12.5\u0003X").getData());

        TaskResult error = task.parseResult("\u0002ER12\u0003X");
        assertEquals(12, error.getCode());
        assertEquals(12, error.getException().getCode());

        assertEquals(-1, task.parseResult("!").getCode());
        assertEquals(-1, task.parseResult("").getCode());
        assertEquals(-1, task.parseResult(null).getException().getCode());
    }

    @Test
    void writeRegisterFormatsFloatsWithDotAndThreeDecimals() {
        WriteRegisterTask write = new WriteRegisterTask();
        write.setRegisterValue("0.129.1.0.0", 1.5f);
        assertEquals("0.129.1.0.0(1.500)", write.commandString);
        assertEquals("0.129.1.0.0", write.getRegister());
        assertEquals("1.500", write.getValue());
    }
}
