// Stand-in for the app's web API (see StubServer): the dealer (distributor) endpoints: its retailers and their
// status, creating a retailer, fund transfer to a retailer and its report, fund receipts from the master and the
// admin, the credit report, the recharge report of its retailers, operator status, complaints and the
// money-transfer report of its retailers. The money itself is where the other areas keep it: a transfer to a
// retailer is a receipt of AccountsApi (so the retailer's reports show it), the master's transfers are
// MasterApi's moves, recharges are RechargeApi's and money transfers MoneyApi's. The dealer's own state here
// (operators it switched off, complaints, its balance after each transfer) is seeded again after StubServer.reset().
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.util.*;

public class DealerApi {
    /** Operators a dealer's retailers may recharge: code, name, the dealer's commission %. */
    static final String[][] OPERATORS = {{"A", "Airtel", "0.50"}, {"B", "Bsnl", "0.80"}, {"I", "Idea", "0.60"},
            {"V", "Vodafone", "0.60"}, {"JIO", "JIO", "0.40"}, {"T", "Docomo", "0.70"}, {"DD", "Dish TV", "0.90"},
            {"TD", "Tata Sky", "0.85"}};

    /** A complaint a retailer raised on one of its recharges (RechargeApi's request id). */
    public static class Complaint { public String requestId, status, time; }

    /** Operator codes each dealer has switched off for its retailers. */
    public static final Map<String, Set<String>> blocked = new HashMap<>();
    public static final List<Complaint> complaints = new ArrayList<>();
    /** The dealer's balance after each of its transfers to a retailer, by the receipt's txnId. */
    static final Map<String, BigDecimal> dealerPost = new HashMap<>();
    static User seededFor;

    // ---------------------------------------------------------------- state

    /** Seeds again when StubServer.reset() has put new users in place (after the areas this one reads). */
    static void seed() {
        MasterApi.seedIfNeeded();
        AccountsApi.ensureSeeded();
        RechargeApi.sync();
        MoneyApi.state();
        User d = StubServer.user("DL1001");
        if (d == seededFor) return;
        seededFor = d;
        blocked.clear(); complaints.clear(); dealerPost.clear();
        // Complaints on RT1001's recharges: an old one resolved, a new one raised today.
        List<RechargeApi.Recharge> own = new ArrayList<>();
        for (RechargeApi.Recharge c : RechargeApi.recharges) if (c.user.equals("RT1001")) own.add(c);
        if (own.size() >= 2) {
            complaint(own.get(0).requestId, "Resolved", AccountsApi.at(-5, 12));
            complaint(own.get(own.size() - 1).requestId, "Pending", AccountsApi.at(0, 0));
        }
        // The dealer's balance after each seeded transfer, worked back from its balance now.
        for (User u : StubServer.usersOfRole("Dealer")) {
            BigDecimal bal = u.balance;
            for (int i = AccountsApi.receipts.size() - 1; i >= 0; i--) {
                AccountsApi.Receipt c = AccountsApi.receipts.get(i);
                if (!fromDealer(c, u)) continue;
                dealerPost.put(c.txnId, bal);
                bal = bal.add(c.amount);
            }
        }
    }

    static void complaint(String requestId, String status, String time) {
        Complaint c = new Complaint();
        c.requestId = requestId; c.status = status; c.time = time;
        complaints.add(c);
    }

    static boolean fromDealer(AccountsApi.Receipt c, User dealer) {
        return c.senderId.equals(dealer.id) && (c.balType.equals("Cash") || c.balType.equals("Credit"));
    }

    /** The dealer the request is for: the one the id parameter names (the caller when absent), if the caller sees it. */
    static User dealer(StubServer.Req r, String... idNames) {
        seed();
        String id = r.p(idNames);
        User d = id.isEmpty() ? r.user : StubServer.user(id);
        return d != null && d.role.equals("Dealer") && StubServer.sees(r.user, d) ? d : null;
    }

    /** The dealer's commission on a recharge of one of its retailers, at its rate for the operator (none for the others). */
    static BigDecimal commission(RechargeApi.Recharge x) {
        for (String[] o : OPERATORS)
            if (o[0].equals(x.code)) return x.amount.multiply(new BigDecimal(o[2])).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
        return BigDecimal.ZERO;
    }

    static JSONObject failed(String message) throws Exception { return StubServer.json("Response", "Failed", "Message", message); }

    static String money(BigDecimal b) { return AccountsApi.money(b); }

