// Stand-in for the app's web API (see StubServer): the master (distributor) endpoints: its dealers, creating a
// dealer, fund transfer to a dealer and its report, fund receipts from the admin, credit report, commission by
// operator, the recharge report of its dealers' retailers (RechargeApi's recharges), slabs and their assignment.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

public class MasterApi {
    /** Operators: code, name, master's commission %, status (the codes the app's operator list sends). */
    static final String[][] OPERATORS = {{"A", "Airtel", "0.50", "Activated"}, {"B", "Bsnl", "0.80", "Activated"},
            {"I", "Idea", "0.60", "Activated"}, {"V", "Vodafone", "0.60", "Activated"}, {"JIO", "JIO", "0.40", "Activated"},
            {"T", "Docomo", "0.70", "Deactivated"}, {"DD", "Dish TV", "0.90", "Activated"}, {"TD", "Tata Sky", "0.85", "Activated"}};
    /** The slabs a master can give its dealers. */
    static final String[] SLABS = {"Gold", "Silver", "Bronze"};

    /** One movement of balance: admin to master (receipt) or master to dealer (transfer). */
    static class Move {
        String from, to, type, date;
        BigDecimal amount, fromPre, fromPost, toPre, toPost, crPre, crPost;
    }

    static final List<Move> moves = new ArrayList<>();
    /** Outstanding credit by user id (dealers owe the master; the master owes the admin). */
    static final Map<String, BigDecimal> credit = new HashMap<>();
    static final Map<String, String> slabOf = new HashMap<>();
    /** The seeded master object the state above belongs to; a StubServer.reset() replaces it. */
    static User seededFor;

