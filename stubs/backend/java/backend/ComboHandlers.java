// Stand-in backend for local runs and tests: course packages (combos) with their subjects, course groups, teachers and subject prices, third-party courses with chapters and videos, and system classes; it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Order;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static backend.StandInBackend.obj;

/**
 * A course is bought when the user has a paid order for it, or for a package that holds it (the
 * whole package, or the subject it sits in). A package priced 0 is free to every user.
 */
final class ComboHandlers {
    static final class Teacher {
        String id = "";
        String name = "";
        String headPic = "";
        String desc = "";
    }

    static final class Video {
        String id = "";
        String name = "";
        boolean isFree;
        long freeTime;
        String url = "";
        int videoChannel;
    }

    static final class Chapter {
        String id = "";
        String name = "";
        List<Video> videos = new ArrayList<>();
    }

    static final class Courseware {
        String name = "";
        String url = "";
    }

    static final class Course {
        String id = "";
        String name = "";
        int resourceTypeEnum = 1;
        String resourceStageEnumName = "";
        String year = "";
        /** Set for third-party courses, whose ids are all digits. */
        Integer thirdMarket;
        List<String> teacherIds = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
        List<Courseware> courseWareList = new ArrayList<>();
    }

    static final class Group {
        String mianGroup = "";
        String subGroup = "";
        List<String> courseIds = new ArrayList<>();
    }

    static final class Subject {
        String id = "";
        String subjectName = "";
        double cPrice;
        List<Group> groups = new ArrayList<>();
    }

    static final class Discount {
        int count;
        double amount;
    }

    static final class Combo {
        String id = "";
        String adminBaseResourceId = "";
        String name = "";
        String coverPic = "";
        double cPrice;
        String flags = "";
        String validity = "";
        String detail = "";
        String thirdId = "";
        List<String> teacherIds = new ArrayList<>();
        List<Subject> subjects = new ArrayList<>();
        List<Discount> discounts = new ArrayList<>();
    }

    static final class SystemItem {
        String id = "";
        String name = "";
        String coverPic = "";
        String cPrice = "";
        String subject = "";
        int resourceTypeEnum;
    }

    static final class SystemClass {
        String adminBaseResourceId = "";
        String name = "";
        List<SystemItem> resources = new ArrayList<>();
    }

    private static final class Seed {
        List<Teacher> teachers = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        List<Combo> combos = new ArrayList<>();
        List<SystemClass> systems = new ArrayList<>();
    }

    private final StandInBackend backend;
    private final BackendData data;
    private final Seed seed;

    ComboHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        try (InputStream in = ComboHandlers.class.getResourceAsStream("/seed-combo.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-combo.json");
            seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("GetComboDetail", false, this::getComboDetail);
        backend.register("GetComboCourses", false, this::getComboCourses);
        backend.register("GetThirdCourse", false, this::getThirdCourse);
        backend.register("GetThirdVideo", true, this::getThirdVideo);
        backend.register("getSystemDetails", false, this::getSystemDetails);
    }

    private Object getComboDetail(Call c) {
        Combo combo = combo(c.str("comboId"));
        if (combo == null) throw new ApiError("课程包不存在");
        List<Object> subjects = new ArrayList<>();
        List<Object> prices = new ArrayList<>();
        for (Subject s : combo.subjects) {
            subjects.add(obj("id", s.id, "subjectName", s.subjectName));
            prices.add(obj("subjectId", s.id, "subjectName", s.subjectName, "cPrice", s.cPrice));
        }
        // Packages sold by subject carry their subject prices; others are bought whole.
        Object config = combo.subjects.size() > 1
                ? obj("subjects", subjects, "comboPrices", prices, "discounts", combo.discounts)
                : obj("subjects", subjects, "comboPrices", null, "discounts", null);
        return obj("id", combo.id, "adminBaseResourceId", combo.adminBaseResourceId, "name", combo.name,
                "coverPic", combo.coverPic, "cPrice", combo.cPrice, "flags", combo.flags, "validity", combo.validity,
                "detail", combo.detail, "thirdId", combo.thirdId, "publicTeacherDtos", teachers(combo.teacherIds),
                "orgMultiGroupPriceConfig", config);
    }

    /** One subject of a package: its course groups, each course with the user's purchase state. */
    private Object getComboCourses(Call c) throws Exception {
        Combo combo = combo(c.str("adminBaseResourceId"));
        if (combo == null) throw new ApiError("课程包不存在");
        Subject subject = null;
        for (Subject s : combo.subjects) {
            if (s.id.equals(c.str("subjectId"))) subject = s;
        }
        if (subject == null) throw new ApiError("科目不存在");
        boolean subjectBought = owns(c, combo, subject);
        List<Object> groups = new ArrayList<>();
        for (Group g : subject.groups) {
            List<Object> courses = new ArrayList<>();
            for (String id : g.courseIds) {
                Course course = course(id);
                if (course != null) courses.add(courseJson(c, course, combo, subject, g.subGroup, false));
            }
            groups.add(obj("mianGroup", g.mianGroup, "subGroup", g.subGroup, "courses", courses));
        }
        return obj("id", subject.id, "name", subject.subjectName, "thirdMarket", combo.thirdId.isEmpty() ? 0 : 1,
                "isBuy", subjectBought, "groups", groups);
    }

