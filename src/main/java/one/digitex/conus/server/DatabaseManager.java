/*
 * Persists device data in an embedded H2 database and turns stored register values into display
 * text. A single eagerly created instance runs the bundled DDL script once when the class loads.
 * After that, each data method opens its own short-lived connection through getConnection and
 * closes it on exit. The add and store methods replace a whole table inside one transaction,
 * deleting every row before inserting the new list. The read methods return DTOs in descending log
 * number. SQL errors are mostly printed and swallowed, so callers see empty or partial results
 * instead of checked exceptions; the static format methods map OBIS addresses to abbreviations and
 * readable values.
 */
package one.digitex.conus.server;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import one.digitex.conus.iec.Metadata;
import one.digitex.conus.iec.ObisCodes;
import one.digitex.conus.model.ChangeLogDto;
import one.digitex.conus.model.ChangeLogFmtDto;
import one.digitex.conus.model.DataSet;
import one.digitex.conus.model.EventRecordDto;
import one.digitex.conus.model.LogRecordDto;
import one.digitex.conus.model.ObisRegister;

import org.apache.commons.lang3.StringUtils;
import org.h2.tools.RunScript;

public class DatabaseManager {

    /**
     * H2 embedded URL: the ~ resolves to the user's home directory, so every connection this class
     * opens reaches the same database files under digitex there.
     */
    private static final String DB_URL = "jdbc:h2:~/digitex/conus";
    /**
     * Created when the class is first loaded, so the DDL script has already run before any caller
     * can reach getInstance.
     */
    private static final DatabaseManager databaseManager = new DatabaseManager();


    /**
     * Uses a throwaway connection for the script; a SQL or read error is only printed and the
     * singleton is still created.
     */
    private DatabaseManager(){
        //run the bundled DDL script against the database
        try(
            Connection con = getConnection();
            InputStreamReader isr = new InputStreamReader(DatabaseManager.class.getResourceAsStream("/data/conus.ddl"), StandardCharsets.UTF_8);
        ){
            RunScript.execute(con,isr);
        }catch (SQLException | IOException e) {
            e.printStackTrace();
        }
    }

    public static DatabaseManager getInstance(){
        return databaseManager;
    }

