// Stand-in for the mPOS side of the app's web API and for the mPOS payment host the SDK talks to
// (neither can be had here): the merchant check before the SDK's activation (api/mPos/Check), the
// payment host (api/mPos/Sale, EmiSale, TransactionDetails, Void, TransactionStatus, EmiBanks,
// EmiTenures, Rki) with merchants, card accounts, EMI banks and plans, EMI offer codes and the
// transactions it authorised, and the app server's record of uploaded receipts
// (api/mPos/mPosInfo) and the mPOS history (api/Data/mPOSreport).
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.*;

public class MposApi {

    /** A retailer's mPOS merchant account at the payment host. */
    public static class Merchant {
        public String userId, merchantId, partnerId;
        public final Set<String> readers = new HashSet<>();
        /** Key loaded into each reader by remote key injection: serial -> KSN. */
        public final Map<String, String> injectedKeys = new HashMap<>();
    }

    /** A card account at the issuer, as the host sees it. */
    public static class Card {
        public String maskedPan, holder, brand, type, expiry;
        public BigDecimal available;
        public boolean blocked;
    }

    /** An EMI bank with its minimum amount and its plans: months -> yearly interest rate. */
    static class Bank {
        int id; String name; BigDecimal min; final TreeMap<Integer, BigDecimal> plans = new TreeMap<>();
    }

    /** One transaction the host answered (approved or declined). */
    public static class Txn {
        public long id;
        public String userId, paymentType, status, message, rrn, invoiceNo, paymentId, merchantRef, maskedPan,
                holder, brand, cardType, signature, uploadedType;
        public BigDecimal amount, cashback = BigDecimal.ZERO;
        public Date time;
        public int emiBank, emiMonths;
        public boolean uploaded, voided;
        public boolean approved() { return "00".equals(status); }
    }

    static final Map<String, Merchant> merchants = new HashMap<>();
    static final Map<String, Card> cards = new HashMap<>();
    static final Map<Integer, Bank> banks = new LinkedHashMap<>();
    /** EMI offer codes (payment option codes): code -> {bank id, months}. */
    static final Map<String, int[]> emiCodes = new HashMap<>();
    static final List<Txn> txns = new ArrayList<>();
    static long nextTxn;
    static int nextInvoice;
    /** Smallest card payment the host takes, and the Cash @ POS limits. */
    public static final BigDecimal MIN_AMOUNT = new BigDecimal("10.00"), CASH_AT_POS_LIMIT = new BigDecimal("1000.00");
    public static final int CASH_AT_POS_PER_DAY = 2;

    /** Registers the endpoints and seeds the data (StubServer.start calls it). */
    public static void register() {
        reset();
        routes();
    }

    /** Restores the seeded merchants, cards, banks and transactions. */
    public static void reset() {
        synchronized (StubServer.class) {
            merchants.clear(); cards.clear(); banks.clear(); emiCodes.clear(); txns.clear();
            nextTxn = 880001; nextInvoice = 1;
            Merchant m = new Merchant();
            m.userId = "RT1001"; m.merchantId = "MPOS47000123"; m.partnerId = "PRT0042";
            m.readers.add("ME30S-001122334455");
            merchants.put(m.userId, m);
            card("476173******0119", "TEST CARDHOLDER", "VISA", "Credit", "2812", "25000.00");
            card("524178******4411", "MEERA JOSHI", "MASTERCARD", "Debit", "2709", "8000.00");
            bank(1, "HDFC Bank", "2500", 3, "13", 6, "13", 9, "14", 12, "14");
            bank(2, "ICICI Bank", "3000", 3, "12.5", 6, "13", 12, "14");
            bank(3, "Axis Bank", "5000", 6, "13.5", 12, "14.5", 18, "15");
            emiCodes.put("HDFC06", new int[]{1, 6});
            emiCodes.put("ICICI12", new int[]{2, 12});
            // Earlier business of RT1001, already uploaded to the app server.
            Calendar c = Calendar.getInstance();
            c.add(Calendar.DATE, -1);
            seed("Sale", "1500.00", "REF1001", c.getTime());
            c.add(Calendar.DATE, -2);
            seed("Cash @ POS", "1000.00", "REF1002", c.getTime());
        }
    }

