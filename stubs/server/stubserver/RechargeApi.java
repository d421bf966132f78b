// Stand-in for the app's web API (see StubServer): the retailer home and the recharge and bill endpoints (the home's
// credit total is AccountsApi's credit report). News, slider images, number series, plans, offers, bills and the
// DTH catalogue are seed data that the handlers look up and filter; the image host serves each slide as a plain PNG;
// recharges and bill payments debit the wallet and are kept for the recharge report.
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.*;

import static stubserver.StubServer.json;
import static stubserver.StubServer.route;
import static stubserver.StubServer.users;

public class RechargeApi {
    /** Operator code, name, kind (mobile, postpaid, dth, landline, electricity, insurance, gas, water, broadband). */
    static final String[][] OPERATORS = {
            {"A", "Airtel", "mobile"}, {"B", "Bsnl", "mobile"}, {"BR", "Bsnl Special", "mobile"}, {"T", "Docomo", "mobile"},
            {"TS", "Docomo Special", "mobile"}, {"I", "Idea", "mobile"}, {"U", "Telenor", "mobile"},
            {"US", "Telenor Special", "mobile"}, {"V", "Vodafone", "mobile"}, {"MT", "Mtnl", "mobile"},
            {"MR", "Mtnl Special", "mobile"}, {"JIO", "JIO", "mobile"},
            {"PA", "Airtel Postpaid", "postpaid"}, {"PI", "Idea Postpaid", "postpaid"}, {"PV", "Vodafone Postpaid", "postpaid"},
            {"PB", "Bsnl Postpaid", "postpaid"}, {"PT", "Tata Docomo Postpaid", "postpaid"},
            {"PTI", "Tata Indicom PostPaid", "postpaid"}, {"TP", "Tikona ISP Postpaid", "postpaid"},
            {"AD", "Airtel Digital TV", "dth"}, {"DD", "Dish TV", "dth"}, {"RD", "Big TV", "dth"}, {"SD", "Sun Direct", "dth"},
            {"TD", "Tata Sky", "dth"}, {"VD", "Videocon D2H", "dth"},
            {"LBS", "Bsnl LandLine", "landline"}, {"LMT", "MTNL Delhi Landline", "landline"}, {"LA", "Airtel LandLine", "landline"},
            {"LR", "Reliance LandLine", "landline"}, {"LT", "Tata Docomo LandLine", "landline"},
            {"IIC", "ICICI Prudential Insurance", "insurance"}, {"ITA", "Tata AIA Insurance", "insurance"},
            {"TAI", "Tata AIG General Insurance", "insurance"},
            {"EBR", "BSES Rajdhani", "electricity"}, {"EBY", "BSES Yamuna", "electricity"},
            {"ETPD", "Tata Power", "electricity"}, {"ERE", "Reliance Energy", "electricity"},
            {"ENB", "North Bihar", "electricity"}, {"ESB", "South Bihar", "electricity"},
            {"EBT", "BEST", "electricity"}, {"EAV", "Ajmer Vidyut", "electricity"}, {"EBB", "BESCOM", "electricity"},
            {"ECW", "CESC", "electricity"}, {"ECC", "CSEB", "electricity"}, {"EJV", "Jaipur Vidyut", "electricity"},
            {"EJO", "Jodhpur Vidyut", "electricity"}, {"EMK", "Madhya Kshetra", "electricity"},
            {"EMM", "MSEDC", "electricity"}, {"ENP", "NPCL", "electricity"},
            {"EPK", "Paschim Kshetra", "electricity"}, {"ESP", "Southern Power AP", "electricity"},
            {"ESPT", "Southern Power TA", "electricity"}, {"ETP", "Torrent Power", "electricity"},
            {"AAE", "APDCL - ASSAM", "electricity"}, {"AEE", "APEPDCL - ANDHRA PRADESH", "electricity"},
            {"ASE", "APSPDCL - ANDHRA PRADESH", "electricity"}, {"BPE", "BESL - BHARATPUR", "electricity"},
            {"BKE", "BkESL - BIKANER", "electricity"}, {"CCE", "CSPDCL - CHHATTISGARH", "electricity"},
            {"DDE", "Daman and Diu Electricity", "electricity"}, {"DGE", "DGVCL - GUJARAT", "electricity"},
            {"IPE", "India Power - WEST BENGAL", "electricity"}, {"JUE", "JUSCO - JAMSHEDPUR", "electricity"},
            {"KRE", "KEDL - KOTA", "electricity"}, {"MEE", "MEPDCL - MEGHALAYA", "electricity"},
            {"MGE", "MGVCL - GUJARAT", "electricity"}, {"MBE", "Muzaffarpur Vidyut Vitran", "electricity"},
            {"NOE", "NESCO - ODISHA", "electricity"}, {"PGE", "PGVCL - GUJARAT", "electricity"},
            {"SNE", "SNDL Power - NAGPUR", "electricity"}, {"SOE", "SOUTHCO - ODISHA", "electricity"},
            {"TME", "Tata Power - MUMBAI", "electricity"}, {"AJE", "TPADL - AJMER", "electricity"},
            {"TTE", "TSECL - TRIPURA", "electricity"}, {"UGE", "UGVCL - GUJARAT", "electricity"},
            {"UKE", "UPCL - UTTARAKHAND", "electricity"}, {"UPE", "UPPCL - UTTAR PRADESH", "electricity"},
            {"GMN", "Mahanagar Gas", "gas"}, {"GA", "Adani Gas", "gas"}, {"GG", "Gujarat Gas", "gas"},
            {"GI", "Indraprastha Gas", "gas"}, {"HCG", "Haryana City Gas", "gas"}, {"SGG", "Sabarmati Gas", "gas"},
            {"SUG", "Siti Energy - Uttar Pradesh", "gas"}, {"TNG", "Tripura Natural Gas", "gas"},
            {"WDJ", "Delhi Jal Board", "water"}, {"WBW", "Bangalore Water Supply (BWSSB)", "water"},
            {"WHM", "Hyderabad Metro Water (HMWSSB)", "water"}, {"WMG", "Municipal Corporation of Gurugram", "water"},
            {"WUJ", "Uttarakhand Jal Sansthan", "water"}, {"BBH", "Hathway Broadband", "broadband"},
            {"BBA", "ACT Fibernet", "broadband"}, {"BBC", "Connect Broadband", "broadband"},
            {"BBS", "Spectra Broadband", "broadband"}, {"BBT", "Tikona Broadband", "broadband"}};
    /** Operators whose system is slow at the moment: their recharges stay pending. */
    static final Set<String> SLOW_OPERATORS = new HashSet<>(Arrays.asList("MT", "MR"));
    /** Retailer commission in per cent of the amount, by operator kind (bills pay none). */
    static final Map<String, String> COMMISSION = new HashMap<>();
    static {
        COMMISSION.put("mobile", "2");
        COMMISSION.put("dth", "3");
    }
    /** Mobile number series: first four digits, operator, circle. */
    static final String[][] SERIES = {
            {"9829", "Airtel", "Rajasthan"}, {"9810", "Airtel", "Delhi NCR"}, {"9414", "Bsnl", "Rajasthan"},
            {"7014", "JIO", "Rajasthan"}, {"8920", "JIO", "Delhi NCR"}, {"9928", "Vodafone", "Rajasthan"},
            {"9820", "Vodafone", "Mumbai"}, {"9784", "Idea", "Rajasthan"}, {"9869", "Mtnl", "Mumbai"},
            {"9024", "Docomo", "Rajasthan"}, {"9058", "Telenor", "Uttar Pradesh"}};
    /** Numbers on a postpaid connection. */
    static final Set<String> POSTPAID = new HashSet<>(Arrays.asList("9829000001", "9820000001"));
    /** Plans: operator, circle ("" in every circle), category, price, description, talktime, validity. */
    static final String[][] PLANS = {
            {"Airtel", "Rajasthan", "Unlimited", "199", "1 GB/day, unlimited calls, 100 SMS/day", "Unlimited", "24 days"},
            {"Airtel", "Rajasthan", "Unlimited", "399", "1.5 GB/day, unlimited calls, 100 SMS/day", "Unlimited", "56 days"},
            {"Airtel", "Rajasthan", "Data", "48", "3 GB data", "", "28 days"},
            {"Airtel", "Rajasthan", "Full Talktime", "100", "Talktime of Rs 81.75", "81.75", "NA"},
            {"Airtel", "Delhi NCR", "Unlimited", "219", "1 GB/day, unlimited calls, 100 SMS/day", "Unlimited", "28 days"},
            {"Airtel", "Delhi NCR", "Data", "98", "12 GB data", "", "28 days"},
            {"JIO", "", "Unlimited", "149", "1 GB/day, unlimited calls", "Unlimited", "24 days"},
            {"JIO", "", "Unlimited", "555", "1.5 GB/day, unlimited calls", "Unlimited", "84 days"},
            {"JIO", "", "Data", "51", "6 GB data", "", "Plan validity"},
            {"Vodafone", "Rajasthan", "Unlimited", "249", "1.5 GB/day, unlimited calls", "Unlimited", "28 days"},
            {"Vodafone", "Rajasthan", "Full Talktime", "500", "Talktime of Rs 423.73", "423.73", "NA"},
            {"Bsnl", "Rajasthan", "Unlimited", "187", "2 GB/day, unlimited calls", "Unlimited", "28 days"},
            {"Tata Sky", "", "Monthly Packs", "249", "Hindi Basic pack, 200 channels", "", "1 month"},
            {"Tata Sky", "", "Annual Packs", "2690", "Hindi Basic pack, 200 channels", "", "12 months"},
            {"Dish TV", "", "Monthly Packs", "220", "Family pack, 180 channels", "", "1 month"},
            {"Airtel Digital TV", "", "Monthly Packs", "253", "Value Sports pack, 220 channels", "", "1 month"},
            {"Airtel Digital TV", "", "Annual Packs", "2780", "Value Sports pack, 220 channels", "", "12 months"},
            {"Big TV", "", "Monthly Packs", "199", "Super Saver pack, 170 channels", "", "1 month"},
            {"Sun Direct", "", "Monthly Packs", "180", "Tamil Value pack, 160 channels", "", "1 month"},
            {"Videocon D2H", "", "Monthly Packs", "230", "Gold pack, 190 channels", "", "1 month"}};
    /** Best offers for a number: number, operator, price, offer. */
    static final String[][] OFFERS = {
            {"9829012345", "Airtel", "179", "2 GB/day and unlimited calls for 28 days, only for you"},
            {"9829012345", "Airtel", "49", "6 GB data for 28 days"},
            {"7014012345", "JIO", "129", "2 GB/day for 28 days"}};
    /** Bills: operator code, consumer number, customer name, amount, bill number, bill date, due date (and for BSNL and
     *  MTNL landlines the account number that the lookup must give). */
    static final String[][] BILLS = {
            {"EBY", "1500012345", "Ramesh Gupta", "1245.00", "BY2612001", "2026-12-01", "2026-12-21"},
            {"EBY", "1500067890", "Sunita Devi", "3310.00", "BY2612002", "2026-12-01", "2026-12-21"},
            {"EJV", "210412345678", "Mohan Lal Saini", "860.00", "JV2612345", "2026-12-03", "2026-12-24"},
            {"EBR", "100123456", "Amit Bansal", "2150.00", "BR2611876", "2026-11-28", "2026-12-18"},
            {"UGE", "20512345678", "Bharat Patel", "1460.00", "UG2612077", "2026-12-02", "2026-12-22"},
            {"GI", "5000123456", "Kavita Arora", "642.00", "IG2612011", "2026-12-02", "2026-12-20"},
            {"GMN", "210000123456", "Rahul Patil", "515.00", "MG2612052", "2026-12-04", "2026-12-22"},
            {"LBS", "0141234567", "Ravi Kumar", "589.00", "LB2612009", "2026-12-01", "2026-12-15", "3012345678"},
            {"IIC", "12345678", "Ravi Kumar", "5400.00", "IC2612101", "2026-12-01", "2026-12-30"},
            {"WDJ", "9000123456", "Neha Sharma", "318.00", "DJ2612044", "2026-12-05", "2026-12-25"},
            {"BBA", "110012345", "Vikas Jain", "1179.00", "AC2612210", "2026-12-01", "2026-12-10"}};
    /** Retailer news: text, first day, last day (yyyy-MM-dd). */
    static final String[][] NEWS = {
            {"Jio recharges give 1% extra commission this week.", "2026-01-01", "2099-12-31"},
            {"Diwali offer: double commission on DTH.", "2025-10-01", "2025-11-15"},
            {"Electricity bills of BSES are now paid instantly.", "2026-06-01", "2099-12-31"}};
    /** Slider images: path on the image host, shown (Y/N). */
    static final String[][] SLIDES = {{"Slider/recharge_offer.png", "Y"}, {"Slider/dth_offer.png", "Y"},
            {"Slider/old_festival.png", "N"}, {"Slider/bill_pay.png", "Y"}};
    /** A slide's width and height in pixels (wider than tall). */
    public static final int SLIDE_WIDTH = 1080, SLIDE_HEIGHT = 360;

