// Stand-in for the app's web API (see StubServer): one account as the server holds it.
package stubserver;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class User {
    /** Role as the app spells it: "master", "Dealer" or "Retailer". */
    public String id, role, parentId, password, pin;
    public String name, firm, mobile, email, address, pinCode, stateId, distId, pan, aadhar, gst, joinDate;
    /** "Y" active, "N" blocked. */
    public String status = "Y", moneySts = "Y";
    public BigDecimal balance = BigDecimal.ZERO;
    public boolean twoFactor;
    public int failedLogins;
    /** Device registration from api/data/authenticate. */
    public String imei, deviceToken, model, latitude, longitude;
    public boolean outletRegistered;
    public String outletStore;
    /** KYC documents by document id ("1" PAN, "14" Aadhaar): "SCREENING" or "APPROVED". */
    public final Map<String, String> kyc = new LinkedHashMap<>();
    public final Map<String, String> kycFiles = new LinkedHashMap<>();

    User(String id, String role, String parentId, String password, String pin, String name, String firm,
         String mobile, String email, String address, String pinCode, String stateId, String distId,
         String balance, String joinDate) {
        this.id = id; this.role = role; this.parentId = parentId; this.password = password; this.pin = pin;
        this.name = name; this.firm = firm; this.mobile = mobile; this.email = email; this.address = address;
        this.pinCode = pinCode; this.stateId = stateId; this.distId = distId;
        this.balance = new BigDecimal(balance); this.joinDate = joinDate;
    }

    public String balanceText() {
        return balance.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }
}