    /** A third-party course with its chapters, in the package and subject it was opened from. */
    private Object getThirdCourse(Call c) throws Exception {
        Course course = course(c.str("adminBaseResourceId"));
        if (course == null) throw new ApiError("课程不存在");
        Combo combo = combo(c.str("multiGroupId"));
        Subject subject = null;
        String groupName = "";
        for (Combo candidate : seed.combos) {
            if (combo != null && combo != candidate) continue;
            for (Subject s : candidate.subjects) {
                for (Group g : s.groups) {
                    if (g.courseIds.contains(course.id) && subject == null) {
                        combo = candidate;
                        subject = s;
                        groupName = g.subGroup;
                    }
                }
            }
        }
        return courseJson(c, course, combo, subject, groupName, true);
    }

    /** The play address of one video; a video that is not free needs the course bought. */
    private Object getThirdVideo(Call c) {
        Course course = course(c.str("cid"));
        if (course == null) throw new ApiError("课程不存在");
        Video video = null;
        for (Chapter ch : course.chapters) {
            for (Video v : ch.videos) {
                if (v.id.equals(c.str("vId"))) video = v;
            }
        }
        if (video == null) throw new ApiError("视频不存在");
        if (!video.isFree && !bought(c, course)) throw new ApiError("请购买后学习");
        return obj("url", video.url, "ccVideo", null, "progress", 0, "videoChannel", video.videoChannel);
    }

    private Object getSystemDetails(Call c) {
        for (SystemClass s : seed.systems) {
            if (s.adminBaseResourceId.equals(c.str("adminBaseResourceId"))) {
                return obj("name", s.name, "resources", s.resources);
            }
        }
        throw new ApiError("体系课不存在");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private Map<String, Object> courseJson(Call c, Course course, Combo combo, Subject subject, String groupName,
                                           boolean withCourseware) throws Exception {
        boolean bought = bought(c, course);
        boolean canTry = false;
        List<Object> chapters = new ArrayList<>();
        for (Chapter ch : course.chapters) {
            List<Object> videos = new ArrayList<>();
            for (Video v : ch.videos) {
                canTry |= v.isFree;
                videos.add(obj("id", v.id, "name", v.name, "isFree", v.isFree, "freeTime", v.freeTime));
            }
            chapters.add(obj("id", ch.id, "name", ch.name, "videos", videos));
        }
        List<Object> teachers = teachers(course.teacherIds);
        return obj("id", course.id, "adminBaseResourceId", course.id, "name", course.name,
                "resourceTypeEnum", course.resourceTypeEnum, "resourceStageEnumName", course.resourceStageEnumName,
                "year", course.year, "thirdId", course.thirdMarket == null ? "" : course.id,
                "thirdMarket", course.thirdMarket,
                "belongGroupCourseId", subject == null ? "" : subject.id, "belongGroupCourseName", groupName,
                "belongMultiGroupCourseId", combo == null ? "" : combo.id,
                "isBuy", bought, "canTry", canTry, "publicTeacher", teachers, "publicTeacherDtos", teachers,
                "chapters", chapters, "videoRecord", videoRecord(c, course),
                // Courseware is handed out with a bought course only.
                "courseWareList", withCourseware && bought ? course.courseWareList : new ArrayList<>());
    }

    /**
     * The caller's lesson records of a course, which its player keeps under the course id padded to
     * a 36-character uuid; null when there are none.
     */
    @SuppressWarnings("unchecked")
    private Object videoRecord(Call c, Course course) throws Exception {
        if (c.user == null) return null;
        String id = "00000000-0000-0000-0000-000000000000".substring(0, 36 - course.id.length()) + course.id;
        List<Map<String, Object>> records = (List<Map<String, Object>>) backend.handler("GetStudyRecords")
                .handle(new Call("GetStudyRecords", Map.of("adminBaseResourceId", id), c.session, c.user));
        if (records.isEmpty()) return null;
        int lessons = 0;
        for (Chapter ch : course.chapters) lessons += ch.videos.size();
        long complete = records.stream().filter(r -> Boolean.TRUE.equals(r.get("isComplete"))).count();
        return obj("adminBaseResourceId", id, "courseCount", lessons, "completeCount", complete);
    }

    private List<Object> teachers(List<String> ids) {
        List<Object> out = new ArrayList<>();
        for (String id : ids) {
            for (Teacher t : seed.teachers) {
                if (t.id.equals(id)) out.add(obj("name", t.name, "headPic", t.headPic, "desc", t.desc));
            }
        }
        return out;
    }

    private boolean bought(Call c, Course course) {
        if (c.user == null) return false;
        for (Order o : data.ordersOf(c.user.id)) {
            if (o.paid && o.resourceId.equals(course.id)) return true;
        }
        for (Combo combo : seed.combos) {
            for (Subject s : combo.subjects) {
                for (Group g : s.groups) {
                    if (g.courseIds.contains(course.id) && owns(c, combo, s)) return true;
                }
            }
        }
        return false;
    }

    /** The whole package or that subject of it was bought, or the package is free. */
    private boolean owns(Call c, Combo combo, Subject subject) {
        if (c.user == null) return false;
        if (combo.cPrice == 0) return true;
        for (Order o : data.ordersOf(c.user.id)) {
            boolean forCombo = o.resourceId.equals(combo.adminBaseResourceId) || o.resourceId.equals(combo.id);
            if (o.paid && forCombo && (o.subjectId.isEmpty() || o.subjectId.equals(subject.id))) return true;
        }
        return false;
    }

    /** A package by its id or its resource id. */
    private Combo combo(String id) {
        for (Combo combo : seed.combos) {
            if (combo.id.equals(id) || combo.adminBaseResourceId.equals(id)) return combo;
        }
        return null;
    }

    private Course course(String id) {
        for (Course course : seed.courses) {
            if (course.id.equals(id)) return course;
        }
        return null;
    }
}
