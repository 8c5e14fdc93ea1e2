// Stand-in backend for local runs and tests: the live endpoints (upcoming lives, live courses with chapters and lessons, live and replay URLs with chat rooms, paged replays with teacher and date filters, reservations, the chat's sensitive-word check); it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Category;
import backend.BackendData.Order;
import backend.BackendData.User;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StandInBackend.obj;

final class LiveHandlers {

    /** A lesson; its times are minutes from the moment the backend started. */
    private static final class Video {
        String id = "";
        String title = "";
        long startMinutes;
        long durationMinutes;
        String pullUrl = "";
        String replayUrl = "";
        String chatRoomId = "";
        boolean free;
    }

    private static final class Chapter {
        String id = "";
        String name = "";
        List<Video> videos = new ArrayList<>();
    }

    private static final class Teacher {
        String nameX = "";
        String headPic = "";
    }

    /** A live course; cPrice 0 = free of charge. */
    private static final class Live {
        String id = "";
        String name = "";
        String categoryId = "";
        String coverPic = "";
        double cPrice;
        boolean sale;
        String resourceUpdateStatusName = "";
        String detail = "";
        List<Teacher> teachers = new ArrayList<>();
        List<Chapter> chapters = new ArrayList<>();
    }

    /** Blocked words refuse a chat text; masked words are sent as '*'. */
    private static final class Words {
        List<String> blocked = new ArrayList<>();
        List<String> masked = new ArrayList<>();
    }

    private static final class Seed {
        List<Live> lives;
        Words illegalWords;
    }