    /** Registers the endpoints (StubServer.start calls it). The retailer list and the admin's contact details that the
     *  master's screens also load are DealerApi's and AccountsApi's. */
    public static void register() {
        StubServer.route("api/master/distibutorlist", false, r -> {
            User m = master(r, "masterid");
            JSONArray a = new JSONArray();
            if (m != null)
                for (User d : StubServer.usersOfRole("Dealer"))
                    if (d.parentId.equals(m.id)) a.put(StubServer.json("UserID", d.id, "Name", d.name, "FirmName", d.firm,
                            "Mobile", d.mobile, "RemainBal", d.balanceText(), "Slab", nz(slabOf.get(d.id))));
            return a;
        });
        StubServer.route("api/master/Dealer_slab", false, r -> {
            JSONArray a = new JSONArray();
            if (master(r, "masterid") != null) for (String s : SLABS) a.put(StubServer.json("SlabName", s));
            return a;
        });
        StubServer.route("api/master/createDealer", false, r -> {
            User m = master(r, null);
            String name = r.p("Name"), mobile = r.p("Mobile"), email = r.p("Email"), state = r.p("State"),
                    dist = r.p("District"), slab = r.p("Slab");
            String err = m == null ? "Only a master can create dealers" : name.isEmpty() ? "Please enter dealer name"
                    : r.p("Firm").isEmpty() ? "Please enter firm name"
                    : !mobile.matches("[6-9][0-9]{9}") ? "Please enter a valid mobile number"
                    : !email.matches("[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+") ? "Please enter a valid e-mail"
                    : StubServer.stateName(state).isEmpty() ? "Please select a state"
                    : !StubServer.distInState(dist, state) ? "Please select a district"
                    : !Arrays.asList(SLABS).contains(slab) ? "Please select a slab"
                    : !r.p("Pan").isEmpty() && !StubServer.validPan(r.p("Pan")) ? "Please enter a valid PAN number" : null;
            for (User u : StubServer.users.values())
                if (err == null && mobile.equals(u.mobile)) err = "Mobile number " + mobile + " is already registered";
                else if (err == null && email.equalsIgnoreCase(u.email)) err = "E-mail " + email + " is already registered";
            if (err != null) return StubServer.json("Response", "Failed", "Message", err);
            int next = 1001;
            for (User u : StubServer.users.values())
                if (u.id.matches("DL[0-9]+")) next = Math.max(next, Integer.parseInt(u.id.substring(2)) + 1);
            String password = "Dl@" + StubServer.code(6);
            User d = StubServer.add(new User("DL" + next, "Dealer", m.id, password, StubServer.code(4), name, r.p("Firm"),
                    mobile, email, r.p("Address"), r.p("Pincode"), state, dist, "0", new SimpleDateFormat("dd-MM-yyyy").format(new Date())));
            d.pan = r.p("Pan").toUpperCase(Locale.ROOT); d.aadhar = r.p("Adhaar"); d.gst = r.p("Gst");
            slabOf.put(d.id, slab);
            StubServer.sms(d.mobile, "Welcome. Your user id is " + d.id + " and your password is " + password);
            return StubServer.json("Response", "Success", "Message", "Dealer created successfully. User Id: " + d.id
                    + ". The password has been sent to " + d.mobile);
        });
        StubServer.route("api/master/FundTransfer", false, r -> {
            User m = master(r, null);
            User d = StubServer.users.get(r.p("dealerid"));
            String type = r.p("bal_type");
            BigDecimal amount = amount(r.p("amount"));
            String err = m == null ? "Only a master can transfer to dealers"
                    : d == null || !d.role.equals("Dealer") || !d.parentId.equals(m.id) ? "Invalid dealer"
                    : amount == null ? "Please enter a valid amount"
                    : !type.equalsIgnoreCase("Cash") && !type.equalsIgnoreCase("Credit") ? "Please select balance type"
                    : amount.compareTo(m.balance) > 0 ? "Insufficient balance. Your balance is " + m.balanceText() : null;
            if (err != null) return StubServer.json("Response", "Failed", "Message", err);
            move(m.id, d.id, type.equalsIgnoreCase("Cash") ? "Cash" : "Credit", amount, now());
            return StubServer.json("Response", "Success", "Message", "Rs " + money(amount) + " transferred to " + d.id
                    + ". Your balance is " + m.balanceText());
        });
        StubServer.route("api/master/Fund_transfer_history", false, r -> {
            User m = master(r, null);
            JSONArray a = new JSONArray();
            for (Move v : moves)
                if (m != null && v.from.equals(m.id) && inRange(v.date, r.p("txt_frm_date"), r.p("txt_to_date"))) {
                    User d = StubServer.users.get(v.to);
                    a.put(StubServer.json("email", v.to, "Name", d == null ? "" : d.name, "balance", money(v.amount),
                            "dealer_prebal", money(v.toPre), "dealer_postbal", money(v.toPost), "cr", money(v.crPost),
                            "Oldcreditbalance", money(v.crPre), "date_dlm", v.date, "bal_type", v.type));
                }
            return StubServer.json("Report", a.length() == 0 ? "No Data Found" : a);
        });
        StubServer.route("api/master/BalanceReceive", false, r -> {
            User m = master(r, null);
            JSONArray a = new JSONArray();
            for (Move v : moves)
                if (m != null && v.to.equals(m.id) && inRange(v.date, r.p("txt_frm_date"), r.p("txt_to_date")))
                    a.put(StubServer.json("SenderId", v.from, "OldBal", money(v.toPre), "Amount", money(v.amount),
                            "CurrentBal", money(v.toPost), "Date", v.date.replace("T", " ")));
            if (a.length() == 0) a.put(StubServer.json("SenderId", "", "OldBal", "", "Amount", "", "CurrentBal", "", "Date", ""));
            return a;
        });
        StubServer.route("api/master/CreditorReportMaster", false, r -> {
            User m = master(r, null);
            if (m == null) return new StubServer.Reply(404, StubServer.json("Message", "No record found"));
            String type = r.p("ddl_type");
            JSONArray a = new JSONArray();
            BigDecimal given = BigDecimal.ZERO;
            for (User d : StubServer.usersOfRole("Dealer"))
                if (d.parentId.equals(m.id)) given = given.add(credit(d.id));
            for (Move v : moves) {
                boolean mine = v.to.equals(m.id) || v.from.equals(m.id);
                String party = v.to.equals(m.id) ? v.from : v.to;
                if (mine && v.type.equals("Credit") && inRange(v.date, r.p("txt_frm_date"), r.p("txt_to_date"))
                        && (type.isEmpty() || type.equalsIgnoreCase("ALL") || type.equalsIgnoreCase(party)))
                    a.put(StubServer.json("balance_from", party, "balance", v.amount.intValue(),
                            "dealer_prebal", v.toPre.doubleValue(), "dealer_postbal", v.toPost.doubleValue(), "bal_type", v.type,
                            "cr", v.crPost.intValue(), "oldcrbalance", v.crPre.intValue(), "date_dlm", v.date.replace("T", " ")));
            }
            return StubServer.json("AdminCreditAmt", credit(m.id).intValue(), "MasterCreditAmt", given.intValue(), "Report", a);
        });
        // The credit each of the master's dealers still owes it, with the dealer's balance and its last credit.
        StubServer.route("api/master/Show_Dealer_outstandingreport", false, r -> {
            User m = master(r, null);
            JSONArray a = new JSONArray();
            for (User d : StubServer.usersOfRole("Dealer")) {
                if (m == null || !d.parentId.equals(m.id) || credit(d.id).signum() == 0) continue;
                String last = "";
                for (Move v : moves) if (v.to.equals(d.id) && v.type.equals("Credit")) last = v.date.replace("T", " ");
                a.put(StubServer.json("Email", d.email, "DealerName", d.name, "FarmName", d.firm, "dealer_postbal", d.balanceText(),
                        "bal_type", "Credit", "cr", money(credit(d.id)), "date_dlm", last));
            }
            return StubServer.json("Report", a);
        });
        StubServer.route("api/data/MasterOpertorByCommission", false, r -> {
            if (master(r, null) == null) return new StubServer.Reply(404, StubServer.json("Message", "No record found"));
            JSONArray a = new JSONArray();
            for (String[] o : OPERATORS) a.put(StubServer.json("Operator_name", o[1], "Commission", o[2], "Status", o[3]));
            return a;
        });
        StubServer.route("api/master/AssignSlab", false, r -> {
            User m = master(r, null);
            User d = StubServer.users.get(r.p("dealerid"));
            String slab = r.p("slab");
            if (m == null || d == null || !d.role.equals("Dealer") || !d.parentId.equals(m.id))
                return StubServer.json("Response", "Failed", "Message", "Invalid dealer");
            if (!Arrays.asList(SLABS).contains(slab)) return StubServer.json("Response", "Failed", "Message", "Please select a slab");
            slabOf.put(d.id, slab);
            return StubServer.json("Response", "Success", "Message", "Slab " + slab + " assigned to " + d.id + " (" + d.name + ")");
        });
        // The recharge report: a master's callers get the recharges of the retailers under the id named by
        // retailerid (itself, one of its dealers or one of their retailers); others go to the route there was before.
        StubServer.Route before = StubServer.routes.get("api/data/rem_rch_report");
        StubServer.route("api/data/rem_rch_report", false, r -> {
            if (r.user == null || !r.user.role.equals("master")) {
                if (before == null) return new StubServer.Reply(404, StubServer.json("Message", "No record found"));
                return before.open || r.user != null ? before.h.handle(r)
                        : new StubServer.Reply(401, StubServer.json("Message", "Authorization has been denied for this request."));
            }
            master(r, null);
            RechargeApi.sync();
            User node = StubServer.users.get(r.p("retailerid"));
            String op = r.p("OperatorName"), status = r.p("status");
            JSONArray a = new JSONArray();
            for (int i = RechargeApi.recharges.size() - 1; node != null && StubServer.sees(r.user, node) && i >= 0; i--) {
                RechargeApi.Recharge c = RechargeApi.recharges.get(i);
                if (StubServer.sees(node, StubServer.users.get(c.user)) && inRange(c.time, r.p("fromdate"), r.p("todate"))
                        && (op.isEmpty() || op.equalsIgnoreCase("ALL") || op.equalsIgnoreCase(c.code))
                        && (status.isEmpty() || status.equalsIgnoreCase("All") || status.equalsIgnoreCase(c.status)))
                    a.put(StubServer.json("Request_ID", c.requestId, "Recharge_number", c.number, "Status", c.status,
                            "Recharge_amount", money(c.amount), "Operator_name", c.name, "remainamount", money(c.post),
                            "RechargeMode", "APP", "Datetime", c.time.replace("T", " "), "Commision", money(c.commission),
                            "Cashback", "0.00", "Operatorid", c.operatorId == null ? "" : c.operatorId, "Idno", c.user));
            }
            return a;
        });
    }

