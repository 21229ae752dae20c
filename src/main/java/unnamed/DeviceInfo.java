/*
 * Collects identifiers used by the license check from the telephony service, the build product
 * name and a system property, and picks one device id from them.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

final class DeviceInfo {
    boolean emulator;
    String subscriberId;
    String product;
    String deviceId;
    String phoneNumber;

    public DeviceInfo(Activity activity) {
        Context context = activity.getApplicationContext();
        TelephonyManager telMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = telMgr.getDeviceId();
        String deviceId2 = getSystemProperty(context, "ro.serialno", "Unknown");
        this.subscriberId = telMgr.getSubscriberId();
        this.phoneNumber = telMgr.getLine1Number();
        this.product = Build.PRODUCT;
        // The emulator flag is set when the telephony id is fifteen zeros.
        this.emulator = deviceId != null && deviceId.compareTo("000000000000000") == 0;
        // The telephony id is used on emulators or devices with a phone radio, else the serial
        // property when it was read, else fifteen zeros.
        if (this.emulator || telMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_NONE) {
            this.deviceId = deviceId;
        } else if (deviceId2 != null && !deviceId2.equals("Unknown")) {
            this.deviceId = deviceId2;
        } else {
            this.deviceId = "000000000000000";
        }
    }

    private static String getSystemProperty(Context context, String key, String defValue) {
        String platformValue = defValue;
        try {
            // Looks up SystemProperties.get(String, String) by reflection; any exception leaves
            // the default as the result.
            Class<?> spClass = context.getClassLoader().loadClass("android.os.SystemProperties");
            Method getMethod = spClass.getMethod("get", new Class[]{String.class, String.class});
            platformValue = (String) getMethod.invoke(spClass, new Object[]{new String(key), new String(defValue)});
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
        }
        return platformValue;
    }
}