    static byte[] slide(int rgb) throws IOException {
        BufferedImage image = new BufferedImage(SLIDE_WIDTH, SLIDE_HEIGHT, BufferedImage.TYPE_INT_RGB);
        int[] pixels = new int[SLIDE_WIDTH * SLIDE_HEIGHT];
        Arrays.fill(pixels, rgb);
        image.setRGB(0, 0, SLIDE_WIDTH, SLIDE_HEIGHT, pixels, 0, SLIDE_WIDTH);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        return png.toByteArray();
    }

    /** DTH new connections: operator, then SD, HD, HD+ as real price, discounted price, specification. */
    static final String[][] DTH_BOOKING = {
            {"Dish TV", "1690", "1490", "SD box with 1 month Family pack", "1990", "1790", "HD box with 1 month HD pack",
                    "2490", "2290", "HD+ box with recording and 1 month pack"},
            {"Tata Sky", "1800", "1600", "SD box with 1 month Hindi Basic", "2100", "1900", "HD box with 1 month Hindi HD",
                    "2800", "2500", "Tata Sky+ HD with recording"}};

    /** A recharge or bill payment as the server keeps it. */
    static class Recharge {
        int idno; String requestId, user, number, code, name, status, operatorId, time;
        BigDecimal amount, commission, debit, pre, post;
    }