    /**
     * Replaces the whole DEVICE_LOG table with logs, so the delete and all inserts become visible
     * together at commit. A row whose insert fails is printed and skipped, and the remaining rows
     * still commit. An empty list leaves the table empty.
     */
    public void addLogs(List<LogRecordDto> logs) {
        try(
            Connection con = getConnection();
            PreparedStatement insertLog = con.prepareStatement("INSERT INTO DEVICE_LOG (edate, temp, work_v, std_v, dist_work_v, dist_std_v, p_atm, p_abs, status, reason, log_no )  values(?,?,?,?,?,?,?,?,?,?,?)");
        ){
            // Auto-commit is off so the delete is not committed on its own before the new rows
            // exist.
            con.setAutoCommit(false);
            Statement deleteRegs = con.createStatement();
            deleteRegs.executeUpdate("DELETE FROM device_log");
            deleteRegs.close();

            // One prepared statement is reused for every record, and its parameters are
            // overwritten on each pass, so all eleven must be set for every row.
            logs.forEach(logRecord->{
                try {
                    insertLog.setTimestamp(1, new Timestamp(logRecord.getRecordTimestamp()));
                    insertLog.setFloat(2, logRecord.getTemperature());
                    insertLog.setFloat(3, logRecord.getWorkV());
                    insertLog.setFloat(4, logRecord.getStdV());
                    insertLog.setFloat(5, logRecord.getDistWorkV());
                    insertLog.setFloat(6, logRecord.getDistStdV());
                    insertLog.setFloat(7, logRecord.getAtmosphericPressure());
                    insertLog.setFloat(8, logRecord.getAbsolutePressure());
                    insertLog.setInt(9, logRecord.getStatus());
                    insertLog.setString(10, logRecord.getReason());
                    insertLog.setFloat(11,logRecord.getLogNumber());
                    insertLog.executeUpdate();
                } catch (SQLException e1) {
                    e1.printStackTrace();
                }
            });

            // The commit covers the delete and every insert that succeeded; auto-commit is
            // switched back on before try-with-resources closes the connection.
            con.commit();
            con.setAutoCommit(true);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same replace-all pattern as addLogs, for AUDIT_LOG: delete every row, insert each event's
     * log number, millisecond timestamp, code, description and payload, then commit once; failed
     * rows are printed and skipped.
     */
    public void addAudit(List<EventRecordDto> events){
        try(
            Connection con = getConnection();
            PreparedStatement insertAudit = con.prepareStatement("INSERT INTO AUDIT_LOG(log_no,edate,event_code,event_description,payload) values (?,?,?,?,?)");
        ){
            con.setAutoCommit(false);
            Statement deleteRegs = con.createStatement();
            deleteRegs.executeUpdate("DELETE FROM AUDIT_LOG");
            deleteRegs.close();

            events.forEach(record -> {
                try{
                    insertAudit.setInt(1,record.getLogNo());
                    insertAudit.setTimestamp(2,new Timestamp(record.getRecordTimestamp()));
                    insertAudit.setInt(3,record.getEventCode());
                    insertAudit.setString(4,record.getEventDescription());
                    insertAudit.setString(5,record.getPayload());
                    insertAudit.executeUpdate();
                }catch (SQLException e) {
                    e.printStackTrace();
                }

            });
            con.commit();
            con.setAutoCommit(true);
        } catch (SQLException sqe){
            sqe.printStackTrace();
        }
    }

    /**
     * Replace-all for DEVICE_CHANGELOG. The two lock flags are stored as 1 or 0, which
     * readChangelogFromDatabase turns back into booleans, and the OBIS code goes into reg_address.
     * Old and new values are stored as doubles.
     */
    public void addChangelog(List<ChangeLogDto> events) {
        try(
            Connection con = getConnection();
            PreparedStatement insertChangelog = con.prepareStatement("INSERT INTO DEVICE_CHANGELOG(log_no,edate,provider_lock_opened, verifier_lock_opened,reg_address,old_value, new_value )  values (?,?,?,?,?,?,?)");
        ){
            con.setAutoCommit(false);
            Statement deleteRegs = con.createStatement();
            deleteRegs.executeUpdate("DELETE FROM DEVICE_CHANGELOG");
            deleteRegs.close();
            events.forEach(record -> {
                try{
                    insertChangelog.setInt(1,record.getLogNo());
                    insertChangelog.setTimestamp(2,new Timestamp(record.getRecordTimestamp()));
                    insertChangelog.setInt(3,record.isProviderLockOpened()? 1:0);
                    insertChangelog.setInt(4,record.isVerifierLockOpened()? 1:0);
                    insertChangelog.setString(5,record.getObisCode());
                    insertChangelog.setDouble(6,record.getOldValue());
                    insertChangelog.setDouble(7,record.getNewValue());
                    insertChangelog.executeUpdate();
                }catch (SQLException e) {
                    e.printStackTrace();
                }

            });

            con.commit();
            con.setAutoCommit(true);
        } catch (SQLException sqe){
            sqe.printStackTrace();
        }
    }

    /**
     * Maps each DEVICE_LOG row back onto a LogRecordDto, highest log number first. edate must be
     * non-null because getTime is called on it directly. On a SQL error the rows read so far are
     * returned.
     */
    public List<LogRecordDto> readLogsFromDatabase(){
        List<LogRecordDto> result = new ArrayList<>();
        try(Connection con = getConnection()){
            ResultSet rs = con.createStatement().executeQuery("SELECT * FROM DEVICE_LOG order by LOG_NO desc");
            while(rs.next()){
                LogRecordDto logRecord = new LogRecordDto();
                logRecord.setRecordTimestamp(rs.getTimestamp("edate").getTime());
                logRecord.setLogNumber(rs.getInt("log_no"));
                logRecord.setTemperature(rs.getFloat("temp"));
                logRecord.setStdV(rs.getFloat("std_v"));
                logRecord.setWorkV(rs.getFloat("work_v"));
                logRecord.setDistWorkV(rs.getFloat("dist_work_v"));
                logRecord.setDistStdV(rs.getFloat("dist_std_v"));
                logRecord.setAtmosphericPressure(rs.getFloat("p_atm"));
                logRecord.setAbsolutePressure(rs.getFloat("p_abs"));
                logRecord.setStatus(rs.getInt("status"));
                logRecord.setReason(rs.getString("reason"));
                result.add(logRecord);
            }
            rs.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<ChangeLogFmtDto> readChangelogFromDatabase(){
        List<ChangeLogFmtDto> result = new ArrayList<>();
        try(Connection con = getConnection()){
            // REGISTER_FMT and REGISTER_VAL_FMT are SQL functions applied inside the query, so the
            // address and both values arrive already as text. Their parameter lists match
            // formatRegisterName and formatRegisterValue.
            ResultSet rs = con.createStatement().executeQuery("SELECT LOG_NO,edate,REGISTER_FMT(REG_ADDRESS) REG_ADDRESS, verifier_lock_opened,provider_lock_opened, REGISTER_VAL_FMT(reg_address,old_value) old_value_str, REGISTER_VAL_FMT(reg_address,new_value) new_value_str FROM DEVICE_CHANGELOG order by LOG_NO desc");
            while(rs.next()){
                ChangeLogFmtDto logRecord = new ChangeLogFmtDto();
                logRecord.setRecordTimestamp(rs.getTimestamp("edate").getTime());
                logRecord.setLogNo(rs.getInt("log_no"));
                logRecord.setObisCode(rs.getString("REG_ADDRESS"));
                // Any positive stored flag reads as opened; addChangelog writes only 1 or 0.
                logRecord.setVerifierLockOpened(rs.getInt("verifier_lock_opened")>0);
                logRecord.setProviderLockOpened(rs.getInt("provider_lock_opened")>0);
                logRecord.setOldValue(rs.getString("old_value_str"));
                logRecord.setNewValue(rs.getString("new_value_str"));
                result.add(logRecord);
            }
            rs.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    public List<EventRecordDto> readAuditFromDatabase(){
        ArrayList<EventRecordDto> result = new ArrayList<>();
        // Going through getInstance reaches this same singleton, so this is equivalent to calling
        // getConnection directly.
        try(Connection con = getInstance().getConnection()){
            ResultSet rs = con.createStatement().executeQuery("SELECT * FROM AUDIT_LOG order by LOG_NO desc");
            while(rs.next()){
                EventRecordDto record = new EventRecordDto();
                record.setLogNo(rs.getInt("LOG_NO"));
                record.setRecordTimestamp(rs.getTimestamp("EDATE").getTime());
                record.setEventCode(rs.getInt("EVENT_CODE"));
                record.setEventDescription(rs.getString("EVENT_DESCRIPTION"));
                record.setPayload(rs.getString("PAYLOAD"));
                result.add(record);
            }
            rs.close();
        }catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns null both when no row matches and when the query fails; if several rows share the
     * address, only the first one read is used.
     */
    public String getRegisterValue(String address){
        String result = null;
        try (
                Connection con = getConnection();
                PreparedStatement findReg = con.prepareStatement("SELECT str_value FROM device_register WHERE address = ?");
        ){
            findReg.setString(1, address);
            ResultSet rs = findReg.executeQuery();
            if (rs.next()){
                result = rs.getString("STR_VALUE");
            }
            rs.close();
        } catch (SQLException sqe){
            sqe.printStackTrace();
        }
        return result;
    }



    /**
     * Replaces device_register in one transaction. Unlike the other replace methods, a failed
     * insert is rethrown as an unchecked RuntimeException, which the SQLException handler does not
     * catch. It leaves forEach and the method before commit is reached, and the caller receives
     * it.
     */
    public void storeRegisters(List<DataSet> registers){

        try(
            Connection con = getConnection();
                PreparedStatement insertReg = con.prepareStatement("INSERT INTO device_register(address,str_value)  values(?,?)");
        ) {
            con.setAutoCommit(false);
            Statement deleteRegs = con.createStatement();
            deleteRegs.executeUpdate("DELETE FROM device_register");
            deleteRegs.close();
            registers.forEach(reg -> {
                    try {
                        insertReg.setString(1, reg.getAddress());
                        insertReg.setString(2, reg.getValue());
                        insertReg.execute();
                    } catch (SQLException e) {
                        throw new RuntimeException(e);
                    }
                });
            con.commit();
            con.setAutoCommit(true);
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only changes the text of a register that already has a row; an unknown address updates zero
     * rows and inserts nothing. A null address or value returns without touching the database.
     */
    public void updateRegister(String address, String value) {
        if (address==null || value==null){
            return;
        }
        try(
            Connection con = getConnection();
            PreparedStatement update = con.prepareStatement("UPDATE DEVICE_REGISTER SET STR_VALUE=? WHERE ADDRESS = ?");
        ) {
            update.setString(1,value);
            update.setString(2,address);
            update.executeUpdate();
        }catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * The HashMap keeps no order, and if two rows share an address the one read later wins. On
     * error, the entries read so far are returned.
     */
    public Map<String,String> getPassport(){
        Map<String,String> result = new HashMap<>();
        try(
            Connection con = getConnection();
            Statement selectStatement = con.createStatement()
        ){
            ResultSet resultSet = selectStatement.executeQuery("Select address, str_value from Device_register");
            while (resultSet.next()){
                result.put(resultSet.getString("address"),resultSet.getString("str_value"));
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Every call opens a new JDBC connection through DriverManager; the caller owns it and must
     * close it, as each method here does with try-with-resources.
     */
    public Connection getConnection() throws SQLException {
        return DriverManager.getConnection(DB_URL);
    }

    /**
     * Builds passport display text from a stored register string. A fraction of three or more
     * zeros is cut off, and otherwise the dot becomes a comma: 12.000 gives 12, 12.5 gives 12,5.
     * Some registers then replace that result, working from the raw value. Any exception is
     * printed and the text built so far is returned, so a null value returns null.
     */
    public static String formatPassportValue(String register, String value, String unit){
        String outValue = value;
        try{
            // The regex must match the whole string, so it only hits text ending in a dot and at
            // least three zeros; indexOf then finds where that fraction starts.
            int emptyFractionPos = value.matches(".*\\.000+") ? value.indexOf(".000") : -1;
            if (emptyFractionPos!=-1)
                outValue = value.substring(0,emptyFractionPos);
            else
                outValue = value.replace('.', ',');
            switch (register){
                case(ObisCodes.RECORDING_INTERVAL):{ //CF
                    // Built from the raw value, not the trimmed one: the char '0' plus a String
                    // concatenates, so 5 becomes 05.
                    outValue = '0'+value;
                    break;
                }
                case(ObisCodes.FIRMWARE_VERSION):{
                    // Returns this fixed text whatever the stored value is.
                    outValue = "2.1.3";
                    break;
                }
                case(ObisCodes.START_OF_GAS_DAY):{ //Correction time
                    // The value is minutes: 390 gives 06:30. A fractional text such as 390.000
                    // fails parseInt, so the trimmed 390 from above is returned.
                    int intValue = Integer.parseInt(value);
                    outValue = StringUtils.leftPad(Integer.toString(intValue/60),2,'0')+":"+StringUtils.leftPad(Integer.toString(intValue%60),2,'0');
                    break;
                }
                case(ObisCodes.CONVERSION_FACTOR):{ //value is a decimal exponent, scaled by 0.01
                    // An exponent n gives 10^n times 0.01: 3 gives 10, 2 gives 1, 1 gives 0.100, 0
                    // gives 0.010. Below one, the minimum of three fraction digits also raises the
                    // maximum. The decimal separator follows the default locale.
                    int index = Integer.parseInt(value);
                    double cpi = Math.pow(10d, index) * 0.01d;
                    DecimalFormat df = new DecimalFormat("0");
                    df.setMaximumFractionDigits(2);
                    if (cpi<1d)df.setMinimumFractionDigits(3);
                    outValue = df.format(cpi);
                }

            }
        } catch (Throwable t){
            t.printStackTrace();
        }


        return outValue;
    }

    /**
     * Uses the abbreviation from Metadata, and falls back to the address itself when the lookup
     * finds nothing or the entry has no abbreviation.
     */
    public static String formatRegisterName(String register){
        ObisRegister obisRegister = Metadata.lookup(register);
        return obisRegister!=null && obisRegister.getAbbr()!=null?
            obisRegister.getAbbr():
            register;
    }

    /**
     * Whole numbers lose their .0 first (5.0 gives 5, while 2.5 stays 2.5). Four addresses then
     * get special forms, and any other address keeps that text.
     */
    public static String formatRegisterValue(String registerAddress, double value){
        String result = Double.toString(value);
        if (value==(long)value){
            result = Long.toString((long)value);
        }
        if (ObisCodes.DATETIME.equals(registerAddress)){ // Date/Time
            // The value is seconds since the epoch; it is multiplied by 1000 to get milliseconds
            // and formatted in the default time zone.
            result = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").format(new Date(((long)value)*1000L));

        } else if (ObisCodes.START_OF_GAS_DAY.equals(registerAddress)){ //Correction time
            int intValue = (int)value;
            // The int cast truncates any fraction; 390.0 gives 06:30.
            result = StringUtils.leftPad(Integer.toString(intValue/60),2,'0')+":"+StringUtils.leftPad(Integer.toString(intValue%60),2,'0');
        }
        else if (ObisCodes.RECORDING_INTERVAL.equals(registerAddress)){ //CF
            // 5.0 becomes 05.
            result = '0'+result;
        } else if (ObisCodes.CONVERSION_FACTOR.equals(registerAddress)){//value is a decimal exponent, scaled by 0.01
            // Relies on result being the integer text made above; a fractional value such as 2.5
            // makes parseInt throw a NumberFormatException, which is not caught here. Otherwise
            // the scaling matches formatPassportValue, so 2 gives 1.
            int index = Integer.parseInt(result);
            double cpi = Math.pow(10d, index) * 0.01d;
            DecimalFormat df = new DecimalFormat("0");
            df.setMaximumFractionDigits(2);
            if (cpi<1d)df.setMinimumFractionDigits(3);
            result = df.format(cpi);
        }
        return result;
    }
}
