// Stand-in for the app's web API (see StubServer): the retailer's accounts, history and shop endpoints.
// Recharges, fund receipts, R-to-R transfers, purchase orders, disputes and sign-ins are kept here as lists;
// every report is computed from them for the caller, the dates and the filters it sends. The seed is made
// again whenever StubServer.reset() has put new users in place.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.*;

/**
 * Its lists are static state shared by every route registered below; most handlers call
 * ensureSeeded first, so the lists match the current users before they are read or changed.
 */
public class AccountsApi {

    /** A dispute raised on a recharge of RechargeApi.recharges (keyed by its Idno). */
    public static class Dispute { public String comment, status = "Pending", time; }

    /** Money that reached a user: from its parent (Cash or Credit) or from another retailer (R-to-R). */
    public static class Receipt {
        /**
         * balType is "Cash" or "Credit" for money from a parent, and "RtoR" for receipts made by
         * fromTransfer. oldBal and newBal are the receiver's balance before and after; oldCredit
         * and newCredit are the credit it holds before and after, which only Credit receipts
         * raise.
         */
        public String txnId, receiverId, senderId, balType, time, remark;
        public BigDecimal amount, oldBal, newBal, oldCredit, newCredit;
    }

    /** A retailer-to-retailer transfer. */
    public static class Transfer {
        /**
         * fromOld and fromNew are the sender's balance before and after, and toOld and toNew are
         * the receiver's; each transfer also gets a mirror Receipt in receipts.
         */
        public String txnId, fromId, toId, remark, time, status = "Success";
        public BigDecimal amount, fromOld, fromNew, toOld, toNew;
    }

    /**
     * Fields are kept as the strings the request sent. The status stays Pending for orders made
     * through the endpoint; only the seeded order is Approved.
     */
    public static class PurchaseOrder {
        public String orderId, userId, to, orderType, type, utr, details, toAccount, pan, branch, charge, thirdParty,
                holder, dealerAccount, time, status = "Pending";
        public BigDecimal amount;
    }

    public static class Login { public String userId, time, ip, device; }

    /** The recharges themselves are RechargeApi.recharges; the disputes on them are kept here by Idno. */
    public static final Map<String, Dispute> disputes = new LinkedHashMap<>();
    /**
     * Holds both a parent's fund receipts and the RtoR mirrors of transfers, so each transfer
     * appears once in transfers and once here.
     */
    public static final List<Receipt> receipts = new ArrayList<>();
    public static final List<Transfer> transfers = new ArrayList<>();
    public static final List<PurchaseOrder> orders = new ArrayList<>();
    public static final List<Login> logins = new ArrayList<>();
    /** The admin's bank accounts a purchase order is paid into: bank, holder, account no, IFSC, branch. */
    static final String[][] ADMIN_BANKS = {
            {"State Bank of India", "RechargeHub Services Pvt Ltd", "30011223344", "SBIN0001234", "MI Road, Jaipur"},
            {"HDFC Bank", "RechargeHub Services Pvt Ltd", "50100234567890", "HDFC0000123", "C Scheme, Jaipur"}};
    /** The admin's own profile (GST report, contact us). */
    static final String[] ADMIN = {"RechargeHub Services Pvt Ltd", "9829000000", "support@rechargehub.example",
            "22 Tonk Road, Jaipur", "302015", "AADCR1234F", "", "08AADCR1234F1Z2", "4"};

    /**
     * inRange reads the first ten characters as yyyy-MM-dd, so every stored time must start in
     * this form.
     */
    static final String TS = "yyyy-MM-dd'T'HH:mm:ss";
    /**
     * The RT1001 User object the lists were last built for, compared by identity, so any reset
     * that puts a new User object in place forces a reseed.
     */
    static User seededFor;
    /**
     * One counter for the FR, RR and PO ids; the seed restarts it at 1000 and takes FR1000,
     * FR1001, RR1002, FR1003 and PO1004, so new ids start at 1005.
     */
    static int nextId;

    // ---------------------------------------------------------------- seed

