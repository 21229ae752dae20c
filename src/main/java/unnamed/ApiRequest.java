/*
 * Builds one HTTP request to the game server. The constructor fixes the URL from a base and a
 * path, addParam calls collect name/value pairs, and post or get sends them. Responses come back
 * as raw bytes or as parsed JSON, and a 400 reply is turned into an IOException carrying the
 * server's error message and code. Checked exceptions are rethrown without being declared through
 * sneakyThrow, so callers can receive IOException with no throws clause. The status of the latest
 * call is kept in a field that parseJson reads, so execute must run before parsing.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiRequest {

  /**
   * When set, post sends a multipart body with the collected params added as text parts; when
   * null, post sends a URL-encoded form.
   */
  MultipartHttpEntity multipartEntity;
  private List<NameValuePair> params = new ArrayList<>();
  private final HttpClient client;
  private String url;
  /**
   * Status of the latest response, written by execute and read by parseJson to detect the 400
   * case.
   */
  private int statusCode;

  public ApiRequest(String path) {
      client = new ApiHttpClient();
    // A leading slash is added when missing, so "login" and "/login" give the same URL.
    if (!path.startsWith("/")) {
      path = "/" + path;
    }
      // The server is set by the system property backgammon.server, e.g. http://127.0.0.1:8080.
      url = System.getProperty("backgammon.server", "https://game-server.example") + path;
  }

  private JSONObject parseJson(byte[] response) {
    try {
      JSONObject jsonResponse = new JSONObject(new String(response));
      // A 400 reply still carries a JSON body, and its fields become the exception text in the
      // form "message (code)".
      if (statusCode == 400) {
          throw sneakyThrow(new IOException(jsonResponse.optString("error_message") + " (" + jsonResponse.optString("error_code") + ")"));
      }
      return jsonResponse;
    } catch (JSONException e) {
      // A body that is not JSON is reported as a corrupt response, including the body of a 400
      // reply.
      throw sneakyThrow(new IOException("Response corrupt", e));
    }
  }

  private byte[] execute(HttpUriRequest request) {
    request.addHeader("User-Agent", "BackgammonGold/2.3.0 (Android)");
    try {
      HttpResponse response = client.execute(request);
      StatusLine statusLine = response.getStatusLine();
      statusCode = statusLine.getStatusCode();
      // Only 2xx replies and 400 pass. 400 is let through so parseJson can read the server's error
      // body; a 404, for example, throws here with its reason phrase.
      if (statusCode < 200 || (statusCode >= 300 && statusCode != 400)) {
        throw new IOException(statusLine.getReasonPhrase() + " (" + statusCode + ")");
      }
      HttpEntity entity = response.getEntity();
      return AppUtil.readFully(entity.getContent());
    } catch (IOException e) {
      // Network failures and the status error above leave undeclared, still as IOException.
      throw sneakyThrow(e);
    }
  }

  public final ApiRequest addParam(String name, int value) {
    return addParam(name, Integer.toString(value));
  }

  public final ApiRequest addParam(String name, String value) {
    // A null value is sent as an empty string rather than being dropped.
    params.add(new BasicNameValuePair(name, value==null?"": value));

    return this;
  }

  public final ApiRequest addParam(String name, boolean value) {
    // Booleans go over the wire as 1 or 0.
    return addParam(name, value ? 1 : 0);
  }

  public JSONObject post() {
    HttpPost request = new HttpPost(url);

    try {
      if (multipartEntity == null) {
        request.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
      } else {
        // Each collected param becomes a text part of the multipart body.
        for (NameValuePair pair : params) {
          multipartEntity.addPart(pair.getName(), new StringBody(pair.getValue()));
        }
        request.setEntity(multipartEntity);
      }
    } catch (UnsupportedEncodingException e) {
      throw sneakyThrow(e);
    }
    return parseJson(execute(request));
  }

  public final byte[] get() {
      // Params are appended to the URL as a query string, encoded as UTF-8 like post's.
      return execute(new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8")));
  }

  /**
   * Same as get, but the body is parsed, so a 400 reply raises its server error.
   */
  public final JSONObject getJson() {
    return parseJson(get());
  }

  // Rethrows a checked exception without declaring it
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Never returns normally. The RuntimeException return type exists only so callers can write
    // "throw sneakyThrow(e)" and satisfy the compiler's return and flow checks.
    throw (T) thrown;
  }

}
