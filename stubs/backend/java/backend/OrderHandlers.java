// Stand-in backend for local runs and tests: orders, payment (always unpaid), agreements, coupons, group buys, limited offers, share-to-earn and file uploads; it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Contract;
import backend.BackendData.Order;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static backend.StandInBackend.obj;

/**
 * Prices come from the course catalogue: every other seed-*.json on the class path is searched
 * for the resource (an object with its id and a price); a package's chosen subjects are priced
 * the same way, or at the price the app sent for them. What a user has used, joined or bought is read from the orders, so paying an order (a
 * test's markOrderPaid) is all it takes to use its coupon, take a limited offer's stock or join a
 * group buy. Marketing types: 0 share-to-earn, 1 group buy, 3 limited offer, 4 coupon.
 */
final class OrderHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final List<String> CATALOGUE_SEEDS = Arrays.asList("seed-course.json", "seed-combo.json",
            "seed-live.json", "seed-study.json", "seed-exam.json", "seed-home.json");

    /** A priced resource of the catalogue. */
    static final class Resource {
        String id = "";
        String name = "";
        String coverPic = "";
        double price;
        int resourceTypeEnum;
        String subjectId = "";
        /** A package's tiers: amount off when at least count subjects are bought together. */
        JsonElement discounts;
    }

    static final class AgreementTemplate {
        String name = "";
        String blankAgreementUrl = ""; // a file name under the stand-in's /files/
        List<String> formItems = new ArrayList<>();
        boolean force;
        List<String> resourceIds = new ArrayList<>(); // empty = every order
    }

    /** A coupon of a coupon activity; valid from beginTime to endTime, claimed once per user. */
    static final class Coupon {
        String activityId = "";
        String activityDetailId = "";
        String id = "";
        List<String> resourceIds = new ArrayList<>(); // empty = every resource
        int couponType;                               // 0 amount off, else discount
        double amount;
        double discount;
        double threshold;
        String detail = "";
        String beginTime = "";
        String endTime = "";
        int quantity;
    }

    /** A claimed coupon. */
    static final class UserCoupon {
        String id = "";
        String userId = "";
        String couponId = "";
        String creationTime = "";
    }

    /** A group-buy activity: members join an open group at membersPrice until it has groupNum people. */
    static final class GroupBuy {
        String activityId = "";
        String activityDetailId = "";
        String resourceId = "";
        int headsPrice;
        int membersPrice;
        int groupNum;
        int timeLimit; // hours a group stays open
        String beginTime = "";
        String endTime = "";
        List<OpenGroup> openGroups = new ArrayList<>();
    }

    /** A group started by someone; hoursLeft in the seed sets its end from the start of the stand-in. */
    static final class OpenGroup {
        String id = "";
        String studentId = "";
        String studentNickName = "";
        String studentHeadImg = "";
        int studentNumber;
        int hoursLeft;
        String endTime = "";
    }

    /** A limited offer: activityPrice while it runs and stock lasts. */
    static final class Limited {
        String activityId = "";
        String activityDetailId = "";
        String resourceId = "";
        int activityPrice;
        int stock;
        String beginTime = "";
        String endTime = "";
    }

    /** Share-to-earn on a resource, with the commission per promoter level. */
    static final class Share {
        String activityId = "";
        String activityDetailId = "";
        String resourceId = "";
        List<Map<String, Object>> proportions = new ArrayList<>();
    }

    private static final class Seed {
        List<AgreementTemplate> agreements = new ArrayList<>();
        List<Coupon> coupons = new ArrayList<>();
        List<UserCoupon> userCoupons = new ArrayList<>();
        List<GroupBuy> groupBuys = new ArrayList<>();
        List<Limited> limiteds = new ArrayList<>();
        List<Share> shares = new ArrayList<>();
    }

    private final StandInBackend backend;
    private final BackendData data;
    private final Seed seed;
    private final List<JsonElement> catalogue = new ArrayList<>();

    OrderHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        this.seed = readJson("/seed-order.json", Seed.class);
        for (GroupBuy g : seed.groupBuys) {
            for (OpenGroup group : g.openGroups) {
                group.endTime = LocalDateTime.now().plusHours(group.hoursLeft).format(TIME);
            }
        }
        for (String name : catalogueSeeds()) {
            catalogue.add(readJson("/" + name, JsonElement.class));
        }
    }

    void install() {
        backend.register("getActivityOrder", true, this::placeOrder);
        backend.register("getOrder", true, this::orders);
        backend.register("getOrderDetail", true, this::orderDetail);
        backend.register("pay", true, this::pay);
        backend.register("alipay", true, this::alipay);
        backend.register("SignOrderContract", true, this::signContract);
        backend.register("GetCoupons", true, this::orderCoupons);
        backend.register("GetCoupon", true, this::claimCoupon);
        backend.register("MyCoupons", true, this::myCoupons);
        backend.register("GetShareEarnList", false, this::activities);
        backend.register("UploadFile/Upload", true, this::upload);
    }

    static String now() {
        return LocalDateTime.now().truncatedTo(ChronoUnit.SECONDS).format(TIME);
    }

    // ---- orders -----------------------------------------------------------------------------------

    /** Places (or re-prices the user's unpaid) order for a resource; answers its id. */
    private Object placeOrder(Call c) {
        Resource r = purchasable(c, c.str("id"));
        String activityId = c.str("ActicityId");
        String groupDetailId = c.str("GroupPurchaseDetailId");
        double base = r.price;
        Limited limited = limited(activityId, r.id);
        if (limited != null) base = limited.activityPrice;
        if (!groupDetailId.isEmpty()) {
            GroupBuy g = groupBuyOf(groupDetailId);
            OpenGroup group = g == null ? null : openGroup(g, groupDetailId);
            if (group == null || !g.resourceId.equals(r.id)) throw new ApiError("该拼团已结束");
            if (group.studentId.equals(c.user.id) || joined(c.user.id, groupDetailId)) throw new ApiError("您已参与该拼团");
            base = g.membersPrice;
            activityId = g.activityId;
        }
        String multiGroup = c.str("MultiGroupSelectedDto");
        String subjectId = r.subjectId;
        if (!multiGroup.isEmpty()) {
            List<JsonElement> items = new ArrayList<>();
            JsonElement chosen = JsonParser.parseString(multiGroup).getAsJsonObject().get("items");
            if (chosen != null && chosen.isJsonArray()) chosen.getAsJsonArray().forEach(items::add);
            if (items.isEmpty()) throw new ApiError("请选择要购买的科目");
            base = 0;
            for (JsonElement item : items) {
                JsonObject o = item.getAsJsonObject();
                Resource subject = resource(text(o, "subjectId", "id"));
                base += subject != null ? subject.price : number(text(o, "cPrice", "price"));
            }
            // The last tier the number of subjects reaches comes off, as the app's subject picker shows.
            double tierOff = 0;
            if (r.discounts != null && r.discounts.isJsonArray()) {
                for (JsonElement tier : r.discounts.getAsJsonArray()) {
                    JsonObject t = tier.getAsJsonObject();
                    if (items.size() >= number(text(t, "count"))) tierOff = number(text(t, "amount"));
                }
            }
            base -= tierOff;
            // One subject bought alone is recorded as that subject of the package; several as the whole.
            subjectId = items.size() == 1 ? text(items.get(0).getAsJsonObject(), "subjectId", "id") : "";
        }
        String couponId = c.str("CouponsId");
        double off = 0;
        if (!couponId.isEmpty()) {
            UserCoupon uc = userCoupon(c.user.id, couponId);
            Coupon coupon = uc == null ? null : coupon(uc.couponId);
            if (coupon == null || used(uc) || expired(coupon) || !appliesTo(coupon.resourceIds, r.id) || coupon.threshold > base) {
                throw new ApiError("该优惠券不可用");
            }
            off = coupon.couponType == 0 ? coupon.amount : base * (1 - coupon.discount);
        }
        Order o = unpaidOrder(c.user.id, r);
        o.activityId = activityId;
        o.couponId = couponId;
        o.groupPurchaseDetailId = groupDetailId;
        o.multiGroup = multiGroup;
        o.subjectId = subjectId;
        o.amount = Math.max(0, Math.round((base - Math.min(off, base)) * 100) / 100.0);
        return o.id;
    }

    /** PaymentStatus "0" unpaid, "1" paid, empty all; newest first. */
    private Object orders(Call c) {
        String status = c.str("PaymentStatus");
        List<Object> items = new ArrayList<>();
        List<Order> mine = data.ordersOf(c.user.id);
        for (int i = mine.size() - 1; i >= 0; i--) {
            Order o = mine.get(i);
            if (status.isEmpty() || status.equals(o.paid ? "1" : "0")) items.add(orderJson(o));
        }
        return page(items, c.integer("SkipCount", 0), c.integer("MaxResultCount", 20));
    }

    private Object orderDetail(Call c) {
        return orderJson(order(c));
    }

    /** Asks the billing service for a payment; it stays unpaid until the provider reports otherwise. */
    private Object pay(Call c) {
        Order o = order(c);
        return obj("orderId", o.id, "channel", c.integer("channel", 1), "amount", o.amount, "paid", o.paid);
    }

    /** The order string the Alipay app would take; paying it is the provider's job. */
    private Object alipay(Call c) {
        Order o = order(c);
        // Unlike an order string made for Alipay's app payment, which carries app_id, method,
        // biz_content and a signature, this one holds only the order id, the amount to two
        // decimals and a trade status, so the Alipay SDK would not start a payment from it.
        return "out_trade_no=" + o.id + "&total_amount=" + String.format("%.2f", o.amount)
                + "&trade_status=" + (o.paid ? "TRADE_SUCCESS" : "WAIT_BUYER_PAY");
    }

    /** Stores a filled, signed agreement; the order counts as signed once all its agreements are. */
    private Object signContract(Call c) {
        String recordId = c.str("id");
        for (Order o : data.ordersOf(c.user.id)) {
            for (Contract a : o.agreements) {
                if (!a.agreementSignRecordId.equals(recordId)) continue;
                if (a.signed) throw new ApiError("该协议已签署");
                if (!o.paid) throw new ApiError("订单未支付，暂不能签署协议");
                checkFilled(a, "Name", c.str("reaName"), "请填写您的真实姓名");
                checkFilled(a, "Phone", c.str("phone"), "请填写您的手机号");
                checkFilled(a, "Address", c.str("address"), "请选择您的地址");
                checkFilled(a, "IDCard", c.str("idCard"), "请填写您的身份证号");
                checkFilled(a, "ECName", c.str("urgent"), "请填写紧急联系人姓名");
                checkFilled(a, "ECPhone", c.str("urgentPhone"), "请填写紧急联系人手机号");
                if (c.str("ziUrl").isEmpty()) throw new ApiError("请先完成签名");
                a.realName = c.str("reaName");
                a.phone = c.str("phone");
                a.address = c.str("address");
                a.idCard = c.str("idCard");
                a.urgent = c.str("urgent");
                a.urgentPhone = c.str("urgentPhone");
                a.ziUrl = c.str("ziUrl");
                a.signed = true;
                a.signedAgreementUrl = backend.fileUrl("agreement-" + a.agreementSignRecordId + ".pdf");
                o.contractSigned = o.agreements.stream().allMatch(x -> x.signed);
                return a;
            }
        }
        throw new ApiError("协议不存在");
    }

    // ---- coupons and activities -------------------------------------------------------------------

    /** The resource, its price under the activity, and the user's coupons usable on it. */
    private Object orderCoupons(Call c) {
        Resource r = resource(c.str("adminBaseResourceId"));
        if (r == null) throw new ApiError("课程不存在或已下架");
        Limited limited = limited(c.str("activityId"), r.id);
        List<Object> coupons = new ArrayList<>();
        for (UserCoupon uc : seed.userCoupons) {
            Coupon coupon = coupon(uc.couponId);
            if (uc.userId.equals(c.user.id) && coupon != null && !used(uc) && !expired(coupon) && appliesTo(coupon.resourceIds, r.id)) {
                coupons.add(userCouponJson(uc, coupon, false));
            }
        }
        return obj("name", r.name, "coverPic", r.coverPic, "resourceTypeEnum", r.resourceTypeEnum, "price", r.price,
                "activityPrice", limited != null ? limited.activityPrice : r.price, "coupons", coupons);
    }

    private Object claimCoupon(Call c) {
        Coupon coupon = coupon(c.str("activityCouponId"));
        if (coupon == null) throw new ApiError("优惠券不存在");
        if (expired(coupon)) throw new ApiError("优惠券已过期");
        int claimed = 0;
        for (UserCoupon uc : seed.userCoupons) {
            if (!uc.couponId.equals(coupon.id)) continue;
            if (uc.userId.equals(c.user.id)) throw new ApiError("您已领取过该优惠券");
            claimed++;
        }
        if (claimed >= coupon.quantity) throw new ApiError("优惠券已领完");
        UserCoupon uc = new UserCoupon();
        uc.id = data.newId();
        uc.userId = c.user.id;
        uc.couponId = coupon.id;
        uc.creationTime = now();
        seed.userCoupons.add(uc);
        return "领取成功";
    }

    /** CouponQuery 0 all, 1 unused, 2 used, 3 expired; newest claim first. */
    private Object myCoupons(Call c) {
        int query = c.integer("CouponQuery", 0);
        List<Object> items = new ArrayList<>();
        for (int i = seed.userCoupons.size() - 1; i >= 0; i--) {
            UserCoupon uc = seed.userCoupons.get(i);
            Coupon coupon = coupon(uc.couponId);
            if (!uc.userId.equals(c.user.id) || coupon == null) continue;
            boolean used = used(uc);
            boolean expired = !used && expired(coupon);
            int state = used ? 2 : expired ? 3 : 1;
            if (query == 0 || query == state) items.add(userCouponJson(uc, coupon, used));
        }
        return page(items, c.integer("SkipCount", 0), c.integer("MaxResultCount", 20));
    }

    /** The running activities of a resource, each with its kind's detail. */
    private Object activities(Call c) {
        String id = c.str("adminBaseResourceId");
        Resource r = resource(id);
        List<Object> list = new ArrayList<>();
        for (Share s : seed.shares) {
            if (!s.resourceId.equals(id) || r == null) continue;
            list.add(activity(s.activityId, 0, s.activityDetailId, obj("id", s.activityDetailId,
                    "adminBaseResourceId", r.id, "name", r.name, "coverPic", r.coverPic,
                    "resourceTypeEnum", String.valueOf(r.resourceTypeEnum), "price", String.valueOf(r.price),
                    "cPrice", String.valueOf(r.price), "proportionDto", s.proportions)));
        }
        for (GroupBuy g : seed.groupBuys) {
            if (!g.resourceId.equals(id) || !running(g.beginTime, g.endTime)) continue;
            List<Object> groups = new ArrayList<>();
            for (OpenGroup group : g.openGroups) {
                if (openGroup(g, group.id) == null) continue;
                groups.add(obj("id", group.id, "studentId", group.studentId, "studentNickName", group.studentNickName,
                        "studentHeadImg", group.studentHeadImg, "groupNum", g.groupNum,
                        "studentNumber", members(group), "endTime", group.endTime));
            }
            list.add(activity(g.activityId, 1, g.activityDetailId, obj("id", g.activityDetailId, "isSuperTeam", false,
                    "headsPrice", g.headsPrice, "membersPrice", g.membersPrice, "groupNum", g.groupNum,
                    "timeLimit", g.timeLimit, "beginTime", g.beginTime, "endTime", g.endTime,
                    "activityItemGroupPurchaseDetail", groups)));
        }
        for (Limited l : seed.limiteds) {
            if (!l.resourceId.equals(id) || limited(l.activityId, id) == null || r == null) continue;
            list.add(activity(l.activityId, 3, l.activityDetailId, obj("activityPrice", l.activityPrice,
                    "discounted", (int) Math.round(r.price - l.activityPrice), "reduction", 0, "stock", stockLeft(l),
                    "beginTime", l.beginTime, "endTime", l.endTime)));
        }
        for (Coupon coupon : seed.coupons) {
            if (!appliesTo(coupon.resourceIds, id) || expired(coupon)) continue;
            list.add(activity(coupon.activityId, 4, coupon.activityDetailId, obj("id", coupon.id,
                    "amount", coupon.amount, "discount", coupon.discount, "threshold", coupon.threshold,
                    "mostDiscount", "", "limit", "1", "beginTime", coupon.beginTime, "endTime", coupon.endTime,
                    "quantity", String.valueOf(coupon.quantity), "detail", coupon.detail, "day", "", "nowDay", now(),
                    "couponTime", 0, "couponType", coupon.couponType, "shareSetting", false,
                    "publicSetting", true, "subsection", false)));
        }
        return list;
    }

    // ---- uploads ----------------------------------------------------------------------------------

    /** Keeps the uploaded file (the part with a filename) and answers where it can be found. */
    private Object upload(Call c) {
        String type = c.raw(StandInBackend.MULTIPART_TYPE);
        Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
        if (!m.find()) throw new ApiError("请选择要上传的文件");
        for (String part : c.raw(StandInBackend.MULTIPART_BODY).split(Pattern.quote("--" + m.group(1)))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            Matcher file = Pattern.compile("filename=\"([^\"]*)\"").matcher(headerEnd < 0 ? "" : part.substring(0, headerEnd));
            if (!file.find()) continue;
            String content = part.substring(headerEnd + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = data.newId() + "-" + new File(file.group(1)).getName();
            data.uploads.put(name, content.getBytes(StandardCharsets.ISO_8859_1));
            return obj("url", backend.fileUrl(name));
        }
        throw new ApiError("请选择要上传的文件");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** The resource, if the user may buy it: it exists, is not free and is not bought yet. */
    private Resource purchasable(Call c, String id) {
        Resource r = resource(id);
        if (r == null) throw new ApiError("课程不存在或已下架");
        if (r.price <= 0) throw new ApiError("该课程免费，无需购买");
        for (Order o : data.ordersOf(c.user.id)) {
            if (o.paid && o.resourceId.equals(r.id)) throw new ApiError("您已购买该课程");
        }
        return r;
    }

    /** The user's unpaid order for the resource, or a new one with the resource's agreements. */
    private Order unpaidOrder(String userId, Resource r) {
        for (Order o : data.ordersOf(userId)) {
            if (!o.paid && o.resourceId.equals(r.id)) return o;
        }
        Order o = new Order();
        o.id = data.newId();
        o.userId = userId;
        o.resourceId = r.id;
        o.subjectId = r.subjectId;
        o.name = r.name;
        o.coverPic = r.coverPic;
        o.resourceTypeEnum = r.resourceTypeEnum;
        o.price = r.price;
        o.creationTime = now();
        for (AgreementTemplate t : seed.agreements) {
            if (!appliesTo(t.resourceIds, r.id)) continue;
            Contract a = new Contract();
            a.agreementSignRecordId = data.newId();
            a.agreementName = t.name;
            a.orderId = o.id;
            a.blankAgreementUrl = backend.fileUrl(t.blankAgreementUrl);
            a.formItems = new ArrayList<>(t.formItems);
            o.agreements.add(a);
            o.forceSign |= t.force;
        }
        o.contractSigned = o.agreements.isEmpty();
        data.ordersOf(userId).add(o);
        return o;
    }

    private Order order(Call c) {
        String id = c.str("id");
        for (Order o : data.ordersOf(c.user.id)) {
            if (o.id.equals(id)) return o;
        }
        throw new ApiError("订单不存在");
    }

    private Map<String, Object> orderJson(Order o) {
        return obj("id", o.id, "name", o.name, "coverPic", o.coverPic, "price", o.price, "amount", o.amount,
                "paymentStatus", o.paid ? 1 : 0, "creationTime", o.creationTime, "agreements", o.agreements);
    }

    private static void checkFilled(Contract a, String item, String value, String message) {
        for (String f : a.formItems) {
            if (f.equalsIgnoreCase(item) && value.isEmpty()) throw new ApiError(message);
        }
    }

    private Coupon coupon(String id) {
        for (Coupon coupon : seed.coupons) {
            if (coupon.id.equals(id)) return coupon;
        }
        return null;
    }

    private UserCoupon userCoupon(String userId, String id) {
        for (UserCoupon uc : seed.userCoupons) {
            if (uc.id.equals(id) && uc.userId.equals(userId)) return uc;
        }
        return null;
    }

    /** A claimed coupon is used once a paid order of its user took it off. */
    private boolean used(UserCoupon uc) {
        for (Order o : data.ordersOf(uc.userId)) {
            if (o.paid && o.couponId.equals(uc.id)) return true;
        }
        return false;
    }

    private static boolean expired(Coupon coupon) {
        return now().compareTo(coupon.endTime) > 0;
    }

    private static Map<String, Object> userCouponJson(UserCoupon uc, Coupon coupon, boolean used) {
        return obj("id", uc.id, "detail", coupon.detail, "beginTime", coupon.beginTime, "endTime", coupon.endTime,
                "couponType", coupon.couponType, "amount", coupon.amount, "discount", coupon.discount,
                "threshold", coupon.threshold, "expire", !used && expired(coupon), "used", used);
    }

    /** The running limited offer with this activity id on the resource, while stock lasts. */
    private Limited limited(String activityId, String resourceId) {
        for (Limited l : seed.limiteds) {
            if (l.activityId.equals(activityId) && l.resourceId.equals(resourceId)
                    && running(l.beginTime, l.endTime) && stockLeft(l) > 0) return l;
        }
        return null;
    }

    private int stockLeft(Limited l) {
        int sold = 0;
        for (List<Order> orders : data.orders.values()) {
            for (Order o : orders) {
                if (o.paid && o.activityId.equals(l.activityId) && o.groupPurchaseDetailId.isEmpty()) sold++;
            }
        }
        return Math.max(l.stock - sold, 0);
    }

    private GroupBuy groupBuyOf(String groupId) {
        for (GroupBuy g : seed.groupBuys) {
            for (OpenGroup group : g.openGroups) {
                if (group.id.equals(groupId)) return g;
            }
        }
        return null;
    }

    /** The group, while its activity runs, it is not past its end and not full. */
    private OpenGroup openGroup(GroupBuy g, String groupId) {
        if (!running(g.beginTime, g.endTime)) return null;
        for (OpenGroup group : g.openGroups) {
            if (group.id.equals(groupId) && now().compareTo(group.endTime) < 0 && members(group) < g.groupNum) return group;
        }
        return null;
    }

    /** The seeded members plus the users whose paid orders joined the group. */
    private int members(OpenGroup group) {
        int n = group.studentNumber;
        for (List<Order> orders : data.orders.values()) {
            for (Order o : orders) {
                if (o.paid && o.groupPurchaseDetailId.equals(group.id)) n++;
            }
        }
        return n;
    }

    private boolean joined(String userId, String groupId) {
        for (Order o : data.ordersOf(userId)) {
            if (o.paid && o.groupPurchaseDetailId.equals(groupId)) return true;
        }
        return false;
    }

    private static boolean running(String beginTime, String endTime) {
        String now = now();
        return now.compareTo(beginTime) >= 0 && now.compareTo(endTime) <= 0;
    }

    private static boolean appliesTo(List<String> resourceIds, String resourceId) {
        return resourceIds.isEmpty() || resourceIds.contains(resourceId);
    }

    private static Map<String, Object> activity(String activityId, int type, String detailId, Object detail) {
        return obj("activityId", activityId, "marketingTypeEnum", type, "activityDetailId", detailId, "activityDetial", detail);
    }

    private static Map<String, Object> page(List<Object> items, int skip, int max) {
        int from = Math.min(Math.max(skip, 0), items.size());
        int to = Math.min(from + Math.max(max, 0), items.size());
        return obj("items", new ArrayList<>(items.subList(from, to)), "totalCount", items.size());
    }

    // ---- the catalogue ----------------------------------------------------------------------------

    /** The first priced object with this id in the catalogue seeds. */
    Resource resource(String id) {
        if (id == null || id.isEmpty()) return null;
        for (JsonElement tree : catalogue) {
            Resource r = find(tree, id);
            if (r != null) return r;
        }
        return null;
    }

    private static Resource find(JsonElement e, String id) {
        if (e.isJsonArray()) {
            for (JsonElement child : e.getAsJsonArray()) {
                Resource r = find(child, id);
                if (r != null) return r;
            }
        } else if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            String price = text(o, "cPrice", "price", "cprice");
            if (!price.isEmpty() && (id.equals(text(o, "adminBaseResourceId")) || id.equals(text(o, "id")))) {
                Resource r = new Resource();
                r.id = id;
                r.name = text(o, "name", "title");
                r.coverPic = text(o, "coverPic", "cover");
                r.price = number(price);
                String type = text(o, "resourceTypeEnum");
                r.resourceTypeEnum = type.matches("\\d+") ? Integer.parseInt(type) : 0;
                r.subjectId = text(o, "subjectId", "categoryId", "subject");
                r.discounts = o.get("discounts");
                return r;
            }
            for (Map.Entry<String, JsonElement> member : o.entrySet()) {
                Resource r = find(member.getValue(), id);
                if (r != null) return r;
            }
        }
        return null;
    }

    /** A price as the seeds write it: 199, 199.0 or "￥199.00"; 0 when it holds no number. */
    private static double number(String price) {
        String digits = price.replaceAll("[^0-9.]", "");
        return digits.isEmpty() ? 0 : Double.parseDouble(digits);
    }

    /** The first of the keys holding a number or text, as text; "" when none does. */
    private static String text(JsonObject o, String... keys) {
        for (String key : keys) {
            JsonElement v = o.get(key);
            if (v != null && v.isJsonPrimitive()) return v.getAsString();
        }
        return "";
    }

    /** The catalogue seeds present: seed-*.json beside backend-seed.json, else the known names on the class path. */
    private static List<String> catalogueSeeds() {
        List<String> names = new ArrayList<>();
        URL url = OrderHandlers.class.getResource("/backend-seed.json");
        File[] files = url != null && url.getProtocol().equals("file")
                ? new File(url.getPath()).getParentFile().listFiles((dir, name) -> name.startsWith("seed-") && name.endsWith(".json"))
                : null;
        if (files != null) {
            for (File f : files) {
                if (!f.getName().equals("seed-order.json")) names.add(f.getName());
            }
            names.sort(null);
        } else {
            for (String name : CATALOGUE_SEEDS) {
                if (OrderHandlers.class.getResource("/" + name) != null) names.add(name);
            }
        }
        return names;
    }

    private static <T> T readJson(String resource, Class<T> type) {
        try (InputStream in = OrderHandlers.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("seed not found on class path: " + resource);
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            return type == JsonElement.class ? type.cast(JsonParser.parseReader(reader)) : new Gson().fromJson(reader, type);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