    static final List<Recharge> recharges = new ArrayList<>();
    static final Set<String> paidBills = new HashSet<>();
    static int nextId;
    /** The seeded user object last seen: when StubServer.reset() makes new users, this state is seeded again. */
    static User seen;

    public static void register() {
        route("api/data/Newsrem", false, r -> {
            String today = day(new Date());
            StringBuilder b = new StringBuilder();
            for (String[] n : NEWS)
                if (today.compareTo(n[1]) >= 0 && today.compareTo(n[2]) <= 0) b.append(b.length() > 0 ? "  |  " : "").append(n[0]);
            return json("Message", b.toString());
        });
        // The image host (image.url points here): each slide it holds is a plain PNG, one solid colour of its own.
        for (int i = 0; i < SLIDES.length; i++) {
            int rgb = Color.HSBtoRGB(i / (float) SLIDES.length, 0.5f, 0.8f);
            route(SLIDES[i][0], true, r -> new StubServer.Reply(200, slide(rgb), "image/png"));
        }
        route("api/Data/sliderImages", false, r -> {
            JSONArray a = new JSONArray();
            for (String[] s : SLIDES) if (s[1].equals("Y")) a.put(s[0]);
            return json("ImagePath", a);
        });
        route("api/Data/Checkcircle", false, r -> {
            String n = r.p("mobileno");
            if (!n.matches("[6-9][0-9]{9}")) return json("status", "Invalid mobile number", "Response", "");
            for (String[] s : SERIES)
                if (n.startsWith(s[0]))
                    return json("status", "SUCCESS", "Response", json("Operator", s[1], "Circle", s[2], "product_id",
                            code(s[1]), "status", "1", "postpaid", String.valueOf(POSTPAID.contains(n)), "source", "series"));
            return json("status", "Operator not found for this number", "Response", "");
        });
        route("api/Data/PlanCheck", false, r -> {
            Set<String> names = new LinkedHashSet<>();
            for (String[] p : plans(r)) names.add(p[2]);
            if (names.isEmpty()) return json("status", "FAILED", "Response", "No plans found");
            JSONArray a = new JSONArray();
            for (String n : names) a.put(json("name", n));
            return json("status", "SUCCESS", "Response", a);
        });
        route("api/Data/Plandetails", false, r -> {
            JSONArray a = new JSONArray();
            for (String[] p : plans(r))
                if (p[2].equalsIgnoreCase(r.p("name"))) {
                    JSONObject o = json("price", p[3], "description", p[4], "Validity", p[6]);
                    if (!p[5].isEmpty()) o.put("Talktime", p[5]);
                    a.put(o);
                }
            if (a.length() == 0) return json("status", "FAILED", "Response", "No plans found");
            return json("status", "SUCCESS", "Response", a);
        });
        route("api/Data/BestOfferPlan", false, r -> {
            JSONArray a = new JSONArray();
            for (String[] o : OFFERS)
                if (o[0].equals(r.p("mobileno")) && o[1].equalsIgnoreCase(r.p("optname"))) a.put(json("price", o[2], "offer", o[3]));
            if (a.length() == 0) return json("status", "Failed", "Response", "No offers for this number");
            return json("status", "SUCCESS", "Response", a);
        });
        route("api/data/viewbill", false, r -> {
            sync();
            String[] op = operator(r.p("Operator"));
            if (op == null) return json("RESULT", "1", "ADDINFO", "Invalid operator");
            String[] b = bill(op[0], r.p("billnumber"));
            if (b == null) return json("RESULT", "0", "ADDINFO", json("IsSuccess", "false", "Message", "Invalid consumer number"));
            if (b.length > 7 && !b[7].equals(r.p("acno")))
                return json("RESULT", "0", "ADDINFO", json("IsSuccess", "false", "Message", "Invalid account number"));
            if (paidBills.contains(b[0] + ":" + b[1]))
                return json("RESULT", "0", "ADDINFO", json("IsSuccess", "false", "Message", "No bill is due for " + b[1]));
            JSONArray values = new JSONArray()
                    .put(json("label", "Customer Name", "value", b[2])).put(json("label", "Bill Number", "value", b[4]))
                    .put(json("label", "Bill Date", "value", b[5])).put(json("label", "Due Date", "value", b[6]))
                    .put(json("label", "Bill Amount", "value", b[3]));
            return json("RESULT", "0", "ADDINFO", json("IsSuccess", "true", "BillInfo",
                    json("message", op[1] + " bill of " + b[2], "billAmount", b[3], "displayValues", values)));
        });
        route("api/data/Recharge", false, RechargeApi::recharge);
        // The recharge report of retailers and dealers; a master's report stays with the route there was before.
        StubServer.Route before = StubServer.routes.get("api/data/rem_rch_report");
        route("api/data/rem_rch_report", false, r -> {
            if (before != null && r.user.role.equals("master")) return before.h.handle(r);
            sync();
            User viewer = users.get(r.p("retailerid"));
            if (viewer == null || !StubServer.sees(r.user, viewer)) return new JSONArray();
            String from = r.p("fromdate"), to = r.p("todate"), no = r.p("rechargeNo"), st = r.p("status"), op = r.p("OperatorName");
            JSONArray a = new JSONArray();
            for (int i = recharges.size() - 1; i >= 0; i--) {
                Recharge c = recharges.get(i);
                String d = c.time.substring(0, 10);
                if (!StubServer.sees(viewer, users.get(c.user)) || d.compareTo(from) < 0 || (!to.isEmpty() && d.compareTo(to) > 0)
                        || !(no.equalsIgnoreCase("ALL") || no.isEmpty() || no.equals(c.number))
                        || !(st.equalsIgnoreCase("ALL") || st.isEmpty() || st.equalsIgnoreCase(c.status))
                        || !(op.equalsIgnoreCase("ALL") || op.isEmpty() || op.equalsIgnoreCase(c.code)))
                    continue;
                a.put(json("Idno", String.valueOf(c.idno), "Request_ID", c.requestId, "RetailerId", c.user,
                        "Operator_name", c.name, "Recharge_amount", money(c.amount), "Recharge_number", c.number,
                        "Commision", money(c.commission), "Cashback", "0.00", "RechargeMode", "APP",
                        "RemainPre", money(c.pre), "RemainPost", money(c.post), "remainamount", money(c.post),
                        "Debitamount", money(c.debit), "Reqesttime", c.time, "Datetime", c.time.replace("T", " "),
                        "Status", c.status, "Operatorid", c.operatorId, "responsediff", "1"));
            }
            return a;
        });
        route("api/Data/DTHBooking", false, r -> {
            JSONArray a = new JSONArray();
            for (String[] d : DTH_BOOKING)
                a.put(json("Operator", d[0], "SD", pack(d, 1), "HD", pack(d, 4), "HDPlus", pack(d, 7)));
            return a;
        });
    }

