/*
 * Derives a stable machine identifier. It picks a serial provider by operating system and hashes
 * the serial, the host name and the processor architecture with SHA3-256. The digest is then
 * turned into a name-based UUID string, so the same serial, name and architecture give the same
 * string on every call.
 */
package one.digitex.conus.system;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;
import java.util.concurrent.TimeoutException;

import one.digitex.conus.OSDetector;

/**
 * <p>
 *  Получает аппаратный серийный номер от ОС
 * </p>
 */
public class HardwareManager {

  public static void main(String[] args){

    System.out.println(getHardwareSerial());

  }

  public static String getHardwareSerial()   {
    try {
      MessageDigest hash = MessageDigest.getInstance("SHA3-256");
      SerialProvider provider;

      if (OSDetector.isWindows()){
        provider = new WindowsSerialProvider();
      } else if (OSDetector.isLinux()) {
        provider = new LinuxSerialProvider();
      } else {
        provider = new MacSerialProvider();
      }

      String serial = provider.getSerialNumber();

      // A missing serial becomes "-" so hashing still goes ahead, and the identifier then rests
      // only on host name and architecture.
      if (serial == null) {
        serial = "-";
      }

      hash.update(serial.getBytes(StandardCharsets.UTF_8));
      System.out.println("=====");
      System.out.println(serial);
      System.out.println(InetAddress.getLocalHost().getHostName());
      System.out.println(System.getProperty("os.arch"));
      System.out.println("======");
      hash.update(InetAddress.getLocalHost().getHostName().getBytes(StandardCharsets.UTF_8));
      hash.update(System.getProperty("os.arch").getBytes(StandardCharsets.UTF_8));
      byte[] digest = hash.digest();
      // nameUUIDFromBytes hashes the 32-byte digest again with MD5 into a version 3 UUID in the
      // usual 36-character form.
      UUID uuid = UUID.nameUUIDFromBytes(digest);

      return uuid.toString();
    } catch (UnknownHostException | NoSuchAlgorithmException | TimeoutException e) {
      throw new RuntimeException(e);
    }
  }
}
