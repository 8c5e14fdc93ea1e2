// Stand-in backend for local runs and tests: the mine area's endpoints (the student's nickname, avatar and password, favourites, learning records, the institution's copyright line and its agreement pages); it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Tenant;
import backend.BackendData.User;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;
import backend.StudyHandlers.Resource;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static backend.StandInBackend.obj;

/**
 * Favourites and learning records are kept per user and name courses of the study catalogue; the
 * seed gives the first seeded student a few of each.
 */
final class MineHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** A collected course, and when it was collected. */
    private static final class Favourite {
        String userId = "";
        String resourceId = "";
        String startTime = "";
    }

    /** The user's progress in one course: the lessons studied, and the one studied last. */
    private static final class Record {
        String userId = "";
        String resourceId = "";
        int courseCount;
        String creationTime = "";
        String lastModificationTime = "";
        String currentVideo = "";
        List<Lesson> lessons = new ArrayList<>();
    }

    private static final class Lesson {
        String videoId = "";
        String name = "";
        boolean complete;
    }

    private static final class Seed {
        List<Favourite> favourites;
        List<Record> records;
        Map<String, String> copyrights;   // tenant id -> copyright line
        Map<String, String> agreements;   // page name -> HTML
    }

    private static Seed seed;

    private final StandInBackend backend;
    private final BackendData data;
    private final List<Favourite> favourites = new ArrayList<>();
    private final List<Record> records = new ArrayList<>();

    MineHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        Seed s = seed();
        if (s.favourites != null) favourites.addAll(s.favourites);
        if (s.records != null) records.addAll(s.records);
    }

    void install() {
        backend.register("ModifyStudent", true, this::modifyStudent);
        backend.register("ReSetPassword", true, this::resetPassword);
        backend.register("GetCollect", true, this::getCollect);
        backend.register("AddCourseCollect", true, this::addCollect);
        backend.register("RemoveCourseCollect", true, this::removeCollect);
        backend.register("IsCollect", true, this::isCollect);
        backend.register("getRecord", true, this::getRecord);
        backend.register("GetOrganizationInfo", false, this::getOrganizationInfo);
    }

    // ---- profile ----------------------------------------------------------------------------------

    /** An empty nickname or avatar keeps the current one: the app sends only the field it changes. */
    private Object modifyStudent(Call c) {
        String nickName = c.str("nickName");
        String headImg = c.str("headImg");
        if (nickName.isEmpty() && headImg.isEmpty()) throw new ApiError("请输入昵称");
        if (nickName.length() > 20) throw new ApiError("昵称不能超过20个字");
        if (!nickName.isEmpty()) c.user.nickName = nickName;
        if (!headImg.isEmpty()) c.user.headImg = headImg;
        return "修改成功";
    }

    /** "password" is the new password, "oldPasswrod" (sic) the current one, which must match. */
    private Object resetPassword(Call c) {
        String password = c.raw("password");
        String old = c.raw("oldPasswrod");
        if (old.isEmpty()) throw new ApiError("请输入原密码");
        if (!old.equals(c.user.password)) throw new ApiError("原密码错误");
        if (password.isEmpty()) throw new ApiError("请输入新密码");
        if (password.length() < 6) throw new ApiError("新密码不能少于6位");
        if (password.equals(old)) throw new ApiError("新密码不能与原密码相同");
        c.user.password = password;
        return "修改成功";
    }

    // ---- favourites -------------------------------------------------------------------------------

    private Object getCollect(Call c) {
        List<Object> items = new ArrayList<>();
        favouritesOf(c.user).stream()
                .sorted(Comparator.comparing((Favourite f) -> f.startTime).reversed())
                .forEach(f -> {
                    Resource r = backend.study.resource(f.resourceId);
                    if (r != null) {
                        items.add(obj("adminBaseResourceId", r.id, "resourceTypeEnum", r.resourceTypeEnum,
                                "name", r.name, "coverPic", r.coverPic, "cPrice", String.format("%.2f", r.price),
                                "startTime", f.startTime));
                    }
                });
        return page(c, items);
    }

    private Object addCollect(Call c) {
        String id = c.str("id");
        if (backend.study.resource(id) == null) throw new ApiError("课程不存在");
        if (favourite(c.user, id) != null) throw new ApiError("您已收藏该课程");
        Favourite f = new Favourite();
        f.userId = c.user.id;
        f.resourceId = id;
        f.startTime = LocalDateTime.now().format(TIME);
        favourites.add(f);
        return "收藏成功";
    }

    private Object removeCollect(Call c) {
        Favourite f = favourite(c.user, c.str("id"));
        if (f == null) throw new ApiError("您还未收藏该课程");
        favourites.remove(f);
        return "已取消收藏";
    }

    private Object isCollect(Call c) {
        return favourite(c.user, c.str("AdminBaseResourceId")) != null;
    }

    private List<Favourite> favouritesOf(User user) {
        List<Favourite> out = new ArrayList<>();
        for (Favourite f : favourites) {
            if (f.userId.equals(user.id)) out.add(f);
        }
        return out;
    }

    private Favourite favourite(User user, String resourceId) {
        for (Favourite f : favouritesOf(user)) {
            if (f.resourceId.equals(resourceId)) return f;
        }
        return null;
    }

    // ---- learning records -------------------------------------------------------------------------

    /** Newest first by the field "Sorting" names (creation time unless it names the last study). */
    private Object getRecord(Call c) {
        String categoryId = c.str("CategoryId");
        boolean byLastStudy = c.str("Sorting").toLowerCase().startsWith("lastmodificationtime");
        List<Object> items = new ArrayList<>();
        records.stream()
                .filter(r -> r.userId.equals(c.user.id))
                .sorted(Comparator.comparing((Record r) -> byLastStudy ? r.lastModificationTime : r.creationTime).reversed())
                .forEach(r -> {
                    Resource res = backend.study.resource(r.resourceId);
                    if (res == null || (!categoryId.isEmpty() && !categoryId.equals(res.categoryId))) return;
                    List<Object> lessons = new ArrayList<>();
                    int complete = 0;
                    for (Lesson l : r.lessons) {
                        if (l.complete) complete++;
                        lessons.add(obj("videoId", l.videoId, "name", l.name, "isComplete", String.valueOf(l.complete),
                                "videoRecordAdminBaseResourceId", r.resourceId, "videoRecordStudentId", r.userId));
                    }
                    items.add(obj("adminBaseResourceId", r.resourceId, "categoryId", res.categoryId, "name", res.name,
                            "coverPic", res.coverPic, "resourceRecordEnum", res.resourceTypeEnum, "studentId", r.userId,
                            "completeCount", complete, "courseCount", r.courseCount, "creationTime", r.creationTime,
                            "lastModificationTime", r.lastModificationTime, "currentVideo", r.currentVideo,
                            "videoDetailRecord", lessons, "extraParams", null));
                });
        return page(c, items);
    }

    // ---- institution ------------------------------------------------------------------------------

    /** The copyright line of the caller's institution; none for a guest. */
    private Object getOrganizationInfo(Call c) {
        if (c.session == null) return null;
        Tenant t = data.tenantById(c.session.tenantId());
        String copyright = seed().copyrights == null ? null : seed().copyrights.get(c.session.tenantId());
        return obj("orgName", t == null ? "" : t.name, "copyright", copyright == null ? "" : copyright);
    }

    /** GET /agreement/NAME.html: the agreement pages that the app opens when the institution set none. */
    static void serveAgreement(HttpExchange ex) throws IOException {
        try {
            String name = ex.getRequestURI().getPath().substring("/agreement/".length()).replace(".html", "");
            String html = seed().agreements == null ? null : seed().agreements.get(name);
            byte[] body = (html == null ? "" : html).getBytes(StandardCharsets.UTF_8);
            if (html != null) ex.getResponseHeaders().set("Content-Type", "text/html; charset=utf-8");
            ex.sendResponseHeaders(html == null ? 404 : 200, body.length == 0 ? -1 : body.length);
            if (body.length > 0) {
                try (OutputStream out = ex.getResponseBody()) {
                    out.write(body);
                }
            }
        } finally {
            ex.close();
        }
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private static synchronized Seed seed() {
        if (seed == null) {
            try (InputStream in = MineHandlers.class.getResourceAsStream("/seed-mine.json")) {
                if (in == null) throw new IllegalStateException("seed not found on class path: /seed-mine.json");
                seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return seed;
    }

    private static Object page(Call c, List<Object> all) {
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = c.integer("MaxResultCount", 20);
        if (max <= 0) max = 20;
        List<Object> items = skip >= all.size() ? List.of() : all.subList(skip, Math.min(all.size(), skip + max));
        return obj("items", new ArrayList<>(items), "totalCount", all.size());
    }
}