    /** Recharge or bill payment: rd=user, n=number, ok=operator code, amn=amount, pc/bu the bill's cycle and unit. */
    static Object recharge(StubServer.Req r) throws Exception {
        sync();
        User u = r.user;
        String number = r.p("n"), amn = r.p("amn");
        String[] op = operator(r.p("ok"));
        if (!u.id.equalsIgnoreCase(r.p("rd"))) return result("Failed", "Invalid request");
        if (!"Y".equals(u.status)) return result("Failed", "Your account is blocked, please contact your dealer");
        if (op == null) return result("Failed", "Invalid operator");
        if (!amn.matches("[1-9][0-9]{0,6}")) return result("Failed", "Invalid amount");
        BigDecimal amount = new BigDecimal(amn);
        String[] bill = null;
        if (op[2].equals("mobile") || op[2].equals("postpaid")) {
            if (!number.matches("[6-9][0-9]{9}")) return result("Failed", "Invalid mobile number " + number);
        } else if (op[2].equals("dth")) {
            if (!number.matches("[0-9]{6,14}")) return result("Failed", "Invalid subscriber id " + number);
        } else {
            bill = bill(op[0], number);
            if (bill == null) return result("Failed", "Invalid consumer number " + number);
            if (paidBills.contains(bill[0] + ":" + bill[1])) return result("Failed", "No bill is due for " + number);
            if (amount.compareTo(new BigDecimal(bill[3]).setScale(0, BigDecimal.ROUND_DOWN)) != 0)
                return result("Failed", "The bill amount is Rs " + bill[3]);
        }
        Recharge c = new Recharge();
        c.idno = nextId++;
        c.requestId = "RCH" + c.idno;
        c.user = u.id; c.number = number; c.code = op[0]; c.name = op[1]; c.amount = amount;
        c.time = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss").format(new Date());
        c.commission = amount.multiply(new BigDecimal(COMMISSION.getOrDefault(op[2], "0"))).movePointLeft(2).setScale(2, BigDecimal.ROUND_HALF_UP);
        c.pre = u.balance;
        c.debit = amount.subtract(c.commission);
        c.operatorId = "";
        if (c.debit.compareTo(u.balance) > 0) {
            c.status = "Failed";
            c.debit = BigDecimal.ZERO; c.commission = BigDecimal.ZERO;
        } else {
            u.balance = u.balance.subtract(c.debit);
            c.status = SLOW_OPERATORS.contains(op[0]) ? "Pending" : "Success";
            if (c.status.equals("Success")) c.operatorId = op[0] + StubServer.code(8);
            if (bill != null) paidBills.add(bill[0] + ":" + bill[1]);
        }
        c.post = u.balance;
        recharges.add(c);
        String what = (bill != null ? "Bill payment" : "Recharge") + " of Rs " + amn + " for " + number + " (" + op[1] + ")";
        if (c.status.equals("Failed"))
            return result("Failed", what + " failed: insufficient balance. Your balance is Rs " + u.balanceText());
        if (c.status.equals("Pending"))
            return result("Pending", what + " is pending with the operator. Request Id " + c.requestId);
        return result("Success", what + " is successful. Operator Id " + c.operatorId + ". Balance Rs " + u.balanceText());
    }