    /** A lesson with its course, chapter and times. */
    private record Lesson(Live live, Chapter chapter, Video video, LocalDateTime start, LocalDateTime end) {}

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    private final StandInBackend backend;
    private final BackendData data;
    private final List<Live> lives = new ArrayList<>();
    private Words words = new Words();
    private final LocalDateTime origin = LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES);
    private final Map<String, Set<String>> reservations = new HashMap<>(); // user id -> booked lesson ids

    LiveHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        try (InputStream in = LiveHandlers.class.getResourceAsStream("/seed-live.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-live.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            if (seed.lives != null) lives.addAll(seed.lives);
            // The seed's file addresses name the default port; this backend's own file route serves them.
            for (Live live : lives) {
                for (Chapter ch : live.chapters) {
                    for (Video v : ch.videos) {
                        v.pullUrl = v.pullUrl.replace("http://127.0.0.1:8866/", backend.baseUrl());
                        v.replayUrl = v.replayUrl.replace("http://127.0.0.1:8866/", backend.baseUrl());
                    }
                }
            }
            if (seed.illegalWords != null) words = seed.illegalWords;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("WillLive", false, this::willLive);
        backend.register("getLiveVideo", false, this::getLiveVideo);
        backend.register("getLiveUrl", false, this::getLiveUrl);
        backend.register("getReplay", false, this::getReplay);
        backend.register("getReplayTeachersAndData", false, this::getReplayTeachersAndData);
        backend.register("getSubscribe", true, this::subscribe);
        backend.register("CheckIllegalWord", false, this::checkIllegalWord);
    }

    /** Lessons not yet ended, soonest first, at most MaxCount, grouped by day. */
    private Object willLive(Call c) {
        int max = c.integer("MaxCount", 10);
        LocalDateTime now = LocalDateTime.now();
        Set<String> booked = bookedBy(c.user);
        Map<String, List<Object>> days = new LinkedHashMap<>();
        lessons().stream()
                .filter(l -> now.isBefore(l.end()))
                .sorted(Comparator.comparing(Lesson::start))
                .limit(Math.max(0, max))
                .forEach(l -> days.computeIfAbsent(DAY.format(l.start()), k -> new ArrayList<>()).add(obj(
                        "vedioId", l.video().id, "courseId", l.live().id, "coverPic", l.live().coverPic,
                        "time", CLOCK.format(l.start()) + "-" + CLOCK.format(l.end()), "name", l.video().title,
                        "teachers", teacherNames(l.live()), "startTime", TIME.format(l.start()),
                        "endTime", TIME.format(l.end()), "subscribe", booked.contains(l.video().id))));
        List<Object> items = new ArrayList<>();
        days.forEach((day, list) -> items.add(obj("data", day, "liveList", list)));
        return obj("items", items);
    }

    /** A live course with its chapters and lessons, and whether the caller has bought it. */
    private Object getLiveVideo(Call c) {
        Live live = live(c.str("AdminBaseResourceId"));
        Set<String> booked = bookedBy(c.user);
        List<Object> chapters = new ArrayList<>();
        for (Chapter ch : live.chapters) {
            List<Object> videos = new ArrayList<>();
            for (Video v : ch.videos) {
                Lesson l = lesson(live, ch, v);
                videos.add(obj("id", v.id, "liveId", live.id, "baseResourceId", live.id, "liveChapterId", ch.id,
                        "liveChapterName", ch.name, "liveName", live.name, "title", v.title,
                        "startTime", TIME.format(l.start()), "endTime", TIME.format(l.end()),
                        "replayUrl", ended(l) ? v.replayUrl : "", "free", v.free, "subscribe", booked.contains(v.id)));
            }
            chapters.add(obj("name", ch.name, "liveVideos", videos));
        }
        List<Object> teachers = new ArrayList<>();
        for (Teacher t : live.teachers) teachers.add(obj("nameX", t.nameX, "headPic", t.headPic));
        return obj("organizationBaseResourceOutPutDto", obj("adminBaseResourceId", live.id, "name", live.name,
                        "cPrice", live.cPrice, "sale", live.sale, "resourceUpdateStatusName", live.resourceUpdateStatusName,
                        "detail", live.detail, "publicTeacherDtos", teachers),
                "adminLiveDetailOutPutDto", obj("liveChapters", chapters),
                "buy", bought(c.user, live));
    }

    /**
     * The stream and chat room of a lesson on air, or the replay of an ended one (empty until
     * uploaded). Only a free lesson, a course priced 0 or a bought course may be entered.
     */
    private Object getLiveUrl(Call c) {
        Live live = live(c.str("AdminBaseResourceId"));
        Lesson l = null;
        for (Chapter ch : live.chapters) {
            for (Video v : ch.videos) {
                if (v.id.equalsIgnoreCase(c.str("VideoId"))) l = lesson(live, ch, v);
            }
        }
        if (l == null) throw new ApiError("课时不存在");
        if (!l.video().free && live.cPrice != 0 && !bought(c.user, live)) {
            throw new ApiError(c.user == null ? "请先登录" : "请购买后观看");
        }
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(l.start())) throw new ApiError("直播尚未开始");
        if (!ended(l)) return obj("isLive", true, "url", l.video().pullUrl, "chatRoomId", l.video().chatRoomId);
        return obj("isLive", false, "url", l.video().replayUrl, "chatRoomId", "");
    }

    /** Ended lessons with a replay, newest first, filtered by Year/Month, teacher Name and CategoryId, paged. */
    private Object getReplay(Call c) {
        String year = c.str("Year");
        String month = c.str("Month");
        String teacher = c.str("Name");
        String category = c.str("CategoryId");
        List<Lesson> all = new ArrayList<>();
        for (Lesson l : replays()) {
            if (!year.isEmpty() && !year.equals(String.valueOf(l.start().getYear()))) continue;
            if (!month.isEmpty() && !month.equals(String.format("%02d", l.start().getMonthValue()))
                    && !month.equals(String.valueOf(l.start().getMonthValue()))) continue;
            if (!teacher.isEmpty() && l.live().teachers.stream().noneMatch(t -> t.nameX.equals(teacher))) continue;
            if (!category.isEmpty() && !inCategory(l.live(), category)) continue;
            all.add(l);
        }
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = Math.max(0, c.integer("MaxResultCount", 10));
        List<Object> items = new ArrayList<>();
        for (Lesson l : all.subList(Math.min(skip, all.size()), Math.min(skip + max, all.size()))) {
            items.add(obj("id", l.video().id, "adminBaseResourceId", l.live().id, "name", l.video().title,
                    "coverPic", l.live().coverPic, "teachers", teacherNames(l.live()),
                    "startTime", TIME.format(l.start()), "endTime", TIME.format(l.end())));
        }
        return obj("items", items, "totalCount", all.size());
    }

    /** The teachers who have replays, and the first day of each month that has replays, newest first. */
    private Object getReplayTeachersAndData(Call c) {
        Set<String> teachers = new LinkedHashSet<>();
        Set<String> months = new LinkedHashSet<>();
        for (Lesson l : replays()) {
            for (Teacher t : l.live().teachers) teachers.add(t.nameX);
            months.add(TIME.format(l.start().withDayOfMonth(1).truncatedTo(ChronoUnit.DAYS)));
        }
        return obj("teachers", teachers, "dateTimes", months);
    }

    /** Books a lesson that has not started yet for the caller. */
    private Object subscribe(Call c) {
        String id = c.str("id");
        Lesson lesson = null;
        for (Lesson l : lessons()) {
            if (l.video().id.equalsIgnoreCase(id)) lesson = l;
        }
        if (lesson == null) throw new ApiError("直播不存在");
        if (!LocalDateTime.now().isBefore(lesson.start())) throw new ApiError("直播已开始，无需预约");
        reservations.computeIfAbsent(c.user.id, k -> new LinkedHashSet<>()).add(lesson.video().id);
        return "预约成功";
    }

    /** Every listed word is masked by '*'; a blocked word also refuses the text (continue false). */
    private Object checkIllegalWord(Call c) {
        String text = c.raw("text");
        boolean blocked = false;
        for (String w : words.blocked) {
            if (!w.isEmpty() && text.contains(w)) {
                blocked = true;
                text = text.replace(w, "*".repeat(w.length()));
            }
        }
        for (String w : words.masked) {
            if (!w.isEmpty()) text = text.replace(w, "*".repeat(w.length()));
        }
        return obj("continue", !blocked, "filteredMsg", text);
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private Live live(String id) {
        for (Live l : lives) {
            if (l.id.equalsIgnoreCase(id)) return l;
        }
        throw new ApiError("课程不存在");
    }

    private Lesson lesson(Live live, Chapter ch, Video v) {
        LocalDateTime start = origin.plusMinutes(v.startMinutes);
        return new Lesson(live, ch, v, start, start.plusMinutes(v.durationMinutes));
    }

    private List<Lesson> lessons() {
        List<Lesson> out = new ArrayList<>();
        for (Live live : lives) {
            for (Chapter ch : live.chapters) {
                for (Video v : ch.videos) out.add(lesson(live, ch, v));
            }
        }
        return out;
    }

    private List<Lesson> replays() {
        List<Lesson> out = new ArrayList<>();
        for (Lesson l : lessons()) {
            if (ended(l) && !l.video().replayUrl.isEmpty()) out.add(l);
        }
        out.sort(Comparator.comparing(Lesson::start).reversed());
        return out;
    }

    private static boolean ended(Lesson l) {
        return !LocalDateTime.now().isBefore(l.end());
    }

    /** The course's category is the given one or one of its children. */
    private boolean inCategory(Live live, String categoryId) {
        if (live.categoryId.equals(categoryId)) return true;
        for (Category cat : data.categories) {
            if (cat.id.equals(live.categoryId) && cat.parentId.equals(categoryId)) return true;
        }
        return false;
    }

    /** Bought = the user has a paid order for the course. */
    private boolean bought(User user, Live live) {
        if (user == null) return false;
        for (Order o : data.ordersOf(user.id)) {
            if (o.paid && live.id.equalsIgnoreCase(o.resourceId)) return true;
        }
        return false;
    }

    private Set<String> bookedBy(User user) {
        if (user == null) return Set.of();
        return reservations.getOrDefault(user.id, Set.of());
    }

    private static String teacherNames(Live live) {
        List<String> names = new ArrayList<>();
        for (Teacher t : live.teachers) names.add(t.nameX);
        return String.join("、", names);
    }
}
