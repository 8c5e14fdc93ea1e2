// Stand-in backend for local runs and tests: the in-memory data holder (seeded tenants, categories and users, plus orders, SMS codes, login tickets and tokens); it replaces the app's real server, which can't be had here.
package backend;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/** All state of the stand-in backend. Not thread-safe by itself: the server locks on this object around each call. */
final class BackendData {

    static final class Version {
        String versionName = "";
        int versionCode;
        boolean force;
        String notes = "";
        String downloadUrl = "";
    }

    static final class Tenant {
        String id = "";
        String code = "";
        String name = "";
        Map<String, Object> settings = new LinkedHashMap<>();   // the switches and pages its app reads
    }

    static final class Category {
        String id = "";
        String name = "";
        String parentId = "";
    }

    static final class User {
        String id = "";
        String phone = "";
        String email = "";
        String password = "";
        String nickName = "";
        String headImg = "";
        String subject = "";
        int userType;                     // 1 VIP, 2 staff: they see share-to-earn
        List<String> tenants = new ArrayList<>();
    }

    static final class Order {
        String id = "";
        String userId = "";
        String resourceId = "";
        String subjectId = "";
        boolean paid;
        boolean contractSigned;
        boolean forceSign;
        String name = "";
        String coverPic = "";
        int resourceTypeEnum;
        double price;                     // the resource's price
        double amount;                    // what is to be paid, after activity and coupon
        String activityId = "";
        String couponId = "";             // the user's claimed coupon taken off
        String groupPurchaseDetailId = ""; // the group buy joined
        String multiGroup = "";           // the subjects chosen from a package, as sent
        String creationTime = "";
        String paymentTime = "";
        List<Contract> agreements = new ArrayList<>();
    }

    /** An agreement of an order: the blank text, the form items to fill, and what was signed. */
    static final class Contract {
        String agreementSignRecordId = "";
        String agreementName = "";
        String orderId = "";
        String blankAgreementUrl = "";
        String signedAgreementUrl = "";
        boolean signed;
        List<String> formItems = new ArrayList<>();
        String ziUrl = "";
        String realName = "";
        String phone = "";
        String idCard = "";
        String address = "";
        String urgent = "";
        String urgentPhone = "";
    }

    /** A one-time login ticket ("identification") issued by GetUserList for one user and tenant. */
    record Ticket(String userId, String tenantId) {}

    /** A login token bound to one user and tenant. */
    record Session(String token, String userId, String tenantId) {}

    private static final class Seed {
        Version version;
        List<Tenant> tenants;
        List<Category> categories;
        List<User> users;
    }

    private final SecureRandom random = new SecureRandom();

    Version version = new Version();
    final List<Tenant> tenants = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final Map<String, User> users = new LinkedHashMap<>();       // by user id
    final Map<String, List<Order>> orders = new HashMap<>();     // by user id
    final Map<String, String> smsCodes = new HashMap<>();        // phone -> current (unused) code
    final Map<String, String> lastSmsCodes = new HashMap<>();    // phone -> last code sent (test hook)
    final Map<String, Ticket> tickets = new HashMap<>();         // identification -> ticket
    final Map<String, Session> sessions = new HashMap<>();       // token -> session
    final Map<String, byte[]> uploads = new HashMap<>();         // file name -> uploaded bytes, served under /files/

    static BackendData loadSeed(String resource) {
        try (InputStream in = BackendData.class.getResourceAsStream(resource)) {
            if (in == null) throw new IllegalStateException("seed not found on class path: " + resource);
            Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
            Seed seed = new Gson().fromJson(reader, Seed.class);
            BackendData data = new BackendData();
            if (seed.version != null) data.version = seed.version;
            if (seed.tenants != null) data.tenants.addAll(seed.tenants);
            if (seed.categories != null) data.categories.addAll(seed.categories);
            if (seed.users != null) {
                for (User u : seed.users) data.users.put(u.id, u);
            }
            return data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The user whose phone or (non-empty) email equals the account, or null. */
    User userByAccount(String account) {
        if (account == null || account.isEmpty()) return null;
        for (User u : users.values()) {
            if (account.equals(u.phone) || (!u.email.isEmpty() && account.equalsIgnoreCase(u.email))) return u;
        }
        return null;
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (phone.equals(u.phone)) return u;
        }
        return null;
    }

    Tenant tenantById(String id) {
        for (Tenant t : tenants) {
            if (t.id.equals(id)) return t;
        }
        return null;
    }

    Tenant tenantByCode(String code) {
        for (Tenant t : tenants) {
            if (t.code.equals(code)) return t;
        }
        return null;
    }

    List<Order> ordersOf(String userId) {
        return orders.computeIfAbsent(userId, k -> new ArrayList<>());
    }

    String newId() {
        return UUID.randomUUID().toString();
    }

    String newSmsCode(String phone) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        smsCodes.put(phone, code);
        lastSmsCodes.put(phone, code);
        return code;
    }

    /** True if the code is the phone's current SMS code; a matching code is used up. */
    boolean useSmsCode(String phone, String code) {
        String expected = smsCodes.get(phone);
        if (expected == null || !expected.equals(code)) return false;
        smsCodes.remove(phone);
        return true;
    }

    String newTicket(User user, Tenant tenant) {
        String id = randomHex(16);
        tickets.put(id, new Ticket(user.id, tenant.id));
        return id;
    }

    Session newSession(User user, Tenant tenant) {
        Session s = new Session(randomHex(24), user.id, tenant.id);
        sessions.put(s.token(), s);
        return s;
    }

    Session sessionFor(String token) {
        return token == null || token.isEmpty() ? null : sessions.get(token);
    }

    /** Removes the user with its tokens, tickets and orders. */
    void deleteUser(String userId) {
        users.remove(userId);
        orders.remove(userId);
        sessions.values().removeIf(s -> s.userId().equals(userId));
        tickets.values().removeIf(t -> t.userId().equals(userId));
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder(bytes * 2);
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