    static JSONObject result(String response, String message) throws Exception {
        return json("Response", response, "Message", message);
    }

    /** Plans of the optname operator in the circle (all circles for DTH). */
    static List<String[]> plans(StubServer.Req r) {
        boolean dth = r.p("type").equalsIgnoreCase("Dth");
        List<String[]> l = new ArrayList<>();
        String[] op = operatorByName(r.p("optname"));
        if (op == null || dth != op[2].equals("dth")) return l;
        for (String[] p : PLANS)
            if (p[0].equalsIgnoreCase(op[1]) && (p[1].isEmpty() || p[1].equalsIgnoreCase(r.p("circlename")))) l.add(p);
        return l;
    }

    static String[] operator(String code) {
        for (String[] o : OPERATORS) if (o[0].equalsIgnoreCase(code)) return o;
        return null;
    }

    static String[] operatorByName(String name) {
        for (String[] o : OPERATORS) if (o[1].equalsIgnoreCase(name)) return o;
        return null;
    }

    static String code(String name) {
        String[] o = operatorByName(name);
        return o == null ? "" : o[0];
    }

    static String[] bill(String code, String number) {
        for (String[] b : BILLS) if (b[0].equalsIgnoreCase(code) && b[1].equals(number)) return b;
        return null;
    }

    static JSONObject pack(String[] d, int i) throws Exception {
        return json("RealPrice", d[i], "DiscountedPrice", d[i + 1],
                "Specification", new JSONArray().put(json("SpecificationVal", d[i + 2])));
    }

