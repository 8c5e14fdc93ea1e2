// Stand-in backend for local runs and tests: the mine area's endpoints (the student's nickname, avatar and password, the favourites and learning-record lists, the institution's copyright line and its agreement pages); it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Tenant;
import backend.CourseHandlers.Chapter;
import backend.CourseHandlers.Course;
import backend.CourseHandlers.Record;
import backend.CourseHandlers.Video;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static backend.StandInBackend.obj;

/**
 * Favourites and learning records are the recorded-course handlers' collects and lesson records,
 * summed up here per course; the times a course was first and last studied are noted here as the
 * study calls pass through.
 */
final class MineHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    /** When a user first and last studied a course, and the lesson studied last. */
    private static final class Progress {
        String firstTime = "";
        String lastTime = "";
        String currentVideo = "";
    }

    private static final class Seed {
        Map<String, String> copyrights;   // tenant id -> copyright line
        Map<String, String> agreements;   // page name -> HTML
    }

    private static Seed seed;

    private final StandInBackend backend;
    private final BackendData data;
    private final Map<String, Progress> progress = new HashMap<>();   // "user/course" -> progress

    MineHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
    }

    void install() {
        backend.register("ModifyStudent", true, this::modifyStudent);
        backend.register("ReSetPassword", true, this::resetPassword);
        backend.register("GetCollect", true, this::getCollect);
        backend.register("getRecord", true, this::getRecord);
        backend.register("GetOrganizationInfo", false, this::getOrganizationInfo);
        noteStudy("UpdateStudyTime");
        noteStudy("CompleteVideo");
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

    /** The collected courses, the last collected first. */
    private Object getCollect(Call c) {
        List<String> ids = backend.course.collectsOf(c.user.id);
        Collections.reverse(ids);
        List<Object> items = new ArrayList<>();
        for (String id : ids) {
            Course course = backend.course.find(id);
            if (course == null) continue;
            Resource r = backend.study.resource(id);
            items.add(obj("adminBaseResourceId", course.id, "resourceTypeEnum", Integer.parseInt(course.resourceTypeEnum),
                    "name", course.name, "coverPic", r == null ? "" : r.coverPic, "cPrice", String.format("%.2f", course.cPrice)));
        }
        return page(c, items);
    }

    // ---- learning records -------------------------------------------------------------------------

    /** Runs the study call as before, then notes the time and the lesson against its course. */
    private void noteStudy(String name) {
        Handler study = backend.handler(name);
        if (study == null) return;
        backend.register(name, true, c -> {
            Object result = study.handle(c);
            String videoId = c.str("VideoId");
            for (Record r : backend.course.recordsOf(c.user.id).values()) {
                if (!r.videoId.equals(videoId)) continue;
                Progress p = progress.computeIfAbsent(c.user.id + "/" + r.courseId, k -> new Progress());
                p.lastTime = LocalDateTime.now().format(TIME);
                if (p.firstTime.isEmpty()) p.firstTime = p.lastTime;
                p.currentVideo = videoId;
            }
            return result;
        });
    }

    /**
     * One item per course studied: its lessons studied, how many are complete out of all its
     * lessons, and the lesson studied last. Newest first by the field "Sorting" names (creation
     * time unless it names the last study); CategoryId keeps one category.
     */
    private Object getRecord(Call c) {
        Map<String, List<Record>> byCourse = new LinkedHashMap<>();
        for (Record r : backend.course.recordsOf(c.user.id).values()) {
            byCourse.computeIfAbsent(r.courseId, k -> new ArrayList<>()).add(r);
        }
        String categoryId = c.str("CategoryId");
        List<Map<String, Object>> items = new ArrayList<>();
        for (Map.Entry<String, List<Record>> e : byCourse.entrySet()) {
            Course course = backend.course.find(e.getKey());
            Resource res = backend.study.resource(e.getKey());
            if (course == null || (!categoryId.isEmpty() && (res == null || !categoryId.equals(res.categoryId)))) continue;
            Progress p = progress.getOrDefault(c.user.id + "/" + course.id, new Progress());
            List<Object> lessons = new ArrayList<>();
            int complete = 0;
            for (Record r : e.getValue()) {
                if (r.complete) complete++;
                lessons.add(obj("videoId", r.videoId, "name", title(course, r.videoId), "isComplete", String.valueOf(r.complete),
                        "videoRecordAdminBaseResourceId", course.id, "videoRecordStudentId", c.user.id));
            }
            int lessonCount = 0;
            for (Chapter ch : course.chapters) lessonCount += ch.videos.size();
            items.add(obj("adminBaseResourceId", course.id, "categoryId", res == null ? "" : res.categoryId,
                    "name", course.name, "coverPic", res == null ? "" : res.coverPic,
                    "resourceRecordEnum", Integer.parseInt(course.resourceTypeEnum), "studentId", c.user.id,
                    "completeCount", complete, "courseCount", lessonCount, "creationTime", p.firstTime,
                    "lastModificationTime", p.lastTime,
                    "currentVideo", p.currentVideo.isEmpty() ? e.getValue().get(e.getValue().size() - 1).videoId : p.currentVideo,
                    "videoDetailRecord", lessons, "extraParams", null));
        }
        String sortKey = c.str("Sorting").toLowerCase().startsWith("lastmodificationtime") ? "lastModificationTime" : "creationTime";
        items.sort(Comparator.comparing((Map<String, Object> m) -> (String) m.get(sortKey)).reversed());
        return page(c, new ArrayList<>(items));
    }

    private static String title(Course course, String videoId) {
        for (Chapter ch : course.chapters) {
            for (Video v : ch.videos) {
                if (v.id.equals(videoId)) return v.title;
            }
        }
        return "";
    }

    // ---- institution ------------------------------------------------------------------------------

    /** The copyright line and settings of the caller's institution; none for a guest. */
    private Object getOrganizationInfo(Call c) {
        if (c.session == null) return null;
        Tenant t = data.tenantById(c.session.tenantId());
        String copyright = seed().copyrights == null ? null : seed().copyrights.get(c.session.tenantId());
        Map<String, Object> org = obj("orgName", t == null ? "" : t.name, "copyright", copyright == null ? "" : copyright);
        if (t != null) org.putAll(t.settings);
        return org;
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