    /** Seeds the lists again if StubServer.reset() made new users since the last seed. */
    static synchronized void ensureSeeded() {
        // This runs on every call, before the identity check.
        RechargeApi.sync();
        if (seededFor == StubServer.user("RT1001")) return;
        seededFor = StubServer.user("RT1001");
        // All five lists are cleared together, so entries from before a reset never mix with the
        // new seed.
        disputes.clear(); receipts.clear(); transfers.clear(); orders.clear(); logins.clear();
        nextId = 1000;
        // RT1001's movements before its first seeded recharge, oldest first; balances are worked back from the
        // balance that recharge started from.
        BigDecimal bal = StubServer.user("RT1001").balance;
        RechargeApi.Recharge last = null;
        // The first match sets the starting balance; after the loop, last holds the final matching
        // recharge.
        for (RechargeApi.Recharge x : RechargeApi.recharges)
            if (x.user.equals("RT1001")) { if (last == null) bal = x.pre; last = x; }
        // past holds the movements oldest first: credits 42 and 13 days back, the transfer 9 days
        // back, cash 8 days back. receipt() has already added each receipt to receipts.
        List<Object> past = new ArrayList<>();
        past.add(receipt("RT1001", "DL1001", "Credit", "2000", -42, 10, "Credit from distributor"));
        past.add(receipt("RT1001", "DL1001", "Credit", "1500", -13, 17, "Credit from distributor"));
        Transfer t = new Transfer();
        t.txnId = "RR" + nextId++; t.fromId = "RT1001"; t.toId = "RT1003"; t.amount = new BigDecimal("100.00");
        t.remark = "Float for the week"; t.time = at(-9, 15);
        past.add(t);
        past.add(receipt("RT1001", "DL1001", "Cash", "2000", -8, 10, "Fund transfer"));
        BigDecimal credit = BigDecimal.ZERO;
        // Balances are worked backwards from the newest movement. From a balance of 10000.00: cash
        // gives newBal 10000.00 and oldBal 8000.00; the transfer gives fromNew 8000.00 and fromOld
        // 8100.00; then the credit of 1500 gives 8100.00 and 6600.00, and the credit of 2000 gives
        // 6600.00 and 4600.00.
        for (int i = past.size() - 1; i >= 0; i--) {
            Object o = past.get(i);
            if (o instanceof Receipt) {
                Receipt c = (Receipt) o;
                c.newBal = bal; c.oldBal = bal.subtract(c.amount); bal = c.oldBal;
            } else {
                // t is the only non-Receipt in past, so it is used directly.
                t.fromNew = bal; t.fromOld = bal.add(t.amount); bal = t.fromOld;
            }
        }
        // Credit then runs forwards: 0 to 2000 to 3500 over the two Credit receipts, and the Cash
        // receipt keeps 3500 as both its old and new credit.
        for (Object o : past) if (o instanceof Receipt) {
            Receipt c = (Receipt) o;
            c.oldCredit = credit;
            if (c.balType.equals("Credit")) credit = credit.add(c.amount);
            c.newCredit = credit;
        }
        // The receiver side is worked back from RT1003's current balance, so the seed needs that
        // user to exist; toOld is that balance less 100.00.
        User to = StubServer.user("RT1003");
        t.toNew = to.balance; t.toOld = to.balance.subtract(t.amount);
        transfers.add(t);
        // The transfer is added to receipts only after the credit passes, so its mirror reads
        // RT1003's credit as creditOf finds it then.
        receipts.add(fromTransfer(t));
        // A dispute already raised on the last seeded recharge, and an approved purchase order.
        if (last != null) {
            Dispute d = new Dispute();
            // The first eleven characters are the recharge's yyyy-MM-ddT, so the dispute is dated
            // the same day as the recharge, at 14:00:00.
            d.comment = "Recharge not received by customer"; d.time = last.time.substring(0, 11) + "14:00:00";
            disputes.put(String.valueOf(last.idno), d);
        }
        PurchaseOrder p = new PurchaseOrder();
        p.orderId = "PO" + nextId++; p.userId = "RT1001"; p.to = "Admin"; p.orderType = "Online Transfer(IMPS)"; p.type = "CASH";
        p.utr = "412345678901"; p.details = "Weekly top-up"; p.toAccount = ADMIN_BANKS[0][2]; p.amount = new BigDecimal("2000.00");
        // The fields that a cash IMPS order to the admin does not use are set to empty strings in
        // one chained assignment.
        p.time = at(-8, 9); p.status = "Approved"; p.pan = p.branch = p.charge = p.thirdParty = p.holder = p.dealerAccount = "";
        orders.add(p);
        // Two sign-ins at 09:15, nine and three days back; the last octet of the address is 20 -
        // d, so 29 and 23.
        for (int d : new int[]{-9, -3}) {
            Login l = new Login();
            l.userId = "RT1001"; l.time = at(d, 9); l.ip = "10.0.0." + (20 - d); l.device = "Redmi Note 7";
            logins.add(l);
        }
    }