    static String money(BigDecimal b) { return b.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString(); }

    static String day(Date d) { return new SimpleDateFormat("yyyy-MM-dd").format(d); }

    /** Seeds the recharges and bill state again after StubServer.reset() made new users: RT1001 recharged last week. */
    static void sync() {
        User r = users.get("RT1001");
        if (r == seen) return;
        seen = r;
        recharges.clear();
        paidBills.clear();
        nextId = 5001;
        String[][] old = {{"9829012345", "A", "199", "-7"}, {"7014012345", "JIO", "149", "-6"}, {"9414098765", "B", "99", "-3"}};
        BigDecimal balance = new BigDecimal("5438.06");
        for (String[] o : old) {
            Recharge c = new Recharge();
            c.idno = nextId++;
            c.requestId = "RCH" + c.idno;
            c.user = "RT1001"; c.number = o[0]; c.code = o[1]; c.name = operator(o[1])[1];
            c.amount = new BigDecimal(o[2]);
            c.commission = c.amount.movePointLeft(2).multiply(new BigDecimal("2")).setScale(2, BigDecimal.ROUND_HALF_UP);
            c.debit = c.amount.subtract(c.commission);
            c.pre = balance;
            balance = balance.subtract(c.debit);
            c.post = balance;
            c.status = "Success";
            c.operatorId = o[1] + "1000" + c.idno;
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt(o[3]));
            c.time = new SimpleDateFormat("yyyy-MM-dd'T'11:30:00").format(cal.getTime());
            recharges.add(c);
        }
    }
}
