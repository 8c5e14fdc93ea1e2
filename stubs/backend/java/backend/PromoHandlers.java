// Stand-in backend for local runs and tests: the promoter endpoints (promoter info, level and balance, the promotion config and top earners, applying to become a promoter, goods by type and subject, promoted orders, team, bound and unbound customers, withdrawals); it replaces the app's real server, which can't be had here.
package backend;

import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Predicate;

import static backend.StandInBackend.obj;

/**
 * A user is a promoter once they applied (the stand-in's review passes every application at once, while
 * recruiting is on). Only promoters see goods, orders, team, customers and withdrawals. A withdrawal is taken
 * from the balance when asked for and is refused above it; it then waits in state 0 (applying).
 */
final class PromoHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String APPROVED = "1", NOT_APPLIED = "2";

    static final class Good {
        String resourceId = "";
        String name = "";
        int resourceTypeEnum;
        String subjectId = "";
        String categoryId = "";
        String imageUrl = "";
        double minAmount;
        double maxAmount;
        int sort;
        String startTime = "";
        String endTime = "";
    }

    static final class Member {
        String nickname = "";
        String phone = "";
        String avatar = "";
        String joinTime = "";
        String inviteReward = "";
    }

    static final class Customer {
        String nickName = "";
        String productName = "";
        String orderNo = "";
        String amount = "";
        String rewardAmount = "";
        String createTime = "";
        String validUntil = "";
        boolean bound;
    }

    static final class PromotedOrder {
        String orderNo = "";
        String buyerName = "";
        String amount = "";
        String rewardAmount = "";
        String createTime = "";
        boolean settled;
        boolean refunded;
    }

    static final class Withdrawal {
        String id = "";
        String amount = "";
        int channel;
        String account = "";
        String createTime = "";
        int status;
    }

    static final class Promoter {
        String userId = "";
        int level;
        String balance = "0.00";
        String joinTime = "";
        List<Member> team = new ArrayList<>();
        List<Customer> customers = new ArrayList<>();
        List<PromotedOrder> orders = new ArrayList<>();
        List<Withdrawal> withdrawals = new ArrayList<>();
    }

    private static final class Seed {
        JsonObject config;
        List<Map<String, Object>> topPromoters;
        List<Good> goods;
        List<Promoter> promoters;
    }

    private final StandInBackend backend;
    private final BackendData data;
    private final JsonObject config;
    private final List<Map<String, Object>> topPromoters = new ArrayList<>();
    private final List<Good> goods = new ArrayList<>();
    private final Map<String, Promoter> promoters = new HashMap<>(); // by user id

    PromoHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        try (InputStream in = PromoHandlers.class.getResourceAsStream("/seed-promo.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-promo.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            config = seed.config;
            topPromoters.addAll(seed.topPromoters);
            goods.addAll(seed.goods);
            for (Promoter p : seed.promoters) promoters.put(p.userId, p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("Promoter", true, this::promoter);
        backend.register("GetPromoterOption", true, c -> config);
        backend.register("GetTopPromoter", true, c -> topPromoters);
        backend.register("GetPromoterVerify", true, this::verify);
        backend.register("ApplyForPromoter", true, this::apply);
        backend.register("PromoterGoods", true, this::goods);
        backend.register("Record", true, this::orders);
        backend.register("GetMyTeam", true, this::team);
        backend.register("BindRecord", true, this::customers);
        backend.register("Withdraw", true, this::withdraw);
        backend.register("GetWithdrawRecord", true, this::withdrawals);
    }

    // ---- promoter ---------------------------------------------------------------------------------

    /** "1" a promoter, "2" not applied yet. */
    private Object verify(Call c) {
        return promoters.containsKey(c.user.id) ? APPROVED : NOT_APPLIED;
    }

    private Object apply(Call c) {
        if (promoters.containsKey(c.user.id)) throw new ApiError("您已经是推广员");
        if (!config.get("recruitEnable").getAsBoolean()) throw new ApiError("暂未开放推广员招募");
        Promoter p = new Promoter();
        p.userId = c.user.id;
        p.joinTime = now();
        promoters.put(p.userId, p);
        return APPROVED;
    }

    /**
     * The promoter home reads its header from these fields: joinDate the avatar, parentName the nickname,
     * memberLevel the level, province the balance, avatarUrl the team size, status the order count and city
     * the bound customers.
     */
    private Object promoter(Call c) {
        Promoter p = promoterOf(c);
        long bound = p.customers.stream().filter(x -> x.bound).count();
        BigDecimal earned = BigDecimal.ZERO;
        for (PromotedOrder o : p.orders) {
            if (o.settled && !o.refunded) earned = earned.add(new BigDecimal(o.rewardAmount));
        }
        return obj("memberName", c.user.nickName, "nickname", c.user.nickName, "phone", c.user.phone,
                "memberLevel", p.level, "totalAmount", money(earned), "orderCount", String.valueOf(p.orders.size()),
                "joinDate", c.user.headImg, "parentName", c.user.nickName, "province", p.balance,
                "avatarUrl", String.valueOf(p.team.size()), "status", String.valueOf(p.orders.size()),
                "city", String.valueOf(bound));
    }

    // ---- lists ------------------------------------------------------------------------------------

    /** Goods of a resource type and of a subject or category (empty = all), in their Sort order. */
    private Object goods(Call c) {
        promoterOf(c);
        String type = c.str("ResourceTypeEnum");
        String categoryId = c.str("CategoryId");
        List<Good> found = new ArrayList<>();
        for (Good g : goods) {
            boolean typeOk = type.isEmpty() || String.valueOf(g.resourceTypeEnum).equals(type);
            boolean categoryOk = categoryId.isEmpty() || categoryId.equals(g.subjectId) || categoryId.equals(g.categoryId);
            if (typeOk && categoryOk) found.add(g);
        }
        found.sort(Comparator.comparingInt(g -> g.sort));
        List<Object> items = new ArrayList<>();
        for (Good g : found) {
            List<Object> proportions = new ArrayList<>();
            for (JsonElement e : config.getAsJsonArray("promoterLevelOptionsClient")) {
                JsonObject level = e.getAsJsonObject();
                proportions.add(obj("level", level.get("level").getAsInt(),
                        "directRate", level.get("directProportion").getAsDouble(),
                        "indirectRate", level.get("indirectProportion").getAsDouble()));
            }
            // ruleDesc is the resource id the poster page is opened with.
            items.add(obj("ruleName", g.name, "ruleDesc", g.resourceId, "imageUrl", g.imageUrl,
                    "minAmount", g.minAmount, "maxAmount", g.maxAmount, "startTime", g.startTime,
                    "endTime", g.endTime, "levelProportions", proportions));
        }
        return page(c, items);
    }

    private Object orders(Call c) {
        return page(c, promoterOf(c).orders, o -> o.buyerName, o -> o.createTime, o -> true, o -> obj(
                "orderNo", o.orderNo, "buyerName", o.buyerName, "amount", o.amount, "rewardAmount", o.rewardAmount,
                "createTime", o.createTime, "settled", o.settled, "refunded", o.refunded));
    }

    private Object team(Call c) {
        return page(c, promoterOf(c).team, m -> m.nickname, m -> m.joinTime, m -> true, m -> obj(
                "nickname", m.nickname, "phone", m.phone, "avatar", m.avatar, "joinTime", m.joinTime,
                "inviteReward", m.inviteReward));
    }

    /** BindEnum 0: customers still bound to the promoter; 1: those unbound. */
    private Object customers(Call c) {
        boolean bound = c.integer("BindEnum", 0) == 0;
        return page(c, promoterOf(c).customers, x -> x.nickName, x -> x.createTime, x -> x.bound == bound, x -> obj(
                "productName", x.productName, "orderNo", x.orderNo, "amount", x.amount,
                "rewardAmount", x.rewardAmount, "createTime", x.createTime, "settleTime", "",
                "status", x.bound ? 0 : 1, "validUntil", x.validUntil));
    }

    // ---- withdrawals ------------------------------------------------------------------------------

    /** Takes the amount off the balance and records the request in state 0; more than the balance is refused. */
    private Object withdraw(Call c) {
        Promoter p = promoterOf(c);
        BigDecimal amount;
        try {
            amount = new BigDecimal(c.str("amount"));
        } catch (NumberFormatException e) {
            throw new ApiError("提现金额有误");
        }
        if (amount.signum() <= 0) throw new ApiError("提现金额须大于0");
        BigDecimal balance = new BigDecimal(p.balance);
        if (amount.compareTo(balance) > 0) throw new ApiError("提现金额超出可提现余额");
        JsonObject account = c.str("config").startsWith("{") ? JsonParser.parseString(c.str("config")).getAsJsonObject() : new JsonObject();
        int channel = c.integer("channel", 0);
        if (text(account, "name").isEmpty() || text(account, "mobile").isEmpty()) throw new ApiError("请填写收款人姓名和手机号");
        String to = channel == 1 ? text(account, "alipayAccount") : text(account, "bankno");
        if (to.isEmpty() || (channel != 1 && text(account, "bankname").isEmpty())) throw new ApiError("请填写收款账户");
        Withdrawal w = new Withdrawal();
        w.id = data.newId();
        w.amount = money(amount);
        w.channel = channel;
        w.account = to;
        w.createTime = now();
        w.status = 0;
        p.withdrawals.add(w);
        p.balance = money(balance.subtract(amount));
        return w.id;
    }

    /** Status 0 applying, 1 paid, 2 refused. */
    private Object withdrawals(Call c) {
        int status = c.integer("Status", 0);
        return page(c, promoterOf(c).withdrawals, w -> "", w -> w.createTime, w -> w.status == status, w -> obj(
                "amount", w.amount, "channel", w.channel, "account", w.account, "createTime", w.createTime,
                "status", w.status));
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private Promoter promoterOf(Call c) {
        Promoter p = promoters.get(c.user.id);
        if (p == null) throw new ApiError("您还不是推广员，请先申请");
        return p;
    }

    /** The rows whose name contains NickName and that pass the filter, newest first, as the given JSON, paged. */
    private static <T> Object page(Call c, List<T> rows, Function<T, String> name, Function<T, String> time,
                                   Predicate<T> filter, Function<T, Object> json) {
        String nickName = c.str("NickName");
        List<T> found = new ArrayList<>();
        for (T row : rows) {
            if (filter.test(row) && (nickName.isEmpty() || name.apply(row).contains(nickName))) found.add(row);
        }
        found.sort(Comparator.comparing(time).reversed());
        List<Object> items = new ArrayList<>();
        for (T row : found) items.add(json.apply(row));
        return page(c, items);
    }

    private static Object page(Call c, List<Object> all) {
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = c.integer("MaxResultCount", 20);
        if (max <= 0) max = 20;
        List<Object> items = skip >= all.size() ? List.of() : all.subList(skip, Math.min(all.size(), skip + max));
        return obj("items", new ArrayList<>(items), "totalCount", all.size());
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
