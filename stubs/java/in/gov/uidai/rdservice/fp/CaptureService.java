/*
 * Stand-in for the fingerprint RD (registered device) service: on a device a separate RD-service app,
 * driving the fingerprint scanner, answers the capture request (intent action
 * in.gov.uidai.rdservice.fp.CAPTURE, extra PID_OPTIONS) with the PID_DATA XML. No scanner exists
 * here, so this plain class answers the same request in-process: a successful single-finger capture
 * with fixed test device info and test PID data.
 */
package in.gov.uidai.rdservice.fp;

import android.content.Context;
import android.util.Base64;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CaptureService {

    public static final String ACTION_CAPTURE = "in.gov.uidai.rdservice.fp.CAPTURE";

    /** Answers a PID_OPTIONS request with PID_DATA, as the RD service returns it. */
    public static String capture(Context context, String pidOptions) {
        // pidOptions is ignored here; a real RD service captures as it asks: finger count, format,
        // timeout.
        String ts = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        String pid = "<Pid ts=\"" + ts + "\" ver=\"2.0\"><Bios><Bio type=\"FMR\" posh=\"UNKNOWN\">TEST</Bio></Bios></Pid>";
        return "<PidData>"
                + "<Resp errCode=\"0\" errInfo=\"Capture Success\" fCount=\"1\" fType=\"0\" iCount=\"0\" pCount=\"0\" nmPoints=\"30\" qScore=\"80\"/>"
                + "<DeviceInfo dpId=\"TEST.DP\" rdsId=\"TEST.RDS.001\" rdsVer=\"1.0.0\" mi=\"TESTSCANNER\" mc=\"TESTCERT\" dc=\"test-device-0001\"/>"
                + "<Skey ci=\"20301231\">" + encode("test-session-key") + "</Skey>"
                + "<Hmac>" + encode("test-hmac") + "</Hmac>"
                + "<Data type=\"X\">" + encode(pid) + "</Data>"
                + "</PidData>";
    }

    private static String encode(String s) {
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
}
