package one.digitex.conus.iec;

public class MessageBuilder {
    /**
     * формирование сообщения для инициализации связи с прибором IEC
     * @return сообщение для инициализации сессии
     */
    public String newIdRequest() {
        return "/?!\r\n";
    }

    /**
     * формирование служебного запроса направляемого для переключения физического канала передачи данных на нужный режим
     * @param speed скорость обмена данными
     * @param programmingMode режим обмена данными (стандартный/программирование)
     * @return сообщение для переключения физического канала
     */
    public String newOptionRequest(int speed, boolean programmingMode) {
        // Turns the baud rate into the protocol digit, the base-2 log of speed/300. For example
        // 9600/300 = 32, which halves 5 times to 1, giving flag 5. Rates below 600 give 0.
        speed /= 300; // set speed to fraction of 300
        int flag = 0;
        while (speed > 1) {
            flag++;
            speed = speed >> 1;
        }
        // 6 - option select request, agree on that baud with device,
        // last character is mode: 1 for programming mode
        return String.format("%c0%d%d\r\n", 6, flag, (programmingMode ? 1 : 0));
    }

    /**
     * функция для формирования служебного запроса на передачу коллекции пар строк OBIS код - значение
     * на чтение коллекции внутренних параметров прибора
     * @param functionCall - коллекция OBIS кодов внутренних параметров, которую нужно получить
     * @return request содержащее коллекцию без заголовка с перечнем параметров для передачи
     */
    public String newReadRequest(String functionCall) {
        // R1 - read request
        return String.format("%cR1%c%s%cX\r\n", 1, 2, functionCall, 3);
    }

    /**
     * функция для формирования служебного запроса на запись коллекции пар строк OBIS код - значение во внутренние параметры прибора
     * @param functionCall - коллекция OBIS кодов внутренних параметров и их значений, которую нужно записать
     * @return request содержащее коллекцию без заголовка с перечнем параметров для передачи
     */
    public String newWriteRequest(String functionCall) {
        // W1 - write request
        return String.format("%cW1%c%s%cX\r\n", 1, 2, functionCall, 3);
    }

    /**
     * Same frame layout as read and write, with the password in place of the function call.
     */
    public String newPasswordRequest(String password) {
        // P1 - password request
        return String.format("%cP1%c%s%cX\r\n", 1, 2, password, 3);
    }

    /**
     * Formats each byte as two lowercase hex digits followed by a space. The & 0xFF keeps negative
     * bytes from printing sign-extended.
     */
    public static String bytesToHexString(byte[] msg) {
        StringBuilder sb = new StringBuilder();
        for (byte aMsg : msg)
            sb.append(String.format("%02x ", aMsg & 0xFF));
        return sb.toString();
    }
}
