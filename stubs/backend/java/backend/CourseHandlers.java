// Stand-in backend for local runs and tests: the recorded-course endpoints (course details with chapters and lessons, collect state, study records, lesson play addresses, the Polyv player's account); it replaces the app's real server, which can't be had here.
package backend;

import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;
import backend.StandInBackend.Handler;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import static backend.StandInBackend.obj;

final class CourseHandlers {
    /** The Polyv account the config carries, and the key and vector it is encrypted with. */
    private static final String POLYV_ACCOUNT = "polyv-standin-user,standin-secret,standin-read,standin-write";
    private static final String POLYV_KEY = "standin-aes-key1";
    private static final String POLYV_IV = "standin-aes-iv01";

    private static final class Teacher {
        String nameX = "";
        String headPic = "";
    }

    /** A courseware of a lesson; file is its path under /files/. */
    private static final class Courseware {
        String name = "";
        String file = "";
    }

    /** A lesson. free with freeTime 0 plays whole without buying; free with freeTime N is a trial of N seconds. */
    static final class Video {
        String id = "";
        String title = "";
        String file = "";
        boolean free;
        int freeTime;
        List<Courseware> coursewares = new ArrayList<>();
    }

    static final class Chapter {
        String id = "";
        String name = "";
        List<Video> videos = new ArrayList<>();
    }

    /** A recorded course; cPrice 0 means free. */
    static final class Course {
        String id = "";
        String name = "";
        double cPrice;
        boolean sale = true;
        String resourceTypeEnum = "1";
        String resourceUpdateStatusName = "";
        String detail = "";
        List<Teacher> teachers = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
    }

    private static final class Seed {
        List<Course> courses;
    }

    /** A user's study record of one lesson; times in seconds. */
    static final class Record {
        String courseId = "";
        String videoId = "";
        long progressTime;
        long totalTime;
        long studyTime;
        boolean complete;
    }

    private final StandInBackend backend;
    private final List<Course> courses = new ArrayList<>();
    private final Map<String, Set<String>> collects = new HashMap<>();           // user id -> course ids
    private final Map<String, Map<String, Record>> records = new HashMap<>();   // user id -> "course/video" -> record

    CourseHandlers(StandInBackend backend) {
        this.backend = backend;
        try (InputStream in = CourseHandlers.class.getResourceAsStream("/seed-course.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-course.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            if (seed.courses != null) courses.addAll(seed.courses);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("getCourse", false, this::getCourse);
        backend.register("getCourseVideo", false, this::getCourseVideo);
        backend.register("IsCollect", true, this::isCollect);
        backend.register("AddCourseCollect", true, this::addCollect);
        backend.register("RemoveCourseCollect", true, this::removeCollect);
        backend.register("UpdateStudyTime", true, this::updateStudyTime);
        backend.register("CompleteVideo", true, this::completeVideo);
        backend.register("GetStudyRecords", true, this::getStudyRecords);
        // Third-party courses answer GetThirdVideo too: a course not found here goes to their handler.
        Handler thirdParty = backend.handler("GetThirdVideo");
        backend.register("GetThirdVideo", true, c -> find(c.str("cid")) == null && thirdParty != null
                ? thirdParty.handle(c) : getThirdVideo(c));
        backend.register("GetPolyvConfig", true, this::getPolyvConfig);
    }

    private Object getCourse(Call c) {
        return details(c, course(c.str("id")));
    }

    private Object getCourseVideo(Call c) {
        return details(c, course(c.str("adminBaseResourceId")));
    }

    private Object isCollect(Call c) {
        return collects.getOrDefault(c.user.id, Set.of()).contains(c.str("AdminBaseResourceId"));
    }

    private Object addCollect(Call c) {
        Course course = course(c.str("id"));
        if (!collects.computeIfAbsent(c.user.id, k -> new LinkedHashSet<>()).add(course.id)) {
            throw new ApiError("已收藏该课程");
        }
        return "收藏成功";
    }

    private Object removeCollect(Call c) {
        if (!collects.getOrDefault(c.user.id, new LinkedHashSet<>()).remove(c.str("id"))) {
            throw new ApiError("未收藏该课程");
        }
        return "已取消收藏";
    }

    /**
     * Stores how far the lesson was played, its length and the time spent (added up). A record
     * whose progress reaches the length is complete. Lessons of a course held here must be open to
     * the caller; records of other courses are stored as sent.
     */
    private Object updateStudyTime(Call c) {
        String courseId = c.str("adminBaseResourceId");
        String videoId = c.str("VideoId");
        if (videoId.isEmpty()) throw new ApiError("缺少视频");
        Course course = find(courseId);
        if (course != null) checkOpen(c, course, video(course, videoId));
        Record r = record(c, courseId, videoId);
        r.progressTime = Math.max(0, c.integer("ProgressTime", 0));
        r.totalTime = Math.max(r.totalTime, c.integer("TotalTime", 0));
        r.studyTime += Math.max(0, c.integer("StudyTime", 0));
        if (r.totalTime > 0 && r.progressTime >= r.totalTime) r.complete = true;
        return "保存成功";
    }

    /** Marks every record of the lesson complete, or a new one when it has none. */
    private Object completeVideo(Call c) {
        String videoId = c.str("VideoId");
        boolean found = false;
        for (Record r : records.computeIfAbsent(c.user.id, k -> new LinkedHashMap<>()).values()) {
            if (r.videoId.equals(videoId)) {
                r.complete = true;
                found = true;
            }
        }
        if (!found) {
            Course course = null;
            for (Course x : courses) {
                if (findVideo(x, videoId) != null) course = x;
            }
            if (course == null) throw new ApiError("视频不存在");
            record(c, course.id, videoId).complete = true;
        }
        return "已完成";
    }

    private Object getStudyRecords(Call c) {
        String courseId = c.str("adminBaseResourceId");
        List<Object> items = new ArrayList<>();
        for (Record r : records.getOrDefault(c.user.id, Map.of()).values()) {
            if (r.courseId.equals(courseId)) items.add(recordJson(r));
        }
        return items;
    }

    /** Where a lesson plays (the file route) and the caller's saved position, once the purchase check lets it. */
    private Object getThirdVideo(Call c) {
        Course course = course(c.str("cid"));
        Video video = video(course, c.str("vId"));
        checkOpen(c, course, video);
        Record r = records.getOrDefault(c.user.id, Map.of()).get(course.id + "/" + video.id);
        return obj("videoChannel", 0, "url", DownloadHandlers.fileUrl(backend, video.file),
                "progress", r == null ? 0 : r.progressTime, "ccVideo", null);
    }

    /** The Polyv account "userId,..." under AES/CBC/PKCS5 and Base64, with its key and vector. */
    private Object getPolyvConfig(Call c) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(POLYV_KEY.getBytes(StandardCharsets.UTF_8), "AES"),
                new IvParameterSpec(POLYV_IV.getBytes(StandardCharsets.UTF_8)));
        String encrypted = Base64.getEncoder().encodeToString(cipher.doFinal(POLYV_ACCOUNT.getBytes(StandardCharsets.UTF_8)));
        return obj("encrypted", encrypted, "aeskey", POLYV_KEY, "iv", POLYV_IV);
    }