    static void card(String pan, String holder, String brand, String type, String expiry, String available) {
        Card k = new Card();
        k.maskedPan = pan; k.holder = holder; k.brand = brand; k.type = type; k.expiry = expiry;
        k.available = new BigDecimal(available);
        cards.put(pan, k);
    }

    static void bank(int id, String name, String min, Object... plans) {
        Bank b = new Bank();
        b.id = id; b.name = name; b.min = new BigDecimal(min);
        for (int i = 0; i < plans.length; i += 2) b.plans.put((Integer) plans[i], new BigDecimal((String) plans[i + 1]));
        banks.put(id, b);
    }

    static void seed(String type, String amount, String ref, Date time) {
        Txn t = newTxn("RT1001", type, new BigDecimal(amount), ref, cards.get("476173******0119"));
        t.time = time; t.status = "00"; t.message = "APPROVED"; t.uploaded = true; t.uploadedType = type;
    }

    // ---------------------------------------------------------------- hooks for tests

    public static Card card(String maskedPan) { synchronized (StubServer.class) { return cards.get(maskedPan); } }
    /** Withdraws the user's mPOS service (its merchant account). */
    public static void disable(String userId) { synchronized (StubServer.class) { merchants.remove(userId); } }
    public static Merchant merchant(String userId) { synchronized (StubServer.class) { return merchants.get(userId); } }
    /** The transactions the host holds for the user, oldest first. */
    public static List<Txn> transactions(String userId) {
        synchronized (StubServer.class) {
            List<Txn> l = new ArrayList<>();
            for (Txn t : txns) if (t.userId.equals(userId)) l.add(t);
            return l;
        }
    }

    // ---------------------------------------------------------------- endpoints

