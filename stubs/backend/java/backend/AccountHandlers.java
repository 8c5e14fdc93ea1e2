// Stand-in backend for local runs and tests: the account endpoints (version check, SMS codes, login, registration, subjects, agreements, logout); it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Category;
import backend.BackendData.Order;
import backend.BackendData.Session;
import backend.BackendData.Tenant;
import backend.BackendData.Ticket;
import backend.BackendData.User;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StandInBackend.obj;

final class AccountHandlers {
    private final StandInBackend backend;
    private final BackendData data;

    AccountHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
    }

    void install() {
        backend.register("CheckVersion", false, this::checkVersion);
        backend.register("SendCode", false, this::sendCode);
        backend.register("GetUserList", false, this::getUserList);
        backend.register("GetTenantByAccount", false, this::getTenantByAccount);
        backend.register("GetTenant", false, this::getTenant);
        backend.register("GetTenantList", false, this::getTenantList);
        backend.register("GetUserInfo", false, this::register);
        backend.register("GetUserSubject", true, this::getUserSubject);
        backend.register("GetCategoryTree", false, this::getCategoryTree);
        backend.register("GetUserCategory", true, this::getUserCategory);
        backend.register("HasNoSignAgreement", true, this::hasNoSignAgreement);
        backend.register("Logout", true, this::logout);
        backend.register("CloseAccount", true, this::closeAccount);
    }

    private Object checkVersion(Call c) {
        BackendData.Version v = data.version;
        if (v.versionCode <= c.integer("versionCode", 0)) throw new ApiError("当前已是最新版本");
        return obj("versionName", v.versionName, "versionCode", v.versionCode, "downloadUrl", v.downloadUrl,
                "notes", v.notes, "force", v.force);
    }

    private Object sendCode(Call c) {
        String phone = c.str("phone");
        if (phone.isEmpty()) throw new ApiError("请输入手机号");
        System.out.println("[stand-in SMS] " + phone + ": " + data.newSmsCode(phone));
        return null;
    }

    /** One login ticket per tenant of the user. */
    private Object getUserList(Call c) {
        User u = checkCredentials(c);
        List<Object> items = new ArrayList<>();
        for (String tenantId : u.tenants) {
            Tenant t = data.tenantById(tenantId);
            if (t != null) items.add(tenantItem(u, t));
        }
        return items;
    }

    private Object getTenantByAccount(Call c) {
        User u = checkCredentials(c);
        Tenant t = u.tenants.isEmpty() ? null : data.tenantById(u.tenants.get(0));
        if (t == null) throw new ApiError("该账号未加入任何机构");
        return tenantSession(u, t, data.newSession(u, t));
    }

    /** Trades a one-time ticket from GetUserList for a login token. */
    private Object getTenant(Call c) {
        String account = c.str("account");
        String id = c.str("identification");
        Ticket ticket = data.tickets.get(id);
        User u = ticket == null ? null : data.users.get(ticket.userId());
        Tenant t = ticket == null ? null : data.tenantById(ticket.tenantId());
        boolean accountMatches = u != null && (account.equals(u.phone) || (!u.email.isEmpty() && account.equalsIgnoreCase(u.email)));
        if (!accountMatches || t == null || !t.id.equals(c.str("tenantId"))) throw new ApiError("登录信息已失效，请重新登录");
        data.tickets.remove(id);
        return tenantSession(u, t, data.newSession(u, t));
    }

    /** Registration. */
    private Object register(Call c) {
        String phone = c.str("phone");
        if (phone.isEmpty()) throw new ApiError("请输入手机号");
        if (data.userByPhone(phone) != null) throw new ApiError("该手机号已注册");
        String code = c.str("code");
        if (code.isEmpty() || !code.equals(data.smsCodes.get(phone))) throw new ApiError("验证码错误");
        String tenantCode = c.str("tenantCode");
        Tenant t = tenantCode.isEmpty() ? (data.tenants.isEmpty() ? null : data.tenants.get(0)) : data.tenantByCode(tenantCode);
        if (t == null) throw new ApiError("机构码有误");
        String password = c.raw("password");
        if (password.isEmpty()) throw new ApiError("请输入密码");
        data.useSmsCode(phone, code);
        User u = new User();
        u.id = data.newId();
        u.phone = phone;
        u.password = password;
        u.nickName = phone;
        u.subject = data.categories.isEmpty() ? "" : data.categories.get(0).id;
        u.tenants.add(t.id);
        data.users.put(u.id, u);
        return tenantItem(u, t);
    }

    private Object getUserSubject(Call c) {
        return obj("subCategory", c.user.subject);
    }

    private Object getTenantList(Call c) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Tenant t : data.tenants) out.add(obj("tenantId", t.id, "code", t.code, "orgName", t.name));
        return out;
    }

    private Object getCategoryTree(Call c) {
        return data.categories;
    }

    private Object getUserCategory(Call c) {
        String subject = c.user.subject;
        List<Category> out = new ArrayList<>();
        for (Category cat : data.categories) {
            if (!subject.isEmpty() && (cat.id.equals(subject) || cat.parentId.equals(subject))) out.add(cat);
        }
        return out;
    }


    private Object hasNoSignAgreement(Call c) {
        boolean force = false;
        List<String> orderIds = new ArrayList<>();
        for (Order o : data.ordersOf(c.user.id)) {
            if (o.paid && !o.contractSigned) {
                orderIds.add(o.id);
                force |= o.forceSign;
            }
        }
        return obj("force", force, "orderIds", orderIds);
    }

    private Object logout(Call c) {
        data.sessions.remove(c.session.token());
        return null;
    }

    private Object closeAccount(Call c) {
        data.deleteUser(c.user.id);
        return null;
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Checks account + password, or account + SMS code when the password is empty. */
    private User checkCredentials(Call c) {
        User u = data.userByAccount(c.str("account"));
        if (u == null) throw new ApiError("账号不存在");
        String password = c.raw("password");
        if (!password.isEmpty()) {
            if (!password.equals(u.password)) throw new ApiError("账号或密码错误");
        } else if (!data.useSmsCode(u.phone, c.str("code"))) {
            throw new ApiError("验证码错误");
        }
        return u;
    }

    /** An item of GetUserList: a fresh one-time ticket for logging into this tenant. */
    private Map<String, Object> tenantItem(User u, Tenant t) {
        return obj("account", u.phone, "identification", data.newTicket(u, t), "tenantId", t.id,
                "code", t.code, "orgName", t.name);
    }

    private static Map<String, Object> tenantSession(User u, Tenant t, Session s) {
        return obj("id", u.id, "userId", u.id, "tenantId", t.id, "tenantCode", t.code, "orgId", t.id,
                "orgName", t.name, "account", u.phone, "phone", u.phone, "nickName", u.nickName,
                "headImg", u.headImg, "token", s.token(), "imUserName", u.id, "imToken", s.token(), "userType", u.userType);
    }
}
