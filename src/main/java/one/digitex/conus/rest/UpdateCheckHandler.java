/*
 * Fetches the JSON document at the configured update-check URL and returns it as a HashMap
 * deserialized by Genson. Any IOException from building the URL, opening the connection or reading
 * the whole body is rethrown as RuntimeException.
 */
package one.digitex.conus.rest;

import com.owlike.genson.Genson;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;

import one.digitex.conus.AppConfig;

/**
 * Считывает файл с описанием последней выпущенной версии с сайта и возвращает его контент
 *
 */
public class UpdateCheckHandler extends BaseRestHandler {
  @Override
  public Object getPayload() {
    URL updateURL;
    URLConnection connection = null;
    try {
      updateURL = new URL(AppConfig.current().updateCheckUrl());
      connection = updateURL.openConnection();
    } catch (IOException e) {
      throw new RuntimeException(e);
    }

    try (InputStream is = connection.getInputStream()) {
      return new Genson().deserialize(is.readAllBytes(), HashMap.class);
    } catch (IOException e) {
      throw new RuntimeException(e);
    }
  }
}