    static void routes() {
        // Before the SDK's own activation: is mPOS enabled for this retailer, and with which keys.
        StubServer.route("api/mPos/Check", false, r -> {
            Merchant m = merchants.get(r.user.id);
            if (m == null || !"Y".equals(r.user.status))
                return StubServer.json("STATUS", "Failed", "message", "mPOS service is not enabled for your account");
            return StubServer.json("STATUS", "Success", "message", "mPOS service is enabled",
                    "MerchantID", m.merchantId, "PartnerID", m.partnerId);
        });

        // The payment host: JSON bodies carrying the SDK user's id and token (no Authorization header).
        StubServer.route("api/mPos/EmiBanks", true, r -> {
            if (hostUser(body(r)) == null) return denied();
            JSONArray a = new JSONArray();
            for (Bank b : banks.values())
                a.put(StubServer.json("acquirerId", b.id, "acquirerName", b.name, "minBankAmount", b.min.doubleValue()));
            return a;
        });
        StubServer.route("api/mPos/EmiTenures", true, r -> {
            JSONObject vo = body(r);
            if (hostUser(vo) == null) return denied();
            Bank b = banks.get(vo.optInt("acquirerId"));
            BigDecimal amount = amount(s(vo, "amount"));
            if (b == null) return error("Unknown EMI bank");
            if (amount == null || amount.compareTo(b.min) < 0)
                return error("Minimum amount for " + b.name + " is " + b.min.setScale(2));
            JSONArray a = new JSONArray();
            for (Map.Entry<Integer, BigDecimal> p : b.plans.entrySet()) {
                BigDecimal emi = emi(amount, p.getKey(), p.getValue());
                a.put(StubServer.json("acquirerId", b.id, "acquirerName", b.name, "minBankAmount", b.min.doubleValue(),
                        "amount", amount.toPlainString(), "tenure", p.getKey(), "interestRate", p.getValue().doubleValue(),
                        "emiAmount", emi.doubleValue(),
                        "totalAmount", emi.multiply(new BigDecimal(p.getKey())).setScale(2, RoundingMode.HALF_UP).doubleValue()));
            }
            return a;
        });
        StubServer.route("api/mPos/Sale", true, r -> authorise(body(r), null));
        StubServer.route("api/mPos/EmiSale", true, r -> {
            JSONArray pair = array(r);
            // With a plan the SDK sends [transaction, plan]; with an offer code the transaction alone.
            return pair != null ? authorise(pair.getJSONObject(0), pair.getJSONObject(1)) : authorise(body(r), null);
        });
        StubServer.route("api/mPos/TransactionDetails", true, r -> {
            JSONObject vo = body(r);
            User u = hostUser(vo);
            if (u == null) return denied();
            Txn t = find(u, vo.optLong("transactionId"));
            if (t == null) return error("Transaction not found");
            String sign = s(obj(vo, "hostRequest"), "signature");
            if (!sign.isEmpty()) t.signature = sign;
            return response(t);
        });
        StubServer.route("api/mPos/TransactionStatus", true, r -> {
            JSONObject vo = body(r);
            User u = hostUser(vo);
            if (u == null) return denied();
            long id = vo.optLong("transactionId");
            String ref = s(vo, "merchantRefInvoiceNo");
            if (id == 0 && ref.isEmpty()) return error("Enter a transaction id or a merchant reference");
            JSONArray a = new JSONArray();
            for (Txn t : txns)
                if (t.userId.equals(u.id) && (id == 0 || t.id == id) && (ref.isEmpty() || ref.equals(t.merchantRef)))
                    a.put(StubServer.json("transactionVO", StubServer.json("transactionId", t.id, "paymentType", t.paymentType,
                            "merchantRefInvoiceNo", t.merchantRef, "status", t.voided ? "VOIDED" : t.message,
                            "approved", t.approved() && !t.voided), "hostResponse", response(t)));
            return a;
        });
        StubServer.route("api/mPos/Void", true, r -> {
            JSONObject vo = body(r);
            User u = hostUser(vo);
            if (u == null) return denied();
            String rrn = s(obj(vo, "hostRequest"), "rrn");
            for (Txn t : txns)
                if (t.userId.equals(u.id) && rrn.equals(t.rrn) && t.approved() && !t.voided) {
                    t.voided = true;
                    Card k = cards.get(t.maskedPan);
                    if (k != null) k.available = k.available.add(t.amount).add(t.cashback);
                    JSONObject res = response(t);
                    res.put("statusMessage", "VOIDED");
                    return res;
                }
            return error("No approved transaction with RRN " + rrn);
        });
        StubServer.route("api/mPos/Rki", true, r -> {
            JSONObject vo = body(r);
            User u = hostUser(vo);
            Merchant m = u == null ? null : merchants.get(u.id);
            if (m == null) return denied();
            String serial = s(vo, "deviceSerialNo");
            if (!m.readers.contains(serial)) return error("Card reader " + serial + " is not registered to the merchant");
            String ksn = "FFFF" + serial.replaceAll("[^0-9]", "") + String.format("%04d", m.injectedKeys.size() + 1);
            m.injectedKeys.put(serial, ksn);
            return StubServer.json("deviceSerialNo", serial, "keyData", StubServer.code(32), "ksn", ksn);
        });

        // The app server: the receipt the app uploads after an approval, and the mPOS history.
        StubServer.route("api/mPos/mPosInfo", false, r -> {
            JSONObject res;
            try {
                res = new JSONObject(r.p("message"));
            } catch (Exception e) {
                return StubServer.json("STATUS", "Failed", "MESSAGE", "Invalid transaction details");
            }
            Txn t = find(r.user, res.optLong("transactionId"));
            if (t == null || !t.rrn.equals(res.optString("rrn")))
                return StubServer.json("STATUS", "Failed", "MESSAGE", "Transaction not found");
            if (t.uploaded)
                return StubServer.json("STATUS", "Failed", "MESSAGE", "Transaction " + t.id + " is already saved");
            t.uploaded = true;
            t.uploadedType = r.p("transtype").isEmpty() ? t.paymentType : r.p("transtype");
            return StubServer.json("STATUS", "Success", "MESSAGE", "Transaction " + t.id + " saved");
        });
        StubServer.route("api/Data/mPOSreport", false, r -> {
            User u = StubServer.user(r.p("retailerid"));
            if (u == null || !StubServer.sees(r.user, u)) return new JSONArray();
            String from = r.p("txt_frm_date"), to = r.p("txt_to_date"), type = r.p("ddl_status");
            boolean all = type.isEmpty() || type.equalsIgnoreCase("ALL") || type.equals("null");
            SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd"), stamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            JSONArray a = new JSONArray();
            List<Txn> newestFirst = new ArrayList<>(txns);
            newestFirst.sort((x, y) -> y.time.compareTo(x.time));
            for (Txn t : newestFirst) {
                String d = day.format(t.time);
                if (!t.userId.equals(u.id) || !t.uploaded || d.compareTo(from) < 0 || d.compareTo(to) > 0
                        || !(all || type.equalsIgnoreCase(t.uploadedType))) continue;
                a.put(StubServer.json("TransactionId", String.valueOf(t.id), "PaymentType", t.uploadedType,
                        "Amount", t.amount.setScale(2).toPlainString(), "Status", t.voided ? "Voided" : t.approved() ? "Success" : "Failed",
                        "TxnDate", stamp.format(t.time), "CardHolderName", t.holder,
                        "CardNumber", t.maskedPan.substring(t.maskedPan.length() - 4), "RRN", t.rrn));
            }
            return a;
        });
    }