    static boolean all(String s) { return s.isEmpty() || s.equalsIgnoreCase("ALL") || s.equalsIgnoreCase("null"); }

    // ---------------------------------------------------------------- the endpoints

    public static void register() {
        // The dealer's retailers with balance and status.
        StubServer.route("api/data/retailer_list", false, r -> {
            User d = dealer(r, "dlmid");
            JSONArray a = new JSONArray();
            if (d != null)
                for (User u : StubServer.usersOfRole("Retailer"))
                    if (u.parentId.equals(d.id))
                        a.put(StubServer.json("UserID", u.id, "Name", u.name, "FarmName", u.firm, "Mobile", u.mobile,
                                "Email", u.email, "RemainBal", u.balanceText(), "Status", "Y".equals(u.status) ? "Activated" : "Deactivated"));
            return a;
        });
        StubServer.route("api/data/SetRetailerStatus", false, r -> {
            seed();
            User u = StubServer.user(r.p("remid"));
            String s = r.p("status");
            if (u == null || !u.role.equals("Retailer") || u == r.user || !StubServer.sees(r.user, u))
                return failed("Retailer " + r.p("remid") + " not found");
            if (!s.equalsIgnoreCase("Activated") && !s.equalsIgnoreCase("Deactivated")) return failed("Invalid status");
            String yn = s.equalsIgnoreCase("Activated") ? "Y" : "N";
            if (yn.equals(u.status)) return failed("Retailer " + u.id + " is already " + s.toLowerCase(Locale.ROOT));
            u.status = yn;
            return StubServer.json("Response", "Success", "Message", "Retailer " + u.id + " (" + u.name + ") "
                    + (yn.equals("Y") ? "activated" : "deactivated"));
        });
        // A retailer under the calling dealer; the password goes to the retailer's mobile.
        StubServer.route("api/data/Retailer_create", false, r -> {
            User d = dealer(r, "Dealerid");
            String name = r.p("Name"), mobile = r.p("Mobile"), email = r.p("Email"), state = r.p("State"), dist = r.p("District");
            String err = d == null || d != r.user ? "Only a dealer can create its retailers" : name.isEmpty() ? "Please enter retailer name"
                    : r.p("Firm").isEmpty() ? "Please enter firm name"
                    : !mobile.matches("[6-9][0-9]{9}") ? "Please enter a valid mobile number"
                    : !email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+") ? "Please enter a valid e-mail"
                    : StubServer.stateName(state).isEmpty() ? "Please select a state"
                    : !StubServer.distInState(dist, state) ? "Please select a district"
                    : !r.p("Pan").isEmpty() && !StubServer.validPan(r.p("Pan")) ? "Please enter a valid PAN number" : null;
            for (User u : StubServer.users.values())
                if (err == null && mobile.equals(u.mobile)) err = "Mobile number " + mobile + " is already registered";
                else if (err == null && email.equalsIgnoreCase(u.email)) err = "E-mail " + email + " is already registered";
            if (err != null) return failed(err);
            String password = "Rt@" + StubServer.code(6);
            User u = StubServer.add(new User("RT" + StubServer.nextRetailer++, "Retailer", d.id, password, StubServer.code(4), name,
                    r.p("Firm"), mobile, email, r.p("Address"), r.p("Pincode"), state, dist, "0",
                    new java.text.SimpleDateFormat("dd-MM-yyyy").format(new Date())));
            u.pan = r.p("Pan").toUpperCase(Locale.ROOT); u.aadhar = r.p("Adhaar"); u.gst = r.p("Gst");
            StubServer.sms(u.mobile, "Welcome. Your user id is " + u.id + " and your password is " + password);
            return StubServer.json("Response", "Success", "Message", "Retailer created successfully. User Id: " + u.id
                    + ". The password has been sent to " + u.mobile);
        });
        // Fund transfer to one of the dealer's retailers: Cash, or Credit that the retailer then owes.
        StubServer.route("api/data/dealer_fund_transfer", false, r -> {
            User d = dealer(r, "dlmid"), u = StubServer.user(r.p("remid"));
            BigDecimal amount = MasterApi.amount(r.p("amount"));
            String type = r.p("bal_type");
            String err = d == null || d != r.user ? "Only a dealer can transfer to its retailers"
                    : u == null || !u.role.equals("Retailer") || !u.parentId.equals(d.id) ? "Retailer " + r.p("remid") + " not found"
                    : !"Y".equals(u.status) ? "Retailer " + u.id + " is deactivated"
                    : amount == null ? "Please enter a valid amount"
                    : !type.equalsIgnoreCase("Cash") && !type.equalsIgnoreCase("Credit") ? "Please select balance type"
                    : amount.compareTo(d.balance) > 0 ? "Insufficient balance. Your balance is Rs " + d.balanceText() : null;
            if (err != null) return failed(err);
            AccountsApi.Receipt c = new AccountsApi.Receipt();
            c.txnId = "FR" + AccountsApi.nextId++; c.receiverId = u.id; c.senderId = d.id;
            c.balType = type.equalsIgnoreCase("Cash") ? "Cash" : "Credit";
            c.amount = amount.setScale(2); c.time = AccountsApi.now(); c.remark = "Fund transfer";
            c.oldCredit = AccountsApi.creditOf(u.id);
            c.newCredit = c.balType.equals("Credit") ? c.oldCredit.add(c.amount) : c.oldCredit;
            d.balance = d.balance.subtract(c.amount);
            c.oldBal = u.balance; u.balance = u.balance.add(c.amount); c.newBal = u.balance;
            AccountsApi.receipts.add(c);
            dealerPost.put(c.txnId, d.balance);
            return StubServer.json("Response", "Success", "Message", "Rs " + money(c.amount) + " (" + c.balType + ") transferred to "
                    + u.id + " (" + u.name + "). Your balance is Rs " + d.balanceText());
        });
        StubServer.route("api/data/dealer_fund_trans_history", false, r -> {
            User d = dealer(r, "dlmid");
            String to = r.p("remid");
            JSONArray a = new JSONArray();
            for (int i = AccountsApi.receipts.size() - 1; d != null && i >= 0; i--) {
                AccountsApi.Receipt c = AccountsApi.receipts.get(i);
                if (!fromDealer(c, d) || !AccountsApi.inRange(c.time, r.p("txt_frm_date"), r.p("txt_to_date"))
                        || !(all(to) || to.equalsIgnoreCase(c.receiverId))) continue;
                User u = StubServer.user(c.receiverId);
                a.put(StubServer.json("TxnId", c.txnId, "ReceiverId", c.receiverId, "ReceiverName", u == null ? "" : u.name,
                        "FarmName", u == null ? "" : u.firm, "Amount", money(c.amount), "dealer_postbal", dealerPost.containsKey(c.txnId) ? money(dealerPost.get(c.txnId)) : "",
                        "bal_type", c.balType, "cr", money(c.newCredit), "date_dlm", c.time.replace("T", " ")));
            }
            return StubServer.json("Report", a.length() == 0 ? "No Data Found" : a);
        });
        // The credit each of the dealer's retailers still owes it.
        StubServer.route("api/Dealer/Show_Retailer_outstandingreport", false, r -> {
            User d = dealer(r);
            JSONArray a = new JSONArray();
            for (User u : StubServer.usersOfRole("Retailer")) {
                BigDecimal cr = AccountsApi.creditOf(u.id);
                if (d == null || !u.parentId.equals(d.id) || cr.signum() == 0) continue;
                String last = "";
                for (AccountsApi.Receipt c : AccountsApi.receipts)
                    if (c.receiverId.equals(u.id) && c.balType.equals("Credit")) last = c.time.replace("T", " ");
                a.put(StubServer.json("Email", u.email, "RetailerName", u.name, "Frm_Name", u.firm, "remain_amount", u.balanceText(),
                        "RechargeDate", last, "bal_type", "Credit", "cr", money(cr)));
            }
            return StubServer.json("Report", a);
        });
        // What the dealer received from its master and the admin, and gave its retailers, in all.
        StubServer.route("api/Dealer/Totalbaltransfer", false, r -> {
            User d = dealer(r);
            BigDecimal toRetailers = BigDecimal.ZERO, fromMaster = BigDecimal.ZERO, fromAdmin = BigDecimal.ZERO;
            if (d != null) {
                for (AccountsApi.Receipt c : AccountsApi.receipts) if (fromDealer(c, d)) toRetailers = toRetailers.add(c.amount);
                for (MasterApi.Move v : MasterApi.moves)
                    if (v.to.equals(d.id)) {
                        if (v.from.equals("ADMIN")) fromAdmin = fromAdmin.add(v.amount);
                        else fromMaster = fromMaster.add(v.amount);
                    }
            }
            return StubServer.json("DealerToRetailer", money(toRetailers), "MasterToDealer", money(fromMaster), "AdminToDealer", money(fromAdmin));
        });
        for (String by : new String[]{"master", "admin"})
            StubServer.route("api/Dealer/ReceiveFund_by_" + by, false, r -> {
                User d = dealer(r);
                JSONArray a = new JSONArray();
                for (int i = MasterApi.moves.size() - 1; d != null && i >= 0; i--) {
                    MasterApi.Move v = MasterApi.moves.get(i);
                    if (!v.to.equals(d.id) || v.from.equals("ADMIN") != by.equals("admin")
                            || !AccountsApi.inRange(v.date, r.p("txt_frm_date"), r.p("txt_to_date"))) continue;
                    User f = StubServer.user(v.from);
                    a.put(StubServer.json("email", v.from, "Name", f == null ? "Admin" : f.name, "balance", money(v.amount),
                            "dealer_prebal", money(v.toPre), "dealer_postbal", money(v.toPost), "cr", money(v.crPost),
                            "Oldcreditbalance", money(v.crPre), "date_dlm", v.date, "bal_type", v.type));
                }
                return StubServer.json("Report", a.length() == 0 ? "No Data Found" : a);
            });
        // Credit report: a dealer's credit from the admin and from its master; other callers keep the route there was.
        StubServer.Route credit = StubServer.routes.get("api/master/creditorreportmaster");
        StubServer.route("api/master/CreditorReportMaster", false, r -> {
            if (!r.user.role.equals("Dealer") && credit != null) return credit.h.handle(r);
            User d = dealer(r);
            String type = r.p("ddl_type");
            BigDecimal admin = BigDecimal.ZERO, master = BigDecimal.ZERO;
            JSONArray a = new JSONArray();
            for (MasterApi.Move v : MasterApi.moves) {
                if (d == null || !v.to.equals(d.id) || !v.type.equals("Credit")) continue;
                boolean fromAdmin = v.from.equals("ADMIN");
                if (fromAdmin) admin = admin.add(v.amount); else master = master.add(v.amount);
                if (!AccountsApi.inRange(v.date, r.p("txt_frm_date"), r.p("txt_to_date"))
                        || !(all(type) || type.equalsIgnoreCase(fromAdmin ? "Admin" : "Master"))) continue;
                a.put(StubServer.json("balance_from", v.from, "balance", v.amount.intValue(), "dealer_prebal", v.toPre.doubleValue(),
                        "dealer_postbal", v.toPost.doubleValue(), "bal_type", v.type, "cr", v.crPost.intValue(),
                        "oldcrbalance", v.crPre.intValue(), "date_dlm", v.date.replace("T", " ")));
            }
            return StubServer.json("AdminCreditAmt", admin.intValue(), "MasterCreditAmt", master.intValue(), "Report", a);
        });
        // The recharges of the dealer's retailers, by date, operator code, status and retailer.
        StubServer.route("api/data/dealer_recharge_report", false, r -> {
            User d = dealer(r, "dlmid");
            String op = r.p("OperatorName"), status = r.p("status"), who = r.p("retailerid");
            JSONArray a = new JSONArray();
            for (int i = RechargeApi.recharges.size() - 1; d != null && i >= 0; i--) {
                RechargeApi.Recharge c = RechargeApi.recharges.get(i);
                User u = StubServer.user(c.user);
                if (u == null || !StubServer.sees(d, u) || !AccountsApi.inRange(c.time, r.p("fromdate"), r.p("todate"))
                        || !(all(who) || who.trim().equalsIgnoreCase(u.id)) || !(all(op) || op.equalsIgnoreCase(c.code))
                        || !(all(status) || status.equalsIgnoreCase(c.status)
                        || status.equalsIgnoreCase("Process") && c.status.equalsIgnoreCase("Pending"))) continue;
                a.put(StubServer.json("Request_ID", c.requestId, "Recharge_number", c.number, "Status", c.status,
                        "Recharge_amount", money(c.amount), "Operator_name", c.name, "remainamount", money(c.post),
                        "RechargeMode", "APP", "Datetime", c.time.replace("T", " "), "Commision", money(c.commission),
                        "Cashback", "0.00", "Operatorid", c.operatorId == null ? "" : c.operatorId, "Idno", u.id));
            }
            return a;
        });
        // The operators with the dealer's commission, and whether its retailers may recharge them.
        StubServer.route("api/data/OptWithCommissionAndStatus", false, r -> {
            User d = dealer(r, "dlmid");
            JSONArray a = new JSONArray();
            Set<String> b = d == null ? null : blocked.get(d.id);
            for (String[] o : OPERATORS)
                if (d != null)
                    a.put(StubServer.json("OperatorCode", o[0], "OperatorName", o[1], "Commission", o[2],
                            "Status", b != null && b.contains(o[0]) ? "Deactivated" : "Activated"));
            return a;
        });
        StubServer.route("api/data/SetRetailerOptCodeStatus", false, r -> {
            User d = dealer(r, "dlmid");
            String code = r.p("OperatorCode").toUpperCase(Locale.ROOT), s = r.p("status");
            String[] op = null;
            for (String[] o : OPERATORS) if (o[0].equals(code)) op = o;
            if (d == null || d != r.user) return failed("Only a dealer can set its operators");
            if (op == null) return failed("Operator " + code + " not found");
            if (!s.equalsIgnoreCase("Activated") && !s.equalsIgnoreCase("Deactivated")) return failed("Invalid status");
            Set<String> b = blocked.computeIfAbsent(d.id, k -> new HashSet<>());
            if (s.equalsIgnoreCase("Activated")) b.remove(code); else b.add(code);
            return StubServer.json("Response", "Success", "Message", op[1] + " " + s.toLowerCase(Locale.ROOT) + " for your retailers");
        });
        // A recharge of an operator the retailer's dealer has switched off is refused; others go to the route there was.
        StubServer.Route recharge = StubServer.routes.get("api/data/recharge");
        StubServer.route("api/data/Recharge", false, r -> {
            seed();
            Set<String> b = blocked.get(r.user.parentId);
            String code = r.p("ok").toUpperCase(Locale.ROOT);
            if (b != null && b.contains(code)) {
                for (String[] o : OPERATORS)
                    if (o[0].equals(code)) return RechargeApi.result("Failed", o[1] + " is not available, please contact your dealer");
            }
            return recharge.h.handle(r);
        });
        // Complaints raised between two dates on the recharges of the user named (a dealer: of its retailers).
        StubServer.route("api/data/ComplainRequestReport", false, r -> {
            seed();
            User u = StubServer.user(r.p("Id"));
            JSONArray a = new JSONArray();
            if (u == null || !StubServer.sees(r.user, u)) return a;
            for (int i = complaints.size() - 1; i >= 0; i--) {
                Complaint c = complaints.get(i);
                if (!AccountsApi.inRange(c.time, r.p("txt_frm_date"), r.p("txt_to_date"))) continue;
                for (RechargeApi.Recharge x : RechargeApi.recharges)
                    if (x.requestId.equals(c.requestId) && StubServer.sees(u, StubServer.user(x.user)))
                        a.put(StubServer.json("RequestId", x.requestId, "Number", x.number, "Amount", money(x.amount),
                                "Status", c.status, "RetailerId", x.user, "Date", c.time.replace("T", " ")));
            }
            return a;
        });
        // Money-transfer report: a dealer gets its retailers' transfers; other callers keep the routes there were.
        for (String service : new String[]{"1", "2"}) {
            String path = "api/Money/GetBeneIMPSReport" + (service.equals("1") ? "1" : "");
            StubServer.Route before = StubServer.routes.get(path.toLowerCase(Locale.ROOT));
            StubServer.route(path, false, r -> {
                if (!r.user.role.equals("Dealer") && before != null) return before.h.handle(r);
                User d = dealer(r, "Id");
                String status = r.p("status");
                int top = r.p("top").matches("[0-9]+") ? Integer.parseInt(r.p("top")) : 100;
                JSONArray a = new JSONArray();
                for (int i = MoneyApi.transfers.size() - 1; d != null && i >= 0 && a.length() < top; i--) {
                    MoneyApi.Transfer t = MoneyApi.transfers.get(i);
                    User u = StubServer.user(t.retailer);
                    if (u == null || !StubServer.sees(d, u) || !t.service.equals(service)
                            || !AccountsApi.inRange(t.date, r.p("txt_frm_date"), r.p("txt_to_date"))
                            || !(all(status) || status.equalsIgnoreCase(t.status))) continue;
                    BigDecimal gst = t.charge.multiply(new BigDecimal("0.18")).divide(new BigDecimal("1.18"), 2, BigDecimal.ROUND_HALF_UP);
                    a.put(StubServer.json("TransactionId", t.id, "CommonTranid", t.id, "BankRefId", t.bankRef, "RetailerName", u.name,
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
        }
    }
}