    /** The user's collected course ids, in the order collected (the mine area lists them). */
    List<String> collectsOf(String userId) {
        return new ArrayList<>(collects.getOrDefault(userId, Set.of()));
    }

    /** The user's lesson records, keyed "course/video" (the mine area sums them up per course). */
    Map<String, Record> recordsOf(String userId) {
        return records.getOrDefault(userId, Map.of());
    }

    // ---- helpers ---------------------------------------------------------------------------------

    /** True when the caller has a paid order for the course. */
    private boolean bought(Call c, Course course) {
        if (c.user == null) return false;
        for (BackendData.Order o : backend.data.ordersOf(c.user.id)) {
            if (o.paid && o.resourceId.equals(course.id)) return true;
        }
        return false;
    }

    /** A lesson is open when the course is bought, free (price 0) or the lesson is free. */
    private void checkOpen(Call c, Course course, Video video) {
        if (!video.free && course.cPrice != 0 && !bought(c, course)) throw new ApiError("请购买后学习");
    }

    private Object details(Call c, Course course) {
        Map<String, Record> mine = c.user == null ? Map.of() : records.getOrDefault(c.user.id, Map.of());
        List<Object> chapters = new ArrayList<>();
        for (Chapter ch : course.chapters) {
            List<Object> videos = new ArrayList<>();
            for (Video v : ch.videos) {
                List<Object> wares = new ArrayList<>();
                for (Courseware w : v.coursewares) {
                    wares.add(obj("name", w.name, "url", DownloadHandlers.fileUrl(backend, w.file)));
                }
                Record r = mine.get(course.id + "/" + v.id);
                videos.add(obj("id", v.id, "title", v.title, "videoPath", DownloadHandlers.fileUrl(backend, v.file),
                        "free", v.free, "freeTime", v.freeTime, "adminCourseChapterId", ch.id,
                        "adminCourseware", wares, "videoRecord", r == null ? null : recordJson(r)));
            }
            chapters.add(obj("id", ch.id, "name", ch.name, "adminCourseVideo", videos));
        }
        List<Object> teachers = new ArrayList<>();
        for (Teacher t : course.teachers) teachers.add(obj("nameX", t.nameX, "headPic", t.headPic));
        return obj("buy", bought(c, course),
                "organizationBaseResourceOutPutDto", obj("adminBaseResourceId", course.id, "name", course.name,
                        "cPrice", course.cPrice, "sale", course.sale, "resourceTypeEnum", course.resourceTypeEnum,
                        "resourceUpdateStatusName", course.resourceUpdateStatusName, "detail", course.detail,
                        "publicTeacherDtos", teachers),
                "adminCourseDetailOutPutDto", obj("adminCourseChapter", chapters));
    }

    private static Object recordJson(Record r) {
        return obj("videoId", r.videoId, "progressTime", r.progressTime, "totalTime", r.totalTime,
                "isComplete", r.complete);
    }

    private Record record(Call c, String courseId, String videoId) {
        return records.computeIfAbsent(c.user.id, k -> new LinkedHashMap<>()).computeIfAbsent(courseId + "/" + videoId, k -> {
            Record r = new Record();
            r.courseId = courseId;
            r.videoId = videoId;
            return r;
        });
    }

    Course find(String id) {
        for (Course course : courses) {
            if (course.id.equals(id)) return course;
        }
        return null;
    }

    private Course course(String id) {
        Course course = find(id);
        if (course == null) throw new ApiError("课程不存在");
        return course;
    }

    private static Video findVideo(Course course, String videoId) {
        for (Chapter ch : course.chapters) {
            for (Video v : ch.videos) {
                if (v.id.equals(videoId)) return v;
            }
        }
        return null;
    }

    private static Video video(Course course, String videoId) {
        Video video = findVideo(course, videoId);
        if (video == null) throw new ApiError("视频不存在");
        return video;
    }
}