    // ---------------------------------------------------------------- state

    /** The master the request is for: the caller, when it is a master (and the named id, if given, is its own). */
    static User master(StubServer.Req r, String idName) {
        seed();
        User m = r.user;
        if (m == null || !m.role.equals("master")) return null;
        return idName == null || r.p(idName).isEmpty() || r.p(idName).equalsIgnoreCase(m.id) ? m : null;
    }

    /** Seed data: a second dealer and retailer of MD1001, and the past fund movements that give the seeded balances.
     *  (The recharges are RechargeApi's.) Redone after each StubServer.reset() (which replaces the seeded users). */
    static void seed() {
        User m = StubServer.user("MD1001");
        if (m == null || m == seededFor) return;
        seededFor = m;
        moves.clear(); credit.clear(); slabOf.clear();
        User d2 = StubServer.add(new User("DL1002", "Dealer", "MD1001", "Dealer@123", "6666", "Kavita Joshi", "Joshi Mobile Point",
                "9810000006", "kavita.joshi@example.com", "9 Civil Lines", "302006", "4", "401", "8000.00", "01-08-2019"));
        d2.pan = ""; d2.aadhar = ""; d2.gst = "";
        User r2 = StubServer.add(new User("RT1101", "Retailer", "DL1002", "Retailer@123", "7777", "Pooja Saini", "Saini Telecom",
                "9810000007", "pooja.saini@example.com", "4 Johari Bazar", "302003", "4", "401", "900.00", "12-09-2019"));
        r2.pan = ""; r2.aadhar = ""; r2.gst = "";
        slabOf.put("DL1001", "Gold"); slabOf.put("DL1002", "Silver");
        // Balances before the history (the seeded ones less what it moves; DL1001's plus the transfers to its retailers
        // that AccountsApi seeds after it), so that it ends at the seeded balances.
        AccountsApi.ensureSeeded();
        BigDecimal given = BigDecimal.ZERO;
        for (AccountsApi.Receipt c : AccountsApi.receipts) if (DealerApi.fromDealer(c, StubServer.user("DL1001"))) given = given.add(c.amount);
        m.balance = m.balance.subtract(new BigDecimal("100000"));
        StubServer.user("DL1001").balance = StubServer.user("DL1001").balance.subtract(new BigDecimal("25000")).add(given);
        d2.balance = d2.balance.subtract(new BigDecimal("8000"));
        move("ADMIN", "MD1001", "Cash", new BigDecimal("98000"), "2019-04-01T10:15:00");
        move("ADMIN", "MD1001", "Credit", new BigDecimal("35000"), "2019-06-10T12:30:00");
        move("MD1001", "DL1001", "Cash", new BigDecimal("20000"), "2019-06-15T11:00:00");
        move("MD1001", "DL1001", "Credit", new BigDecimal("5000"), "2019-07-01T16:45:00");
        move("MD1001", "DL1002", "Cash", new BigDecimal("8000"), "2019-08-01T10:05:00");
        StubServer.user("DL1001").balance = StubServer.user("DL1001").balance.subtract(given);
    }

