package one.digitex.conus.iec;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.StringTokenizer;

import one.digitex.conus.model.DataSet;
import one.digitex.conus.model.LogRecordDto;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IECParser {
    private final static Logger logger = LoggerFactory.getLogger(IECParser.class);

    /**
     * метод используется для преобразования данных, полученных от прибора в списке объектов DataSet
     * в ответ пришли пары OBIS кодов параметров и их значений, записанные через разделители,
     * указанные в строке разбиения - скобки, перевод строки и звездочка
     * @param ans ответ на запрос от прибора
     * @return список пар OBIS кодов и их значений в виде списка объектов DataSet
     */
    public List<DataSet> parseReadoutResponse(String ans) {
        List<DataSet> result = new ArrayList<>();
        try (Scanner scanner = new Scanner(ans)) {
            scanner.useDelimiter("\u0002|\r\n|\\(|\\)|\\*");
            boolean stop = false;
            while (!stop) {
                String address = scanner.next();
                // bang sign means "end of parameter stream" in iec protocol, stop parsing
                if ("!".equals(address)) {
                    stop = true;
                    continue;
                }
                String value = scanner.next();
                String unit = scanner.next();
                result.add(new DataSet(address, value, unit));
                // skip the rest of the current line
                if (scanner.hasNextLine())
                    scanner.nextLine();
                else
                    stop = true;
            }
        }
        return result;
    }

    public List<LogRecordDto> parseLog(String ans) {
        List<LogRecordDto> result = new ArrayList<>();
        BufferedReader reader = new BufferedReader(new StringReader(ans));
        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                LogRecordDto logRecord = new LogRecordDto();
                String[] pairs = line.split(" ");
                for (String pair : pairs) {
                    StringTokenizer tokenizer = new StringTokenizer(pair, "()");
                    String obis = tokenizer.nextToken();
                    String value = tokenizer.nextToken();
                    logRecord.setValue(obis, value);
                }
                result.add(logRecord);
            }
        } catch (IOException ioe) {
            logger.error("IO error in #parseLog", ioe);
        } catch (IllegalAccessException e) {
            logger.error("Failed to setValue to record. Line=[{}]", line);
            logger.error("Following exception", e);
            throw new RuntimeException(e);
        }
        return result;
    }

    /**
     * функция для разбора коллекции приходящей от ВЦ, когда прибор читает и записывает коллекцию своих внутренних параметров
     * разрозненные пары OBIS и данные по нему данные которые через endline собираются в Map объект
     */
    public Map<String, Float> parseParameterMap(String ans) {
        Map<String, Float> result = new HashMap<>();
        Scanner scanner = new Scanner(ans);
        scanner.useDelimiter("\u0002|\r\n|\\(|\\)| ");
        boolean stop = false;
        while (!stop) {
            if (scanner.hasNext()) {
                String key = scanner.next();
                Float value = Float.valueOf(scanner.next());
                result.put(key, value);
            }

            if (scanner.hasNextLine())
                scanner.nextLine();
            else
                stop = true;
        }
        return result;
    }

}
