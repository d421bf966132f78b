// Stand-in for the app's web API (see StubServer): the money-transfer (DMT1 with the "1" paths, DMT2 without)
// and AEPS endpoints. Senders with monthly limits, their beneficiaries, one-time codes the server issues and
// checks, seed bank data (branches, accounts, Aadhaar-linked accounts), transfers that debit the retailer's
// wallet and AEPS withdrawals that credit it. State is rebuilt whenever StubServer.reset() has run.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.*;

public class MoneyApi {
    /** Monthly limit of a sender, per service. */
    public static final BigDecimal LIMIT = new BigDecimal("25000.00");
    /** Largest part a transfer is split into. */
    public static final BigDecimal PART = new BigDecimal("5000.00");
    /** Fee of an account verification (penny drop). */
    public static final BigDecimal VERIFY_FEE = new BigDecimal("3.00");

    public static class Bene {
        public String id, name, account, ifsc, bank, status = "";
        Bene(String id, String name, String account, String ifsc, String bank) {
            this.id = id; this.name = name; this.account = account; this.ifsc = ifsc; this.bank = bank;
        }
    }

    public static class Sender {
        public String service, id, mobile, name, surname, pin, kycstatus = "0";
        public boolean verified;
        public BigDecimal consumed = BigDecimal.ZERO;
        public final List<Bene> benes = new ArrayList<>();
        public BigDecimal remaining() { return LIMIT.subtract(consumed); }
    }

    public static class Transfer {
        public String id, retailer, service, type, sender, account, receiver, bank, ifsc, status, mode, bankRef, date;
        public BigDecimal amount, charge, pre, post;
    }

    public static class AepsAccount {
        public String aadhaar, iin, bank, holder;
        public BigDecimal balance;
        AepsAccount(String aadhaar, String iin, String bank, String holder, String balance) {
            this.aadhaar = aadhaar; this.iin = iin; this.bank = bank; this.holder = holder; this.balance = new BigDecimal(balance);
        }
    }

    public static class AepsTxn {
        public String id, retailer, aadhaar, mobile, iin, bank, type, status, rrn, date;
        public BigDecimal amount, pre, post;
    }

    /** Branches: bank, IFSC. */
    static final String[][] BRANCHES = {{"State Bank of India", "SBIN0001234"}, {"State Bank of India", "SBIN0005678"},
            {"HDFC Bank", "HDFC0000123"}, {"ICICI Bank", "ICIC0000456"}, {"Punjab National Bank", "PUNB0012300"}};
    /** Bank accounts: account, IFSC, holder. */
    static final String[][] ACCOUNTS = {{"30001234567", "SBIN0001234", "RAHUL VERMA"}, {"50100012345678", "HDFC0000123", "POOJA GUPTA"},
            {"000401556677", "ICIC0000456", "SUNIL YADAV"}, {"0123000100045", "PUNB0012300", "MEENA DEVI"}};
    /** AEPS banks: name, IIN. */
    static final String[][] AEPS_BANKS = {{"State Bank of India", "607094"}, {"Punjab National Bank", "607027"}, {"HDFC Bank", "607152"}};
    /** The retailers enabled for AEPS: id, merchant id, merchant PIN. */
    static final String[][] MERCHANTS = {{"RT1001", "FNM1001", "4821"}};

    public static final Set<String> banksDown = new HashSet<>();
    public static final Map<String, Sender> senders = new LinkedHashMap<>();
    public static final List<Transfer> transfers = new ArrayList<>();
    public static final List<AepsAccount> aepsAccounts = new ArrayList<>();
    public static final List<AepsTxn> aepsTxns = new ArrayList<>();
    static final Map<String, String> codes = new HashMap<>();
    static User seenRetailer;
    static int nextId;

    public static void register() {
        routes();
    }

