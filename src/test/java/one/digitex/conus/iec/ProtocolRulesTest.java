package one.digitex.conus.iec;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.List;

import jssc.SerialPortException;

import one.digitex.conus.model.DataSet;
import one.digitex.conus.model.EventRecordDto;
import one.digitex.conus.model.LogRecordDto;

import org.junit.jupiter.api.Test;

class ProtocolRulesTest {

    @Test
    void messageFramesAndBaudDigit() {
        MessageBuilder builder = new MessageBuilder();
        assertEquals("/?!\r\n", builder.newIdRequest());
        assertEquals("\u000605" + "0\r\n", builder.newOptionRequest(9600, false));
        assertEquals("\u000600" + "1\r\n", builder.newOptionRequest(300, true));
        assertEquals("\u0001R1\u00020.0.1.1.0\u0003X\r\n", builder.newReadRequest("0.0.1.1.0"));
        assertEquals("\u0001W1\u00020.0.1.1.0(5)\u0003X\r\n", builder.newWriteRequest("0.0.1.1.0(5)"));
        assertEquals("\u0001P1\u000212345678\u0003X\r\n", builder.newPasswordRequest("12345678"));
    }

    @Test
    void readoutValuesWithAndWithoutUnit() {
        List<DataSet> data = new IECParser().parseReadoutResponse("\u00027.0.0.2.13(4321)\r\n7.0.41.0.0(21.50*C)\r\n!\r\n\u0003X");
        assertEquals(List.of(new DataSet("7.0.0.2.13", "4321", ""), new DataSet("7.0.41.0.0", "21.50", "C")), data);
    }

    @Test
    void logRecordPairs() {
        List<LogRecordDto> records = new IECParser().parseLog("0.0.96.15.0(7) 0.0.1.1.0(100) 7.0.41.0.0(-3.5) 0.0.96.11.0(2)\r\n");
        assertEquals(1, records.size());
        assertEquals(7, records.get(0).getLogNumber());
        assertEquals(100000L, records.get(0).getRecordTimestamp());
        assertEquals(-3.5f, records.get(0).getTemperature());
        assertEquals("Сработал датчик вмешательства", records.get(0).getReason());
    }

    @Test
    void auditPayloadKindsAndUnknownCodes() {
        List<EventRecordDto> events = new AuditLogParser().parse(
            "1;2;10;101.5\n2;4;20;0\n3;6;30;1\n4;8;40;4\n5;11;50;3\n6;1;60;0\n7;42;70;0\n!");
        assertEquals(6, events.size());
        assertEquals(String.format("P = %.3f кПа", 101.5f), events.get(0).getPayload());
        assertEquals("-", events.get(1).getPayload());
        assertEquals("Vст", events.get(2).getPayload());
        assertEquals("Режим 'Поверитель'", events.get(3).getPayload());
        assertEquals("Режим неопределен", events.get(4).getPayload());
        assertEquals("Unknown", events.get(5).getPayload());
        assertEquals(60000L, events.get(5).getRecordTimestamp());
    }

    @Test
    void shortObisForm() {
        assertEquals("7.0.0.8.1", ChangeLogParser.toObis(0x07000801L));
        assertEquals("0.0.1.1.0", ChangeLogParser.toObis(0x00010100L));
        assertEquals("255.0.255.255.255", ChangeLogParser.toObis(0xFFFFFFFFL));
    }

    @Test
    void translatedPortErrors() {
        assertEquals("Порт 'COM7' занят другим процессом",
            DeviceChannel.getTranslatedErrorMessage(new SerialPortException("COM7", "openPort()", SerialPortException.TYPE_PORT_BUSY)));
        assertEquals("Порт 'COM7' не найден",
            DeviceChannel.getTranslatedErrorMessage(new SerialPortException("COM7", "openPort()", SerialPortException.TYPE_PORT_NOT_FOUND)));
        SerialPortException other = new SerialPortException("COM7", "setParams()", "Some other failure");
        assertEquals(other.getMessage(), DeviceChannel.getTranslatedErrorMessage(other));
    }
}