    static void move(String from, String to, String type, BigDecimal amount, String date) {
        Move v = new Move();
        User f = StubServer.users.get(from), t = StubServer.users.get(to);
        v.from = from; v.to = to; v.type = type; v.amount = amount; v.date = date;
        v.fromPre = f == null ? BigDecimal.ZERO : f.balance;
        v.toPre = t.balance;
        v.crPre = credit(to);
        if (f != null) f.balance = f.balance.subtract(amount);
        t.balance = t.balance.add(amount);
        if (type.equals("Credit")) credit.put(to, v.crPre.add(amount));
        v.fromPost = f == null ? BigDecimal.ZERO : f.balance;
        v.toPost = t.balance;
        v.crPost = credit(to);
        moves.add(v);
    }

    static BigDecimal credit(String id) { return credit.containsKey(id) ? credit.get(id) : BigDecimal.ZERO; }

    /** A positive amount with at most two decimals, else null. */
    static BigDecimal amount(String s) {
        try {
            BigDecimal b = new BigDecimal(s);
            return b.signum() > 0 && b.scale() <= 2 ? b : null;
        } catch (Exception e) {
            return null;
        }
    }

    static String money(BigDecimal b) { return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }
    static String now() { return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date()); }
    static String nz(String s) { return s == null ? "" : s; }

    /** Whether the yyyy-MM-dd part of an ISO date lies in [from, to]; an empty bound is open. */
    static boolean inRange(String date, String from, String to) {
        String d = date.substring(0, 10);
        return (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0);
    }

    /** Test hook: the slab the server holds for a dealer. */
    public static String slab(String dealerId) { synchronized (StubServer.class) { seedIfNeeded(); return slabOf.get(dealerId); } }

    /** Test hook: the outstanding credit the server holds for a user. */
    public static String creditOf(String id) { synchronized (StubServer.class) { seedIfNeeded(); return money(credit(id)); } }

    /** Test hook: the admin's contact details as the live api/data/admin_profile route gives them. */
    public static JSONObject adminProfile() throws Exception {
        synchronized (StubServer.class) { return (JSONObject) StubServer.routes.get("api/data/admin_profile").h.handle(new StubServer.Req()); }
    }

    /** Seeds at once (tests call it after StubServer.reset() so that seeded users exist before sign-in). */
    public static void seedIfNeeded() { synchronized (StubServer.class) { seed(); } }
}