    /**
     * days moves the date from now. A hour of zero or more sets the clock to that hour at :15:00;
     * a negative hour instead moves the time back by hour*10 minutes, so -3 gives thirty minutes
     * earlier.
     */
    static String at(int days, int hour) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, days);
        if (hour >= 0) { c.set(Calendar.HOUR_OF_DAY, hour); c.set(Calendar.MINUTE, 15); c.set(Calendar.SECOND, 0); }
        else c.add(Calendar.MINUTE, hour * 10);
        return new SimpleDateFormat(TS).format(c.getTime());
    }

    /**
     * The receipt goes into receipts at once and is returned for the caller to fill in its
     * balances. setScale(2) without rounding throws ArithmeticException for an amount with more
     * than two decimals.
     */
    static Receipt receipt(String to, String from, String type, String amount, int days, int hour, String remark) {
        Receipt c = new Receipt();
        c.txnId = "FR" + nextId++; c.receiverId = to; c.senderId = from; c.balType = type;
        c.amount = new BigDecimal(amount).setScale(2); c.time = at(days, hour); c.remark = remark;
        receipts.add(c);
        return c;
    }

    /**
     * Both credit fields take the receiver's current credit, since an RtoR move never changes
     * credit; an unknown receiver is looked up under an empty id.
     */
    static Receipt fromTransfer(Transfer t) {
        Receipt c = new Receipt();
        c.txnId = t.txnId; c.receiverId = t.toId; c.senderId = t.fromId; c.balType = "RtoR"; c.amount = t.amount;
        c.oldBal = t.toOld; c.newBal = t.toNew; c.time = t.time; c.remark = t.remark;
        User u = StubServer.user(t.toId);
        c.oldCredit = c.newCredit = creditOf(u == null ? "" : u.id);
        return c;
    }

    /**
     * Gives the newCredit of the last Credit receipt for the id in list order, or zero when there
     * is none, so it relies on Credit receipts being appended in time order.
     */
    static BigDecimal creditOf(String id) {
        BigDecimal cr = BigDecimal.ZERO;
        for (Receipt c : receipts) if (c.receiverId.equals(id) && c.newCredit != null && c.balType.equals("Credit")) cr = c.newCredit;
        return cr;
    }

    // ---------------------------------------------------------------- helpers

    /** A date the app sends (yyyy-MM-dd, also with an unpadded month or day), else null. */
    static String day(String s) {
        try {
            SimpleDateFormat in = new SimpleDateFormat("yyyy-M-d");
            in.setLenient(false);
            return new SimpleDateFormat("yyyy-MM-dd").format(in.parse(s.trim()));
        } catch (ParseException e) {
            return null;
        }
    }

    /** Whether the timestamp's day lies in [from, to]; an unreadable or reversed range holds nothing. */
    static boolean inRange(String time, String from, String to) {
        // Both ends are inclusive. Padded yyyy-MM-dd strings compare as text in date order, and a
        // range whose start is after its end returns false for every time.
        String f = day(from), t = day(to);
        if (f == null || t == null || f.compareTo(t) > 0) return false;
        // Only the day part is compared, so times stored with 'T' and times shown with a space
        // both work.
        String d = time.substring(0, 10);
        return d.compareTo(f) >= 0 && d.compareTo(t) <= 0;
    }

    /** The user an id parameter names when the caller may see it; else null. */
    static User own(StubServer.Req r, String... names) {
        String id = r.p(names);
        User u = id.isEmpty() ? r.user : StubServer.user(id);
        return u != null && StubServer.sees(r.user, u) ? u : null;
    }

    /**
     * Rounds half up to two places and avoids exponent form, so 2.345 gives "2.35".
     */
    static String money(BigDecimal b) { return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }

    static String now() { return new SimpleDateFormat(TS).format(new Date()); }

    static JSONObject failed(String message) throws Exception { return StubServer.json("Response", "Failed", "Message", message); }

    /** One ledger line per balance movement of the user, oldest first: {time, id, particular, credit, debit, balance, remark}.
     *  A dealer's lines are also its transfers to its retailers; a dealer's and a master's, the moves of MasterApi. */
    static List<String[]> ledger(String id) {
        DealerApi.seed();
        List<String[]> l = new ArrayList<>();
        for (RechargeApi.Recharge r : RechargeApi.recharges)
            if (r.user.equals(id))
                l.add(new String[]{r.time, String.valueOf(r.idno), "Recharge " + r.name + " " + r.number + " (" + r.status + ")",
                        "0.00", money(r.pre.subtract(r.post)), money(r.post),
                        "Amount " + money(r.amount) + ", commission " + money(r.commission)});
        // Every incoming receipt, RtoR included, is a credit line. An outgoing receipt is listed
        // only when DealerApi.dealerPost holds its id, and that entry supplies its balance after;
        // a retailer's RtoR sends are listed from transfers below.
        for (Receipt c : receipts)
            if (c.receiverId.equals(id))
                l.add(new String[]{c.time, c.txnId, "Fund received from " + c.senderId + " (" + c.balType + ")", money(c.amount),
                        "0.00", money(c.newBal), c.remark});
            else if (c.senderId.equals(id) && DealerApi.dealerPost.containsKey(c.txnId))
                l.add(new String[]{c.time, c.txnId, "Fund transfer to " + c.receiverId + " (" + c.balType + ")", "0.00",
                        money(c.amount), money(DealerApi.dealerPost.get(c.txnId)), c.remark});
        // A move's id is FT plus its position plus one, so the ids depend on the order of
        // MasterApi.moves.
        for (int i = 0; i < MasterApi.moves.size(); i++) {
            MasterApi.Move v = MasterApi.moves.get(i);
            if (v.to.equals(id))
                l.add(new String[]{v.date, "FT" + (i + 1), "Fund received from " + v.from + " (" + v.type + ")", money(v.amount),
                        "0.00", money(v.toPost), "Fund transfer"});
            else if (v.from.equals(id))
                l.add(new String[]{v.date, "FT" + (i + 1), "Fund transfer to " + v.to + " (" + v.type + ")", "0.00",
                        money(v.amount), money(v.fromPost), "Fund transfer"});
        }
        for (Transfer t : transfers)
            if (t.fromId.equals(id))
                l.add(new String[]{t.time, t.txnId, "Fund transfer to " + t.toId, "0.00", money(t.amount), money(t.fromNew), t.remark});
        // List.sort is stable, so lines with equal timestamps keep their source order: recharges,
        // receipts, moves, then transfers.
        l.sort(Comparator.comparing(a -> a[0]));
        return l;
    }

    // ---------------------------------------------------------------- the endpoints

    public static void register() {
        // Seeding here builds the lists for the users present at registration; each handler seeds
        // again because a reset can replace the users between requests.
        ensureSeeded();
        // The recharge history itself is RechargeApi's api/data/rem_rch_report (RechargeApi.recharges).
        // Raise a dispute on one of the caller's successful recharges.
        StubServer.route("api/data/dispute", false, r -> {
            ensureSeeded();
            RechargeApi.Recharge x = null;
            for (RechargeApi.Recharge y : RechargeApi.recharges)
                if (String.valueOf(y.idno).equals(r.p("Idno")) && StubServer.sees(r.user, StubServer.user(y.user))) x = y;
            if (x == null) return failed("Transaction not found");
            if (!x.status.equalsIgnoreCase("SUCCESS")) return failed("Dispute can be raised on a successful transaction only");
            if (disputes.containsKey(String.valueOf(x.idno))) return failed("A dispute is already raised on transaction " + x.idno);
            if (r.p("comment").isEmpty()) return failed("Please enter the dispute reason");
            Dispute d = new Dispute();
            d.comment = r.p("comment"); d.time = now();
            disputes.put(String.valueOf(x.idno), d);
            return StubServer.json("Response", "Success", "Message", "Dispute raised on transaction " + x.idno);
        });
        // Disputes the caller raised between two dates (by the day raised), by dispute status.
        StubServer.route("api/data/disputelist", false, r -> {
            ensureSeeded();
            JSONArray a = new JSONArray();
            for (RechargeApi.Recharge x : RechargeApi.recharges) {
                Dispute d = disputes.get(String.valueOf(x.idno));
                if (d == null || !x.user.equals(r.user.id) || !inRange(d.time, r.p("fromdate"), r.p("todate"))) continue;
                if (!r.p("sts").isEmpty() && !r.p("sts").equalsIgnoreCase("ALL") && !r.p("sts").equalsIgnoreCase(d.status)) continue;
                a.put(StubServer.json("Recharge_id", String.valueOf(x.idno), "Rechargeno", x.number, "Status", d.status,
                        "Amount", money(x.amount), "opt", x.name, "optcode", x.code, "Rechargetime", x.time.replace("T", " "),
                        "Responsetime", d.time.replace("T", " "), "Comment", d.comment));
            }
            return a;
        });
        // The admin's bank accounts and profile.
        StubServer.route("api/data/AdminBankDetails", false, r -> {
            JSONArray a = new JSONArray();
            for (String[] b : ADMIN_BANKS)
                a.put(StubServer.json("BankName", b[0], "AccountHolder", b[1], "AccountNo", b[2], "IFSC", b[3], "Branch", b[4]));
            return a;
        });
        StubServer.route("api/data/admin_profile", false, r -> StubServer.json("firmName", ADMIN[0], "Mobile", ADMIN[1],
                "Email", ADMIN[2], "Address", ADMIN[3], "PIN", ADMIN[4], "PAN", ADMIN[5], "Aadhar", ADMIN[6], "GST", ADMIN[7]));
        // Purchase order: a fund request to the admin (into one of its accounts) or to the distributor.
        StubServer.route("api/Data/PurchaseOrder", false, r -> {
            ensureSeeded();
            // An amount that does not parse becomes zero and is then refused by the amount check.
            String to = r.p("PurchaseOrderTo"), type = r.p("Type"), orderType = r.p("OrderType"), amount = r.p("Amount");
            BigDecimal amt;
            try { amt = new BigDecimal(amount); } catch (Exception e) { amt = BigDecimal.ZERO; }
            boolean cash = type.equalsIgnoreCase("CASH");
            // An order to the admin is checked against ToAccountNumber; any other order is checked
            // against DealerAccountNumber.
            String account = to.equalsIgnoreCase("Admin") ? r.p("ToAccountNumber") : r.p("DealerAccountNumber");
            boolean known = false;
            for (String[] b : ADMIN_BANKS) known |= b[2].equals(account);
            // The first failing check gives the message. Cash orders need a known admin account,
            // an order type, and a UTR; a CREDIT order to the distributor with a positive amount
            // and Details passes.
            String err = !to.equalsIgnoreCase("Admin") && !to.equalsIgnoreCase("Distributor") ? "Please select Purchase Order to"
                    : !cash && !type.equalsIgnoreCase("CREDIT") ? "Please select Cash or Credit"
                    : amt.signum() <= 0 ? "Please enter a valid amount"
                    : cash && to.equalsIgnoreCase("Admin") && !known ? "Please select an admin account number"
                    : cash && account.isEmpty() ? "Please enter the account number"
                    : cash && (orderType.isEmpty() || orderType.startsWith("--")) ? "Please select an order type"
                    : cash && r.p("UtrNo").isEmpty() ? "Please enter the UTR/slip number"
                    : r.p("Details").isEmpty() ? "Please enter a remark"
                    : orderType.equalsIgnoreCase("Third Party Transfer") && (r.p("ThirdPartyAccount").isEmpty() || r.p("AccountHolderName").isEmpty())
                    ? "Please enter the third party account and holder name"
                    : (orderType.equalsIgnoreCase("ATM Machine Deposit") || orderType.equalsIgnoreCase("Branch Cash Deposit"))
                    && (r.p("PanCard").isEmpty() || r.p("BranchName").isEmpty()) ? "Please enter the PAN and branch name" : null;
            if (err != null) return failed(err);
            PurchaseOrder p = new PurchaseOrder();
            // to and type are normalised, orderType is kept only for cash orders, and the amount
            // is rounded half up, so 100.005 becomes 100.01.
            p.orderId = "PO" + nextId++; p.userId = r.user.id; p.to = to.equalsIgnoreCase("Admin") ? "Admin" : "Distributor";
            p.type = cash ? "CASH" : "CREDIT"; p.orderType = cash ? orderType : ""; p.utr = r.p("UtrNo"); p.details = r.p("Details");
            p.amount = amt.setScale(2, BigDecimal.ROUND_HALF_UP); p.toAccount = account; p.pan = r.p("PanCard");
            p.branch = r.p("BranchName"); p.charge = r.p("DepositCharge"); p.thirdParty = r.p("ThirdPartyAccount");
            p.holder = r.p("AccountHolderName"); p.dealerAccount = r.p("DealerAccountNumber"); p.time = now();
            orders.add(p);
            return StubServer.json("Response", "Success", "Message", "Purchase order " + p.orderId + " of Rs " + money(p.amount)
                    + " sent to " + p.to);
        });
        StubServer.route("api/Data/PurchaseOrderReport", false, r -> {
            ensureSeeded();
            JSONArray a = new JSONArray();
            // Walking backwards lists the caller's orders newest first.
            for (int i = orders.size() - 1; i >= 0; i--) {
                PurchaseOrder p = orders.get(i);
                if (!p.userId.equals(r.user.id) || !inRange(p.time, r.p("txt_frm_date"), r.p("txt_to_date"))) continue;
                a.put(StubServer.json("OrderId", p.orderId, "PurchaseOrderTo", p.to, "Amount", money(p.amount), "Status", p.status,
                        "Type", p.type, "OrderType", p.orderType, "UtrNo", p.utr, "ToAccountNumber", p.toAccount,
                        "Details", p.details, "Date", p.time.replace("T", " ")));
            }
            return a;
        });
        // GST summary of the caller's recharges between two dates: tax on the commission earned.
        StubServer.route("api/Data/GST_Report", false, r -> {
            ensureSeeded();
            String from = r.p("txt_frm_date"), to = r.p("txt_to_date");
            List<String[]> lines = new ArrayList<>();
            // The report draws on the same ledger as LedgerReport, limited to the date range; with
            // no lines in range it returns an empty object.
            for (String[] l : ledger(r.user.id)) if (inRange(l[0], from, to)) lines.add(l);
            if (lines.isEmpty()) return new JSONObject();
            String[] first = lines.get(0);
            // The opening balance undoes the first line in range: a balance of 900.00 after a
            // debit of 100.00 with no credit gives 1000.00.
            BigDecimal opening = new BigDecimal(first[5]).subtract(new BigDecimal(first[3])).add(new BigDecimal(first[4]));
            BigDecimal purchase = BigDecimal.ZERO;
            // Purchases add up every receipt to the caller in range, RtoR receipts included.
            for (Receipt c : receipts) if (c.receiverId.equals(r.user.id) && inRange(c.time, from, to)) purchase = purchase.add(c.amount);
            // When the caller's stateId equals the admin's, the commission is taxed as CGST and
            // SGST at 9% each; otherwise it is taxed as IGST at 18%.
            boolean local = ADMIN[8].equals(r.user.stateId);
            Map<String, BigDecimal[]> byOperator = new LinkedHashMap<>();
            Map<String, BigDecimal> rate = new HashMap<>();
            for (RechargeApi.Recharge x : RechargeApi.recharges) {
                if (!x.user.equals(r.user.id) || !x.status.equalsIgnoreCase("SUCCESS") || !inRange(x.time, from, to)) continue;
                BigDecimal[] s = byOperator.computeIfAbsent(x.name, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO});
                s[0] = s[0].add(x.amount); s[1] = s[1].add(x.amount.subtract(x.commission)); s[2] = s[2].add(x.commission);
                // The rate is the commission as a percentage of the amount, and the last recharge
                // of the operator sets it: 2.50 on 100.00 gives 2.50. A zero amount makes the
                // divide throw ArithmeticException.
                rate.put(x.name, x.commission.movePointRight(2).divide(x.amount, 2, BigDecimal.ROUND_HALF_UP));
            }
            JSONArray rows = new JSONArray();
            BigDecimal half = new BigDecimal("0.09"), full = new BigDecimal("0.18");
            for (Map.Entry<String, BigDecimal[]> e : byOperator.entrySet()) {
                BigDecimal[] s = e.getValue();
                rows.put(StubServer.json("operator_Name", e.getKey(), "Sell", money(s[0]), "RetailerSellRate", money(rate.get(e.getKey())),
                        "RetailerSellAmt", money(s[1]), "CGST", local ? money(s[2].multiply(half)) : "0.00",
                        "SGST", local ? money(s[2].multiply(half)) : "0.00", "IGST", local ? "0.00" : money(s[2].multiply(full))));
            }
            // The closing balance is the balance column of the last line in range, taken as text.
            return StubServer.json("OpeningBal", money(opening), "PurchaseAmt", money(purchase),
                    "ClosingBal", lines.get(lines.size() - 1)[5], "IsIGST", local ? "CGST/SGST" : "IGST", "GST Report", rows);
        });
        // Credit history: each credit the retailer got from its distributor (cr), with the credit outstanding after it
        // (balance) and before it (oldcrbalance); with no dates, all of them (the home screen's credit total).
        StubServer.route("api/data/CreditorReportRetailer", false, r -> {
            ensureSeeded();
            User u = own(r, "remid");
            JSONArray a = new JSONArray();
            for (Receipt c : receipts) {
                // An unknown or unseen remid gives an empty report and a total of zero.
                if (u == null || !c.receiverId.equals(u.id) || !c.balType.equals("Credit")) continue;
                // The date filter applies only when a date is sent. With both dates empty every
                // credit is listed; with only one given, the empty end fails day(), so nothing is
                // listed.
                if (!(r.p("txt_frm_date").isEmpty() && r.p("txt_to_date").isEmpty()) && !inRange(c.time, r.p("txt_frm_date"), r.p("txt_to_date")))
                    continue;
                a.put(StubServer.json("balance_from", c.senderId, "balance", money(c.newCredit), "dealer_prebal", money(c.oldBal),
                        "dealer_postbal", money(c.newBal), "bal_type", c.balType, "cr", money(c.amount),
                        "oldcrbalance", money(c.oldCredit), "date_dlm", c.time));
            }
            // TotalCredit ignores the dates and is the credit after the latest Credit receipt.
            return StubServer.json("Report", a, "TotalCredit", money(u == null ? BigDecimal.ZERO : creditOf(u.id)));
        });
        // R-to-R: the caller moves balance to another active retailer.
        StubServer.route("api/data/rem_rem_fund_transfer", false, r -> {
            ensureSeeded();
            User from = r.user, to = StubServer.user(r.p("toremid"));
            BigDecimal amt;
            try { amt = new BigDecimal(r.p("amount")); } catch (Exception e) { amt = BigDecimal.ZERO; }
            // The first failing check gives the message. remid must name the caller, ignoring
            // case, and the self check compares User objects. The amount may equal the balance, so
            // 500.00 from a balance of 500.00 leaves 0.00.
            String err = !from.role.equals("Retailer") || !from.id.equalsIgnoreCase(r.p("remid")) ? "Invalid sender"
                    : to == null || !to.role.equals("Retailer") ? "Retailer " + r.p("toremid") + " not found"
                    : to == from ? "You cannot transfer to yourself"
                    : !"Y".equals(to.status) ? "Retailer " + to.id + " is not active"
                    : amt.signum() <= 0 ? "Please enter a valid amount"
                    : amt.compareTo(from.balance) > 0 ? "Insufficient balance. Your balance is Rs " + from.balanceText() : null;
            if (err != null) return failed(err);
            Transfer t = new Transfer();
            t.txnId = "RR" + nextId++; t.fromId = from.id; t.toId = to.id; t.amount = amt.setScale(2, BigDecimal.ROUND_HALF_UP);
            t.remark = r.p("remark"); t.time = now();
            // Both users' balances change in place, so later requests see them, and the amounts
            // before and after are recorded on the transfer.
            t.fromOld = from.balance; from.balance = from.balance.subtract(t.amount); t.fromNew = from.balance;
            t.toOld = to.balance; to.balance = to.balance.add(t.amount); t.toNew = to.balance;
            transfers.add(t);
            // The mirror receipt lets the receiver's BalReceive and ledger show the money.
            receipts.add(fromTransfer(t));
            return StubServer.json("Response", "Success", "Message", "Rs " + money(t.amount) + " transferred to " + to.id
                    + " (" + to.name + "). Txn " + t.txnId);
        });
        // Lists the user's sends newest first. An empty, "null" or "ALL" toremid keeps every
        // receiver.
        StubServer.route("api/data/rem_rem_fund_transfer_report", false, r -> {
            ensureSeeded();
            User u = own(r, "remid");
            String other = r.p("toremid");
            JSONArray a = new JSONArray();
            for (int i = transfers.size() - 1; i >= 0; i--) {
                Transfer t = transfers.get(i);
                if (u == null || !t.fromId.equals(u.id) || !inRange(t.time, r.p("txt_frm_date"), r.p("txt_to_date"))) continue;
                if (!other.isEmpty() && !other.equalsIgnoreCase("null") && !other.equalsIgnoreCase("ALL") && !other.equalsIgnoreCase(t.toId))
                    continue;
                a.put(StubServer.json("TxnId", t.txnId, "ReceiverId", t.toId, "Amount", money(t.amount), "Status", t.status,
                        "OldBal", money(t.fromOld), "CurrentBal", money(t.fromNew), "Remark", t.remark, "Date", t.time.replace("T", " ")));
            }
            return a;
        });
        // Fund receive history of a retailer: from its distributor and from other retailers.
        StubServer.route("api/data/BalReceive", false, r -> {
            ensureSeeded();
            User u = own(r, "remid");
            JSONArray a = new JSONArray();
            for (int i = receipts.size() - 1; i >= 0; i--) {
                Receipt c = receipts.get(i);
                if (u == null || !c.receiverId.equals(u.id) || !inRange(c.time, r.p("from"), r.p("to"))) continue;
                a.put(StubServer.json("SenderId", c.senderId, "OldBal", money(c.oldBal), "Amount", money(c.amount),
                        "CurrentBal", money(c.newBal), "Date", c.time.replace("T", " "), "BalType", c.balType));
            }
            return a;
        });
        // Sign-ins of the user: recorded at each device registration after a token.
        StubServer.Route auth = StubServer.routes.get("api/data/authenticate");
        StubServer.route("api/data/authenticate", false, r -> {
            Object o = auth.h.handle(r);
            // A sign-in is recorded only when the wrapped result is a JSONObject whose status is
            // "True"; the result is returned unchanged either way.
            if (o instanceof JSONObject && "True".equals(((JSONObject) o).optString("status"))) {
                ensureSeeded();
                Login l = new Login();
                l.userId = r.user.id; l.time = now(); l.ip = r.p("IPAddress").isEmpty() ? "127.0.0.1" : r.p("IPAddress");
                l.device = r.p("ModelNo");
                logins.add(l);
            }
            return o;
        });
        // Sign-ins are listed newest first, with times left in the stored form that contains 'T'.
        StubServer.route("api/data/LoginDetails", false, r -> {
            ensureSeeded();
            User u = own(r, "userid");
            JSONArray a = new JSONArray();
            for (int i = logins.size() - 1; i >= 0; i--)
                if (u != null && logins.get(i).userId.equals(u.id))
                    a.put(StubServer.json("LoginTime", logins.get(i).time, "IpAddress", logins.get(i).ip, "Device", logins.get(i).device));
            return a;
        });
        // Income: the commission earned per service on successful recharges between two dates: the caller's own, and a
        // dealer's on its retailers' (at its rate).
        StubServer.route("api/data/ShowIncome", false, r -> {
            ensureSeeded();
            User u = own(r, "userid");
            Map<String, BigDecimal[]> by = new TreeMap<>();
            for (RechargeApi.Recharge x : RechargeApi.recharges) {
                // The recharge's owner is looked up only when it is not the user itself; recharges
                // of users whose parentId is the user's id count too.
                if (u == null || !(x.user.equals(u.id) || u.id.equals(StubServer.user(x.user).parentId))
                        || !x.status.equalsIgnoreCase("SUCCESS") || !inRange(x.time, r.p("txt_frm_date"), r.p("txt_to_date"))) continue;
                // A code with no operator counts as "Other", and an operator kind other than
                // mobile, dth or postpaid counts as "Bill Payment".
                String[] op = RechargeApi.operator(x.code);
                String service = op == null ? "Other" : op[2].equals("mobile") ? "Mobile Recharge" : op[2].equals("dth") ? "DTH"
                        : op[2].equals("postpaid") ? "Postpaid" : "Bill Payment";
                BigDecimal[] s = by.computeIfAbsent(service, k -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
                // The user's own recharges earn their commission, and its children's earn
                // DealerApi.commission(x).
                s[0] = s[0].add(x.amount); s[1] = s[1].add(x.user.equals(u.id) ? x.commission : DealerApi.commission(x));
            }
            JSONArray a = new JSONArray();
            for (Map.Entry<String, BigDecimal[]> e : by.entrySet())
                a.put(StubServer.json("Service", e.getKey(), "Amount", money(e.getValue()[0]), "Income", money(e.getValue()[1])));
            return a;
        });
        // Amount repeats the debit when the credit is "0.00", and the credit otherwise; an unknown
        // or unseen user gives an empty list.
        StubServer.route("api/data/LedgerReport", false, r -> {
            ensureSeeded();
            User u = own(r, "userid");
            JSONArray a = new JSONArray();
            if (u != null)
                for (String[] l : ledger(u.id))
                    if (inRange(l[0], r.p("txt_frm_date"), r.p("txt_to_date")))
                        a.put(StubServer.json("Date", l[0].replace("T", " "), "TxnId", l[1], "Particular", l[2], "Credit", l[3],
                                "Debit", l[4], "Amount", l[3].equals("0.00") ? l[4] : l[3], "Balance", l[5], "Remark", l[6]));
            return a;
        });
    }
}