    /** Authorises a card payment (an EMI one with a plan or an offer code) and records it. */
    static Object authorise(JSONObject vo, JSONObject plan) throws Exception {
        User u = hostUser(vo);
        Merchant m = u == null ? null : merchants.get(u.id);
        if (m == null) return denied();
        JSONObject req = obj(vo, "hostRequest");
        String type = s(vo, "paymentType");
        BigDecimal amount = amount(s(req, "amount"));
        BigDecimal cashback = amount(s(req, "cashbackAmount"));
        Card card = cards.get(s(req, "maskedPan"));
        Txn t = newTxn(u.id, type, amount == null ? BigDecimal.ZERO : amount, s(vo, "merchantRefInvoiceNo"), card);
        if (card == null) t.maskedPan = s(req, "maskedPan");
        if (cashback != null) t.cashback = cashback;
        String code = s(req, "paymentOptionCode");
        Bank bank = null;
        if (plan != null) {
            bank = banks.get(plan.optInt("acquirerId"));
            t.emiMonths = plan.optInt("tenure");
        } else if (!code.isEmpty()) {
            int[] offer = emiCodes.get(code.toUpperCase(Locale.ROOT));
            if (offer != null) { bank = banks.get(offer[0]); t.emiMonths = offer[1]; }
        }
        boolean emi = plan != null || !code.isEmpty();
        int today = 0;
        String day = new SimpleDateFormat("yyyyMMdd").format(t.time);
        for (Txn o : txns)
            if (o != t && o.userId.equals(u.id) && "Cash @ POS".equalsIgnoreCase(o.paymentType) && o.approved()
                    && day.equals(new SimpleDateFormat("yyyyMMdd").format(o.time))) today++;
        BigDecimal debit = t.amount.add(t.cashback);
        if (amount == null || amount.compareTo(MIN_AMOUNT) < 0)
            decline(t, "13", "AMOUNT BELOW MINIMUM " + MIN_AMOUNT);
        else if (card == null)
            decline(t, "14", "INVALID CARD");
        else if (card.blocked)
            decline(t, "62", "RESTRICTED CARD");
        else if (card.expiry.compareTo(new SimpleDateFormat("yyMM").format(t.time)) < 0)
            decline(t, "54", "EXPIRED CARD");
        else if (emi && (bank == null || !bank.plans.containsKey(t.emiMonths)))
            decline(t, "12", "INVALID EMI PLAN");
        else if (emi && amount.compareTo(bank.min) < 0)
            decline(t, "13", "MINIMUM AMOUNT FOR " + bank.name.toUpperCase(Locale.ROOT) + " IS " + bank.min.setScale(2));
        else if (emi && !"Credit".equalsIgnoreCase(card.type))
            decline(t, "57", "EMI NOT ALLOWED ON " + card.type.toUpperCase(Locale.ROOT) + " CARD");
        else if ("Cash @ POS".equalsIgnoreCase(type) && amount.compareTo(CASH_AT_POS_LIMIT) > 0)
            decline(t, "61", "CASH @ POS LIMIT " + CASH_AT_POS_LIMIT + " PER TRANSACTION");
        else if ("Cash @ POS".equalsIgnoreCase(type) && today >= CASH_AT_POS_PER_DAY)
            decline(t, "65", "CASH @ POS DAILY LIMIT OF " + CASH_AT_POS_PER_DAY + " TRANSACTIONS REACHED");
        else if (debit.compareTo(card.available) > 0)
            decline(t, "51", "INSUFFICIENT FUNDS");
        else {
            card.available = card.available.subtract(debit);
            t.status = "00";
            t.message = "APPROVED";
            if (emi) t.emiBank = bank.id;
        }
        return response(t);
    }

