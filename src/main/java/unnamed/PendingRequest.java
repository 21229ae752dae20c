package unnamed;

import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PendingRequest {
  private static final DateFormat timeFormat = new SimpleDateFormat("H:mm:ss");

  /** Id of the request, always positive. */
  public final int id;

  /** Requesting/requestee user, never null. */
  public final UserProfile user;

  /** Time since the request was created, in milliseconds. */
  public final long timestamp;

  final CurrentUser session;

  /**
   * ownKey must name the current user and otherKey the other party. Any mismatch or bad
   * field becomes an IOException.
   */
  PendingRequest(CurrentUser currentUser, String ownKey, String otherKey, JSONObject json) throws IOException {
    try {
      session = currentUser;
      int userId = json.getJSONObject(ownKey).getInt("userId");
      if (userId != currentUser.userId) {
        throw new IOException(ownKey + "=" + userId + "!=" + currentUser.userId);
      }
      // The id key comes from an overridable method called during construction, so overrides must
      // not use subclass fields.
      this.id = json.getInt(getIdKey());
      if (this.id <= 0) {
        throw new IOException(getIdKey() + "=" + this.id);
      }
      this.user = new UserProfile(json.getJSONObject(otherKey));
      String time = json.getString("timeSinceCreation");
      // Subtracting the parse of midnight cancels the format's time zone offset, leaving a pure
      // duration.
      long millis = -timeFormat.parse("0:00:00").getTime();
      int dayIndex = time.indexOf(" day");
      // Leading days are split off: "1 day 0:00:10" gives 86,400,000 plus 10,000 = 86,410,000 ms.
      if (dayIndex >= 0) {
        millis += Long.parseLong(time.substring(0, dayIndex)) * 24*60*60*1000;
        time = time.substring(time.indexOf(" ", dayIndex + 1) + 1);
      }
      timestamp = millis + timeFormat.parse(time).getTime();
      if (timestamp < 0) {
        throw new IOException("timeSinceCreation=" + timestamp);
      }
    } catch (JSONException e) {
      throw new IOException(e);
    } catch (ParseException e) {
      throw new IOException(e);
    }
  }

  String getIdKey() {
    return "requestId";
  }

  @Override
  public String toString() {
    return user.toString();
  }
}