    /** Rebuilds the seed data when StubServer.reset() has replaced the users. */
    static void state() {
        if (seenRetailer == user("RT1001")) return;
        seenRetailer = user("RT1001");
        senders.clear(); transfers.clear(); aepsAccounts.clear(); aepsTxns.clear(); codes.clear(); banksDown.clear();
        nextId = 1000;
        banksDown.add("Punjab National Bank");
        Sender a = sender("1", "9876543210", "Amit", "Sharma", "302001");
        a.verified = true;
        bene(a, "Rahul Verma", "30001234567", "SBIN0001234").status = "1";
        bene(a, "Pooja Gupta", "50100012345678", "HDFC0000123");
        bene(a, "Meena Devi", "0123000100045", "PUNB0012300").status = "1";
        Sender b = sender("2", "9876543211", "Neha Jain", "", "");
        b.verified = true;
        bene(b, "Sunil Yadav", "000401556677", "ICIC0000456").status = "1";
        // A transfer of yesterday that failed at the bank (refunded), which can be reinitiated.
        Transfer f = record(seenRetailer, a, a.benes.get(0), "IMPS", "IMPS", new BigDecimal("1500.00"), BigDecimal.ZERO);
        f.status = "FAILED"; f.bankRef = "";
        f.date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date(System.currentTimeMillis() - 86400000L));
        seenRetailer.balance = f.pre; f.post = f.pre;
        aepsAccounts.add(new AepsAccount("123456789012", "607094", "State Bank of India", "RAMESH PRASAD", "12500.00"));
        aepsAccounts.add(new AepsAccount("987654321098", "607027", "Punjab National Bank", "SITA KUMARI", "800.00"));
    }

    /** The code last issued for a purpose: "sender1:MOBILE", "sender2:MOBILE", "bene:ID", "delete:ID". */
    public static synchronized String code(String purpose) { state(); return codes.get(purpose); }
    public static synchronized Sender sender(String service, String mobile) { state(); return senders.get(service + ":" + mobile); }

    /** Test hook: a sender as registration leaves it (unverified ones have a pending OTP). */
    public static synchronized Sender addSender(String service, String mobile, String name, boolean verified) {
        state();
        Sender s = sender(service, mobile, name, "Test", "302001");
        s.verified = verified;
        if (!verified) issue("sender" + service + ":" + mobile, mobile);
        return s;
    }

    /** Test hook: an AEPS transaction made earlier by the retailer on a seeded account (index). */
    public static synchronized AepsTxn seedAeps(String retailer, int account, String type, String amount) {
        state();
        AepsAccount acc = aepsAccounts.get(account);
        AepsTxn t = new AepsTxn();
        t.id = "AEPS" + nextId++; t.retailer = retailer; t.aadhaar = acc.aadhaar; t.mobile = "9811112222"; t.iin = acc.iin;
        t.bank = acc.bank; t.type = type; t.status = "SUCCESS"; t.rrn = StubServer.code(12); t.date = now();
        t.amount = new BigDecimal(amount); t.pre = user(retailer).balance;
        acc.balance = acc.balance.subtract(t.amount);
        user(retailer).balance = user(retailer).balance.add(t.amount);
        t.post = user(retailer).balance;
        aepsTxns.add(t);
        return t;
    }

    /** Test hook: a transfer made earlier to a sender's beneficiary (index in the list), as yyyy2 makes it. */
    public static synchronized Transfer seedTransfer(String retailer, String service, String mobile, int bene, String amount) {
        state();
        Sender s = senders.get(service + ":" + mobile);
        BigDecimal a = new BigDecimal(amount);
        s.consumed = s.consumed.add(a);
        return record(user(retailer), s, s.benes.get(bene), "IMPS", "IMPS", a, charge(a));
    }

    static Sender sender(String service, String mobile, String name, String surname, String pin) {
        Sender s = new Sender();
        s.service = service; s.mobile = mobile; s.name = name; s.surname = surname; s.pin = pin; s.id = "R" + nextId++;
        senders.put(service + ":" + mobile, s);
        return s;
    }

    static Bene bene(Sender s, String name, String account, String ifsc) {
        Bene b = new Bene("B" + nextId++, name, account, ifsc, bankOf(ifsc));
        s.benes.add(b);
        return b;
    }

    static String bankOf(String ifsc) {
        for (String[] b : BRANCHES) if (b[1].equalsIgnoreCase(ifsc)) return b[0];
        return null;
    }

    static String[] account(String no) {
        for (String[] a : ACCOUNTS) if (a[0].equals(no)) return a;
        return null;
    }

    static Sender byId(String service, String id) {
        for (Sender s : senders.values()) if (s.service.equals(service) && s.id.equals(id)) return s;
        return null;
    }

    static Bene bene(Sender s, String id) {
        if (s != null) for (Bene b : s.benes) if (b.id.equals(id)) return b;
        return null;
    }

    static String issue(String purpose, String to) {
        String c = StubServer.code(6);
        codes.put(purpose, c);
        sms(to, "Your OTP is " + c);
        return c;
    }

    static boolean check(String purpose, String given) {
        String c = codes.get(purpose);
        if (c == null || !c.equals(given)) return false;
        codes.remove(purpose);
        return true;
    }

    static JSONObject fail(String message) throws Exception { return json("RESULT", "1", "ADDINFO", message); }
    static JSONObject ok(String statuscode, String status, Object data) throws Exception {
        JSONObject a = json("statuscode", statuscode, "status", status);
        if (data != null) a.put("data", data);
        return json("RESULT", "0", "ADDINFO", a);
    }

    static String money(BigDecimal b) { return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()); }

    static JSONObject remitter(Sender s) throws Exception {
        JSONArray list = new JSONArray();
        for (Bene b : s.benes)
            list.put(json("id", b.id, "name", b.name, "account", b.account, "ifsc", b.ifsc, "bank", b.bank, "status", b.status));
        return json("remitter", json("id", s.id, "name", (s.name + " " + s.surname).trim(), "mobile", s.mobile,
                "consumedlimit", money(s.consumed), "remaininglimit", money(s.remaining()), "kycstatus", s.kycstatus,
                "is_verified", s.verified ? "1" : "0"), "beneficiary", list);
    }

    interface ServiceHandler { Object handle(Req r, String service) throws Exception; }

    /** The same handler on the DMT1 ("...1") and DMT2 paths. */
    static void both(String path, ServiceHandler h) {
        route(path + "1", false, r -> { state(); return h.handle(r, "1"); });
        route(path, false, r -> { state(); return h.handle(r, "2"); });
    }

    static void routes() {
        route("api/data/DMTStatusCheck", false, r -> "Y".equals(r.user.moneySts) && r.user.role.equals("Retailer")
                ? json("Response", "Success", "Message", "Money transfer is active")
                : json("Response", "Failed", "Message", "Money transfer is not activated for your id"));

        // Sender lookup: limits and beneficiaries of a verified sender; RNF when there is none; an unverified DMT1
        // sender comes as RESULT 2 (the app asks for the OTP), an unverified DMT2 sender as TTP.
        both("api/Money/GetBeneficiaryList", (r, sv) -> {
            String mobile = r.p("sender_number");
            if (!mobile.matches("[6-9][0-9]{9}")) return ok("ERR", "Invalid sender mobile number", null);
            Sender s = senders.get(sv + ":" + mobile);
            if (s == null) return ok("RNF", "Remitter not found", new JSONObject());
            if (!s.verified && sv.equals("1"))
                return json("RESULT", "2", "ADDINFO", json("statuscode", "TXN", "status", "OTP verification pending",
                        "data", json("remitter", json("id", s.id, "is_verified", "0"))));
            if (!s.verified) return ok("TTP", "OTP verification pending", json("remitter", json("id", s.id)));
            JSONObject reply = ok("TXN", "Transaction Successful", remitter(s));
            // The transfer screen's refresh reads the same limits as CardDetail (Balance is the consumed limit).
            reply.getJSONObject("ADDINFO").put("CardDetail", json("Balance", money(s.consumed), "RemitLimitAvailable", money(s.remaining())));
            return reply;
        });
        // Sender registration: creates an unverified sender and sends it an OTP.
        both("api/Money/RegisterMobileForIMPS", (r, sv) -> {
            String mobile = r.p("Mobile"), name = r.p("Name");
            if (!mobile.matches("[6-9][0-9]{9}")) return fail("Invalid sender mobile number");
            if (name.isEmpty()) return fail("Please enter the sender name");
            if (sv.equals("1") && (r.p("surname").isEmpty() || !r.p("pincode").matches("[1-9][0-9]{5}")))
                return fail("Please enter the last name and a 6 digit area pin");
            Sender s = senders.get(sv + ":" + mobile);
            if (s != null && s.verified) return fail("Remitter already registered");
            if (s == null) s = sender(sv, mobile, name, r.p("surname"), r.p("pincode"));
            issue("sender" + sv + ":" + mobile, mobile);
            return ok("TXN", "OTP has been sent to " + mobile, json("remitter", json("id", s.id)));
        });
        // DMT1 sender verification.
        route("api/Money/ValidateBeneficiaryList1", false, r -> {
            state();
            Sender s = senders.get("1:" + r.p("sender_number"));
            if (s == null || !s.id.equals(r.p("remitterId"))) return fail("Remitter not found");
            if (!check("sender1:" + s.mobile, r.p("otp"))) return fail("Invalid OTP");
            s.verified = true;
            return json("RESULT", "0", "ADDINFO", json("status", "Remitter verified", "is_verified", "1"));
        });
        // OTP submit: delete (Action=delete), a beneficiary (beneficiaryid given) or the DMT2 sender.
        both("api/Money/VerifiyOTP_ToAddNewMobile", (r, sv) -> {
            Sender s = byId(sv, r.p("remitterid"));
            if (s == null) return fail("Remitter not found");
            String beneId = r.p("beneficiaryid");
            if (r.p("Action").equalsIgnoreCase("delete")) {
                Bene b = bene(s, beneId);
                if (b == null) return fail("Beneficiary not found");
                if (!check("delete:" + b.id, r.p("OTP")))
                    return json("RESULT", "0", "ADDINFO", json("Response", "FAILED", "Message", "Invalid OTP"));
                s.benes.remove(b);
                return json("RESULT", "0", "ADDINFO", json("Response", "SUCCESS", "Message", "Beneficiary deleted"));
            }
            if (!beneId.isEmpty()) {
                Bene b = bene(s, beneId);
                if (b == null) return fail("Beneficiary not found");
                if (!check("bene:" + b.id, r.p("OTP"))) return ok("ERR", "Invalid OTP", null);
                b.status = "1";
                return ok("TXN", "Beneficiary verified successfully", null);
            }
            if (!check("sender" + sv + ":" + s.mobile, r.p("OTP"))) return ok("ERR", "Invalid OTP", null);
            s.verified = true;
            return ok("TXN", "Remitter verified successfully", null);
        });
        // IFSC lookup: the account's own branch when the bank data knows it, else every branch.
        both("api/Money/MasterIfsc", (r, sv) -> {
            String no = r.p("AccountNo");
            if (no.isEmpty()) return json("statuscode", "ERR", "status", "Please enter account number", "data", new JSONArray());
            String[] a = account(no);
            JSONArray data = new JSONArray();
            if (a != null) {
                data.put(json("bank_name", bankOf(a[1]), "branch_ifsc", a[1]));
                return json("statuscode", "TXN", "status", "Account found", "data", data);
            }
            for (String[] b : BRANCHES) data.put(json("bankname", b[0], "ifsccode", b[1]));
            return json("statuscode", "nonapi", "status", "Select the branch", "data", data);
        });
        // Add a beneficiary: unverified, with an OTP sent to the sender.
        both("api/Money/AddNewRecipient", (r, sv) -> {
            Sender s = byId(sv, r.p("remitterid"));
            if (s == null || !s.verified || !s.mobile.equals(r.p("SenderNo"))) return fail("Remitter not found");
            String name = r.p("Name"), no = r.p("AccountNo"), ifsc = r.p("IFSC").toUpperCase(Locale.ROOT);
            if (!no.matches("[0-9]{9,18}")) return fail("Please enter a valid account number");
            if (bankOf(ifsc) == null) return fail("Invalid IFSC code");
            if (name.isEmpty()) return fail("Please enter the beneficiary name");
            for (Bene b : s.benes)
                if (b.account.equals(no) && b.ifsc.equalsIgnoreCase(ifsc)) return ok("RXN", "Beneficiary already added", null);
            Bene b = bene(s, name, no, ifsc);
            issue("bene:" + b.id, s.mobile);
            return ok("TXN", "Beneficiary added, OTP sent", json("beneficiary", json("id", b.id), "remitter", json("id", s.id)));
        });
        both("api/Money/BeneficiaryRegistrationResendOTP", (r, sv) -> {
            Sender s = byId(sv, r.p("remitterid"));
            Bene b = bene(s, r.p("beneficiaryid"));
            if (b == null) return fail("Beneficiary not found");
            issue("bene:" + b.id, s.mobile);
            return json("RESULT", "0", "ADDINFO", "OTP has been sent to " + s.mobile);
        });
        // Delete: DMT1 sends an OTP (confirmed through VerifiyOTP_ToAddNewMobile1), DMT2 deletes at once.
        both("api/Money/DeleteReceipent", (r, sv) -> {
            Sender s = byId(sv, r.p("remitterid"));
            Bene b = bene(s, r.p("beneficiaryid"));
            if (b == null || !s.mobile.equals(r.p("mobile"))) return fail("Beneficiary not found");
            if (sv.equals("1")) {
                issue("delete:" + b.id, s.mobile);
                return ok("TXN", "OTP has been sent to " + s.mobile, json("otp", "1"));
            }
            s.benes.remove(b);
            return ok("TXN", "Beneficiary deleted successfully", null);
        });
        // Account verification: the holder's name from the bank data, for a fee; the beneficiary becomes verified.
        both("api/Money/mmmn2", (r, sv) -> {
            Sender s = senders.get(sv + ":" + r.p("mb"));
            Bene b = bene(s, r.p("cd"));
            if (b == null || !b.account.equals(r.p("bno"))) return fail("Beneficiary not found");
            String[] a = account(b.account);
            if (a == null || !a[1].equalsIgnoreCase(b.ifsc)) return fail("Account number does not exist in bank records");
            User u = r.user;
            if (u.balance.compareTo(VERIFY_FEE) < 0) return fail("Insufficient balance");
            Transfer t = record(u, s, b, "IMPS_VERIFY", "IMPS", VERIFY_FEE, BigDecimal.ZERO);
            t.receiver = a[2];
            b.status = "1";
            return ok("TXN", "Account verified", json("verification_status", "Account verified successfully",
                    "benename", a[2], "bankrefid", t.bankRef));
        });
        // Bank-down status of the beneficiary's bank.
        both("api/Money/GetBankDown", (r, sv) -> {
            String bank = bankOf(r.p("IFSC"));
            if (bank == null) return fail("Invalid IFSC code");
            if (banksDown.contains(bank)) return fail(bank + " is down at the moment. Please try later.");
            return json("RESULT", "0", "ADDINFO", bank + " is up");
        });
        // Send money: PIN, verified beneficiary, the sender's remaining limit and the wallet; split in parts of 5000.
        both("api/Money/yyyy2", (r, sv) -> {
            User u = r.user;
            Sender s = senders.get(sv + ":" + r.p("snn"));
            Bene b = bene(s, r.p("eee"));
            BigDecimal amount;
            try { amount = new BigDecimal(r.p("ttt")).setScale(2, BigDecimal.ROUND_HALF_UP); } catch (Exception e) { amount = null; }
            String mode = r.p("peee").toUpperCase(Locale.ROOT);
            if (!u.id.equals(r.p("umm"))) return fail("Invalid user");
            if (!u.pin.equals(r.p("nnn"))) return fail("Invalid PIN");
            if (s == null || !s.verified) return fail("Remitter not found");
            if (b == null || !b.account.equals(r.p("nttt"))) return fail("Beneficiary not found");
            if (b.status.isEmpty()) return fail("Please verify the beneficiary first");
            if (amount == null || amount.compareTo(BigDecimal.TEN) < 0) return fail("Minimum amount is 10");
            if (!mode.equals("IMPS") && !mode.equals("NEFT")) return fail("Invalid transfer mode");
            if (amount.compareTo(s.remaining()) > 0) return fail("Amount exceeds the remaining limit of " + money(s.remaining()));
            if (banksDown.contains(b.bank)) return fail(b.bank + " is down at the moment. Please try later.");
            List<BigDecimal> parts = new ArrayList<>();
            BigDecimal total = BigDecimal.ZERO;
            for (BigDecimal left = amount; left.signum() > 0; left = left.subtract(left.min(PART))) {
                parts.add(left.min(PART));
                total = total.add(left.min(PART)).add(charge(left.min(PART)));
            }
            if (u.balance.compareTo(total) < 0) return fail("Insufficient balance");
            JSONArray data = new JSONArray();
            for (BigDecimal part : parts) {
                Transfer t = record(u, s, b, mode, mode, part, charge(part));
                s.consumed = s.consumed.add(part);
                data.put(json("Amount", money(part), "Status", t.status, "bankrefid", t.bankRef));
            }
            return json("RESULT", "0", "Accountno", b.account, "Ifsccode", b.ifsc, "BankName", b.bank,
                    "TotalAmount", money(total), "Time", now().replace('T', ' '), "data", data);
        });
        // Reinitiation of a failed transfer (form body): the same amount to the same beneficiary, as a new transfer.
        route("api/Money/ReInitiateTransfer", false, r -> {
            state();
            User u = r.user;
            Transfer old = null;
            for (Transfer t : transfers) if (t.id.equals(r.p("rd")) && t.retailer.equals(u.id)) old = t;
            Sender s = old == null ? null : senders.get(old.service + ":" + old.sender);
            Bene b = bene(s, r.p("be"));
            String err = old == null || !u.id.equals(r.p("ud")) ? "Transaction not found"
                    : !old.status.equals("FAILED") ? "Only a failed transaction can be reinitiated"
                    : !u.pin.equals(r.p("key")) ? "Invalid PIN"
                    : b == null || !b.account.equals(old.account) ? "Beneficiary not found"
                    : old.amount.compareTo(s.remaining()) > 0 ? "Amount exceeds the remaining limit of " + money(s.remaining())
                    : banksDown.contains(b.bank) ? b.bank + " is down at the moment. Please try later."
                    : u.balance.compareTo(old.amount.add(charge(old.amount))) < 0 ? "Insufficient balance" : null;
            if (err != null) return json("RESULT", "1", "ADDINFO", json("Remarks", err));
            Transfer t = record(u, s, b, old.type, old.mode, old.amount, charge(old.amount));
            s.consumed = s.consumed.add(old.amount);
            old.status = "REINITIATED";
            return json("RESULT", "0", "ADDINFO", json("Remarks", "Transaction " + old.id + " reinitiated as " + t.id
                    + ", bank reference " + t.bankRef));
        });
        // Sender KYC (UploadMoneyKycTask posts SenderNo, code and image to the outlet KYC upload path; an upload
        // without SenderNo stays the outlet's): the sender's documents are received, its kycstatus becomes "1".
        Route outlet = routes.get("api/outlet/upload_kyc_doc");
        route("api/Outlet/Upload_KYC_Doc", false, r -> {
            if (r.p("SenderNo").isEmpty()) return outlet.h.handle(r);
            state();
            List<Sender> found = new ArrayList<>();
            for (Sender s : senders.values()) if (s.mobile.equals(r.p("SenderNo")) && s.verified) found.add(s);
            if (found.isEmpty()) return fail("Remitter not found");
            if (r.p("code").isEmpty()) return fail("Please enter the document code");
            if (r.p("image").isEmpty() || r.p("image").equals("null")) return fail("Please select a document");
            for (Sender s : found) s.kycstatus = "1";
            return json("RESULT", "0", "ADDINFO", "KYC document received for " + r.p("SenderNo"));
        });
        // Transfer report (also the last five): the retailer's transfers of the service in [from, to], newest first.
        both("api/Money/GetBeneIMPSReport", (r, sv) -> {
            User u = users.get(r.p("Id"));
            if (u == null || !sees(r.user, u)) return new JSONArray();
            String from = r.p("txt_frm_date"), to = r.p("txt_to_date"), status = r.p("status");
            int top = r.p("top").matches("[0-9]+") ? Integer.parseInt(r.p("top")) : 100;
            JSONArray a = new JSONArray();
            for (int i = transfers.size() - 1; i >= 0 && a.length() < top; i--) {
                Transfer t = transfers.get(i);
                String day = t.date.substring(0, 10);
                if (!t.retailer.equals(u.id) || !t.service.equals(sv) || day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
                if (!status.isEmpty() && !status.equalsIgnoreCase("ALL") && !status.equalsIgnoreCase(t.status)) continue;
                BigDecimal gst = t.charge.multiply(new BigDecimal("0.18")).divide(new BigDecimal("1.18"), 2, BigDecimal.ROUND_HALF_UP);
                a.put(json("TransactionId", t.id, "CommonTranid", t.id, "BankRefId", t.bankRef, "RetailerName", u.name,
                        "Frmname", u.firm, "Email", u.email, "Mobile", u.mobile, "Sender", t.sender, "AccountNo", t.account,
                        "Receiver", t.receiver, "BankName", t.bank, "IFSC", t.ifsc, "Amount", money(t.amount),
                        "Status", t.status, "Income", "0.00", "TransactionDeviceType", "APP", "TransactionType", t.type,
                        "charge", money(t.charge), "Total", money(t.amount.add(t.charge)), "SharingPre", "0",
                        "SharingRupees", "0.00", "GST", money(gst), "TDS", "0.00", "CustomerFeeNetAmount", money(t.charge.subtract(gst)),
                        "CustomerFeeGST", money(gst), "REM_Remain_Pre", money(t.pre), "REM_Remain_Post", money(t.post),
                        "responsediff", "1", "M_Date", t.date));
            }
            return a;
        });

        // AEPS.
        route("api/data/AepsStatusCheck", false, r -> merchant(r.user) != null
                ? json("Response", "Success", "Message", "AEPS is active")
                : json("Response", "Failed", "Message", "AEPS service is not activated for your id"));
        route("api/Aeps/banklist", false, r -> {
            JSONArray a = new JSONArray();
            for (String[] b : AEPS_BANKS) a.put(json("BankName", b[0], "IIN", b[1]));
            return json("RESULT", "0", "ADDINFO", a);
        });
        route("api/Aeps/getPin", false, r -> {
            String[] m = merchant(r.user);
            return m == null ? fail("You are not registered for AEPS") : json("RESULT", "0", "ADDINFO", json("MID", m[1], "PIN", m[2]));
        });
        route("api/app/AEPS/balanceEnquiry", false, r -> { state(); return aeps(r, false); });
        route("api/app/Aeps/cashWithdrawal", false, r -> { state(); return aeps(r, true); });
        route("api/data/Retailer_Aeps_Report", false, r -> {
            state();
            User u = users.get(r.p("retailerid"));
            if (u == null || !sees(r.user, u)) return new JSONArray();
            String from = r.p("txt_frm_date"), to = r.p("txt_to_date"), status = r.p("ddl_status");
            JSONArray a = new JSONArray();
            for (int i = aepsTxns.size() - 1; i >= 0; i--) {
                AepsTxn t = aepsTxns.get(i);
                String day = t.date.substring(0, 10);
                if (!t.retailer.equals(u.id) || day.compareTo(from) < 0 || day.compareTo(to) > 0) continue;
                if (!status.isEmpty() && !status.equalsIgnoreCase("ALL") && !status.equalsIgnoreCase(t.status)) continue;
                a.put(json("MerchantTxnId", t.id, "AccountHolderAadhar", "XXXXXXXX" + t.aadhaar.substring(8),
                        "RetailerName", u.name, "Email", u.email, "Frmname", u.firm, "Mobile", t.mobile, "BankId", t.iin,
                        "Amount", money(t.amount), "Reqesttime", t.date, "Status", t.status, "BankName", t.bank,
                        "TransactionType", t.type, "Rem_Income", "0.00", "Rem_GST", "0.00", "REM_Remain_Pre", money(t.pre),
                        "CR", money(t.amount), "REM_Remain_Post", money(t.post), "Total", money(t.amount),
                        "OpenBalDealer", "0.00", "Dealer_Income", "0.00", "CloseBalDealer", "0.00", "OpenBalMaster", "0.00",
                        "MD_Income", "0.00", "CloseBalMaster", "0.00", "MdGst", "0.00", "DlmGst", "0.00"));
            }
            return a;
        });
    }

    /** 1% with a minimum of 10. */
    static BigDecimal charge(BigDecimal amount) {
        return amount.divide(new BigDecimal("100"), 2, BigDecimal.ROUND_HALF_UP).max(BigDecimal.TEN);
    }

    static Transfer record(User u, Sender s, Bene b, String type, String mode, BigDecimal amount, BigDecimal charge) {
        Transfer t = new Transfer();
        t.id = "IMPS" + nextId++; t.retailer = u.id; t.service = s.service; t.type = type; t.mode = mode;
        t.sender = s.mobile; t.account = b.account; t.receiver = b.name; t.bank = b.bank; t.ifsc = b.ifsc;
        t.amount = amount; t.charge = charge; t.status = "SUCCESS"; t.bankRef = "8" + StubServer.code(11); t.date = now();
        t.pre = u.balance;
        u.balance = u.balance.subtract(amount).subtract(charge);
        t.post = u.balance;
        transfers.add(t);
        return t;
    }

    static String[] merchant(User u) {
        for (String[] m : MERCHANTS) if (m[0].equals(u.id)) return m;
        return null;
    }

    static String md5(String s) throws Exception {
        StringBuilder b = new StringBuilder();
        for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"))) b.append(String.format("%02X", x));
        return b.toString();
    }

    /** Balance enquiry or cash withdrawal against an Aadhaar-linked account; a withdrawal credits the wallet. */
    static Object aeps(Req r, boolean withdraw) throws Exception {
        String[] m = merchant(r.user);
        if (m == null || !m[1].equals(r.p("merchantUserName")) || !md5(m[2]).equals(r.p("merchantPin")))
            return fail("Invalid merchant credentials");
        JSONObject card = new JSONObject(r.p("cardnumberORUID").isEmpty() ? "{}" : r.p("cardnumberORUID"));
        JSONObject capture = new JSONObject(r.p("captureResponse").isEmpty() ? "{}" : r.p("captureResponse"));
        String aadhaar = card.optString("adhaarNumber"), iin = card.optString("nationalBankIdentificationNumber");
        if (!"0".equals(capture.optString("errCode")) || capture.optString("Data").isEmpty()) return fail("Biometric data not received");
        if (!aadhaar.matches("[0-9]{12}")) return fail("Invalid Aadhaar number");
        AepsAccount acc = null;
        for (AepsAccount a : aepsAccounts) if (a.aadhaar.equals(aadhaar) && a.iin.equals(iin)) acc = a;
        if (acc == null) return fail("Aadhaar number is not linked to an account in the selected bank");
        BigDecimal amount = BigDecimal.ZERO;
        if (withdraw) {
            try { amount = new BigDecimal(r.p("transactionAmount")).setScale(2, BigDecimal.ROUND_HALF_UP); } catch (Exception e) { amount = BigDecimal.ZERO; }
            if (amount.compareTo(new BigDecimal("100")) < 0 || amount.compareTo(new BigDecimal("10000")) > 0)
                return fail("Amount must be between 100 and 10000");
            if (amount.compareTo(acc.balance) > 0) return fail("Insufficient funds in the customer's account");
        }
        AepsTxn t = new AepsTxn();
        t.id = r.p("merchantTransactionId").isEmpty() ? "AEPS" + nextId++ : r.p("merchantTransactionId");
        t.retailer = r.user.id; t.aadhaar = aadhaar; t.mobile = r.p("mobileNumber"); t.iin = iin; t.bank = acc.bank;
        t.type = withdraw ? "CW" : "BE"; t.status = "SUCCESS"; t.rrn = StubServer.code(12); t.date = now(); t.amount = amount;
        t.pre = r.user.balance;
        acc.balance = acc.balance.subtract(amount);
        r.user.balance = r.user.balance.add(amount);
        t.post = r.user.balance;
        aepsTxns.add(t);
        JSONObject info = json("TransactionStatus", "SUCCESS", "BankRrn", t.rrn, "RequestTransactionTime", t.date.replace('T', ' '),
                "BalanceAmount", money(acc.balance));
        if (withdraw) info.put("TransactionAmount", money(amount));
        return json("RESULT", "0", "ADDINFO", info);
    }
}