    static void decline(Txn t, String status, String why) {
        t.status = status;
        t.message = "DECLINED: " + why;
    }

    static Txn newTxn(String userId, String type, BigDecimal amount, String ref, Card card) {
        Txn t = new Txn();
        t.id = nextTxn++;
        t.userId = userId; t.paymentType = type; t.amount = amount; t.merchantRef = ref; t.time = new Date();
        t.rrn = String.valueOf(400000000000L + t.id * 7919 % 100000000000L);
        t.invoiceNo = String.format("%06d", nextInvoice++);
        t.paymentId = "PAY" + t.id;
        if (card != null) { t.maskedPan = card.maskedPan; t.holder = card.holder; t.brand = card.brand; t.cardType = card.type; }
        txns.add(t);
        return t;
    }

    /** The host's answer for a transaction, as the SDK's HostResponse reads it. */
    static JSONObject response(Txn t) throws Exception {
        User u = StubServer.user(t.userId);
        Merchant m = merchants.get(t.userId);
        return StubServer.json("status", t.status, "statusMessage", t.message, "amount", t.amount.doubleValue(),
                "transactionId", t.id, "paymentId", t.paymentId, "rrn", t.rrn, "invoiceNo", t.invoiceNo,
                "date", new SimpleDateFormat("dd/MM/yyyy").format(t.time), "time", new SimpleDateFormat("HH:mm:ss").format(t.time),
                "cardHolderName", t.holder == null ? "" : t.holder,
                "cardNumber", t.maskedPan.length() < 4 ? t.maskedPan : t.maskedPan.substring(t.maskedPan.length() - 4),
                "cardBrand", t.brand == null ? "" : t.brand, "cardType", t.cardType == null ? "" : t.cardType,
                "merchantId", m.merchantId,
                "merchantNameAndAddress", new JSONArray().put(u.firm).put(u.address).put(u.pinCode).toString(),
                "tdrPercentage", 0.0, "incentiveAmount", 0.0);
    }

    static BigDecimal emi(BigDecimal amount, int months, BigDecimal yearlyRate) {
        double r = yearlyRate.doubleValue() / 1200, f = Math.pow(1 + r, months);
        return new BigDecimal(amount.doubleValue() * r * f / (f - 1)).setScale(2, RoundingMode.HALF_UP);
    }

    static Txn find(User u, long id) {
        for (Txn t : txns) if (u != null && t.userId.equals(u.id) && t.id == id) return t;
        return null;
    }

    /** The user whose token the request carries, when the token is valid and the user id is its own. */
    static User hostUser(JSONObject vo) {
        User u = StubServer.tokenUser(s(vo, "token"));
        return u != null && u.id.equalsIgnoreCase(s(vo, "userId")) && "Y".equals(u.status) ? u : null;
    }

    /** The JSON object body (StubServer gives its top-level fields as parameters; nested ones as JSON text). */
    static JSONObject body(StubServer.Req r) {
        return new JSONObject(r.params);
    }

    /** A JSON array body: StubServer's form parsing leaves it whole as a parameter name. */
    static JSONArray array(StubServer.Req r) {
        for (String k : r.params.keySet()) {
            if (k.startsWith("[")) {
                try { return new JSONArray(k); } catch (Exception e) { return null; }
            }
        }
        return null;
    }

    static JSONObject obj(JSONObject vo, String key) {
        Object o = vo.opt(key);
        if (o instanceof JSONObject) return (JSONObject) o;
        try { return new JSONObject(String.valueOf(o)); } catch (Exception e) { return new JSONObject(); }
    }

    /** A text field, "" when absent or JSON null. */
    static String s(JSONObject o, String key) {
        Object v = o.opt(key);
        return v == null || v == JSONObject.NULL || "null".equals(String.valueOf(v)) ? "" : String.valueOf(v).trim();
    }

    static BigDecimal amount(String s) {
        try { return new BigDecimal(s.trim()); } catch (Exception e) { return null; }
    }

    static StubServer.Reply denied() throws Exception {
        return new StubServer.Reply(401, StubServer.json("Message", "Authorization has been denied for this request."));
    }

    static StubServer.Reply error(String message) throws Exception {
        return new StubServer.Reply(400, StubServer.json("Message", message));
    }
}
