// Stand-in backend for local runs and tests: the home tab, course centre and search endpoints (home data blocks, adverts, categories holding resources, packages, exam and practice categories with their courses, search over the catalogue, news); it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Category;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

import static backend.StandInBackend.obj;

/**
 * The catalogue searched and listed here is read from the other areas' seeds, so its ids are the
 * ones their detail endpoints know: seed-study's resources, seed-live's live courses (type 2),
 * seed-combo's packages (type 6, searched only), plus this area's practice courses (type 4, whose
 * details seed-course holds).
 */
final class HomeHandlers {

    /** A course of the catalogue. Types: 1 recorded, 2 live, 3 question bank, 4 practice, 5 system class, 6 package. */
    private static final class Course {
        String id = "";
        String name = "";
        int type;
        double price;
        String subjectId = "";
        String categoryId = "";
        String coverPic = "";
        String teachers = "";
    }

    private static final class Banner {
        String id = "";
        String title = "";
        String imageUrl = "";
        int actionType;
        String subjectId = "";  // "" = shown for every subject
    }

    private static final class Ad {
        String id = "";
        int type;
        String title = "";
        String imageUrl = "";
    }

    /** An exam (textual) or practice category of the course centre. */
    private static final class Node {
        String id = "";
        String name = "";
        String parentId = "";
    }

    /** A package sold as one, listed among the subject's hot packages. */
    private static final class Group {
        String adminBaseResourceId = "";
        String name = "";
        String coverPic = "";
        double cPrice;
        String subjectId = "";
        int virtualType;
    }

    private static final class NewsColumn {
        int type;
        String name = "";
    }

    private static final class News {
        String id = "";
        int type;
        String subjectId = "";  // "" = news of every subject
        String title = "";
        String summary = "";
        String content = "";
        String creationTime = "";
    }

    private static final class Seed {
        List<Banner> banners = new ArrayList<>();
        List<Ad> ads = new ArrayList<>();
        List<Node> textuals = new ArrayList<>();
        List<Node> practices = new ArrayList<>();
        List<Course> courses = new ArrayList<>();
        Map<String, String> teachers = new HashMap<>();
        List<String> hotCourseIds = new ArrayList<>();
        List<Group> groups = new ArrayList<>();
        List<NewsColumn> newsColumns = new ArrayList<>();
        List<News> news = new ArrayList<>();
    }

    /** How many upcoming lives the home tab shows. */
    private static final int HOME_LIVES = 3;

    private final StandInBackend backend;
    private final BackendData data;
    private final Seed seed;
    private final List<Course> catalogue = new ArrayList<>();

    HomeHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        JsonObject home = read("/seed-home.json");
        if (home == null) throw new IllegalStateException("seed not found on class path: /seed-home.json");
        seed = new Gson().fromJson(home, Seed.class);
        catalogue.addAll(seed.courses);
        JsonObject study = read("/seed-study.json");
        for (JsonElement e : array(study, "resources")) {
            JsonObject r = e.getAsJsonObject();
            Course c = course(r, "id", "resourceTypeEnum", "price");
            c.subjectId = text(r, "subjectId");
            c.categoryId = text(r, "categoryId");
            catalogue.add(c);
        }
        JsonObject live = read("/seed-live.json");
        for (JsonElement e : array(live, "lives")) {
            JsonObject r = e.getAsJsonObject();
            Course c = course(r, "id", null, "cPrice");
            c.type = 2;
            c.categoryId = text(r, "categoryId");
            c.subjectId = subjectOf(c.categoryId);
            List<String> names = new ArrayList<>();
            for (JsonElement t : array(r, "teachers")) names.add(text(t.getAsJsonObject(), "nameX"));
            c.teachers = String.join("、", names);
            if (find(c.id) == null) catalogue.add(c);  // a live course of seed-study is listed once
        }
        JsonObject combo = read("/seed-combo.json");
        for (JsonElement e : array(combo, "combos")) {
            Course c = course(e.getAsJsonObject(), "adminBaseResourceId", null, "cPrice");
            c.type = 6;
            catalogue.add(c);
        }
        for (Course c : catalogue) {
            if (c.teachers.isEmpty()) c.teachers = seed.teachers.getOrDefault(c.id, "");
        }
    }

    void install() {
        backend.register("GetHomeData", false, this::getHomeData);
        backend.register("GetAdList", false, this::getAdList);
        backend.register("GetResourceCategories", false, this::getResourceCategories);
        backend.register("getGroupCourse", false, this::getGroupCourse);
        backend.register("getTextual", false, this::getTextual);
        backend.register("getPractice", false, this::getPractice);
        backend.register("getTextualGroupCourse", false, this::getTextualGroupCourse);
        backend.register("Seach", false, this::search);
        backend.register("getNews", false, this::getNews);
        backend.register("getNewsList", false, this::getNewsList);
        backend.register("getNewsDetail", false, this::getNewsDetail);
    }

    /**
     * The blocks of the subject in OrgServiceRootNodeId ("" = every subject): its banners and its
     * next upcoming lives, as the live area answers WillLive (with the caller's bookings).
     */
    private Object getHomeData(Call c) throws Exception {
        String subject = c.str("OrgServiceRootNodeId");
        List<Object> banners = new ArrayList<>();
        for (Banner b : seed.banners) {
            if (subject.isEmpty() || b.subjectId.isEmpty() || b.subjectId.equals(subject)) {
                banners.add(obj("id", b.id, "title", b.title, "imageUrl", b.imageUrl, "actionType", b.actionType));
            }
        }
        List<Object> lives = new ArrayList<>();
        StandInBackend.Handler willLive = backend.handler("WillLive");
        if (willLive != null) {
            Object answer = willLive.handle(new Call("WillLive", Map.of("MaxCount", "100"), c.session, c.user));
            JsonObject days = StandInBackend.GSON.toJsonTree(answer).getAsJsonObject();
            for (JsonElement day : array(days, "items")) {
                for (JsonElement lesson : array(day.getAsJsonObject(), "liveList")) {
                    Course course = find(text(lesson.getAsJsonObject(), "courseId"));
                    if (lives.size() < HOME_LIVES && course != null && inSubject(course, subject)) {
                        lives.add(lesson);
                    }
                }
            }
        }
        return obj("banners", banners, "lives", lives);
    }

    private Object getAdList(Call c) {
        int type = c.integer("Type", 0);
        List<Object> items = new ArrayList<>();
        for (Ad ad : seed.ads) {
            if (ad.type == type) items.add(obj("id", ad.id, "title", ad.title, "imageUrl", ad.imageUrl));
        }
        return obj("items", items);
    }

    /** The categories under ParentId ("" = the subjects) holding a course of the Type (0 = any). */
    private Object getResourceCategories(Call c) {
        int type = c.integer("Type", 0);
        String parentId = c.str("ParentId");
        List<Object> out = new ArrayList<>();
        for (Category cat : data.categories) {
            if (!cat.parentId.equals(parentId)) continue;
            boolean held = catalogue.stream().anyMatch(course -> (type == 0 || course.type == type)
                    && (course.subjectId.equals(cat.id) || course.categoryId.equals(cat.id)));
            if (held) out.add(obj("id", cat.id, "name", cat.name, "parentId", cat.parentId));
        }
        return out;
    }

    /** The packages of the subject (or the category's subject), of one VirtualType when it is above 0, paged. */
    private Object getGroupCourse(Call c) {
        String subject = subjectOf(c.str("CategoryId"));
        int virtualType = c.integer("VirtualType", 0);
        List<Object> all = new ArrayList<>();
        for (Group g : seed.groups) {
            if ((subject.isEmpty() || g.subjectId.equals(subject)) && (virtualType <= 0 || g.virtualType == virtualType)) {
                all.add(obj("adminBaseResourceId", g.adminBaseResourceId, "name", g.name, "coverPic", g.coverPic, "cPrice", g.cPrice));
            }
        }
        return page(all, c);
    }

    private Object getTextual(Call c) {
        return nodes(seed.textuals, c.str("ParentId"));
    }

    /** Without a ParentId every practice category. */
    private Object getPractice(Call c) {
        return nodes(seed.practices, c.str("ParentId"));
    }

    /**
     * The courses of a category, of a subject or of an exam or practice category (question banks
     * are in the question bank tab), ordered as seeded; "IsHot" in Sorting puts hot courses first.
     */
    private Object getTextualGroupCourse(Call c) {
        String category = c.str("CategoryId");
        List<Course> courses = new ArrayList<>();
        for (Course course : catalogue) {
            if (course.type != 3 && course.type != 6 && (category.isEmpty() || inSubject(course, category))) {
                courses.add(course);
            }
        }
        if (c.str("Sorting").toLowerCase(Locale.ROOT).contains("ishot")) {
            courses.sort(Comparator.comparing(course -> !seed.hotCourseIds.contains(course.id)));
        }
        List<Object> all = new ArrayList<>();
        for (Course course : courses) {
            all.add(obj("adminBaseResourceId", course.id, "name", course.name, "coverPic", course.coverPic,
                    "teachers", course.teachers, "resourceTypeEnum", course.type, "cPrice", course.price));
        }
        return page(all, c);
    }

    /** Every resource whose name holds the Keyword, ignoring case; an empty keyword finds nothing. */
    private Object search(Call c) {
        String keyword = c.str("Keyword").toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        if (keyword.isEmpty()) return out;
        for (Course course : catalogue) {
            if (course.name.toLowerCase(Locale.ROOT).contains(keyword)) {
                out.add(obj("adminBaseResourceId", course.id, "name", course.name, "coverPic", course.coverPic,
                        "resourceTypeEnum", course.type));
            }
        }
        return out;
    }

    private Object getNews(Call c) {
        List<Object> out = new ArrayList<>();
        for (NewsColumn column : seed.newsColumns) out.add(obj("type", column.type, "name", column.name));
        return out;
    }

    /** The news of a column (Type) for the subject in CategoryId ("" = all), newest first, paged. */
    private Object getNewsList(Call c) {
        int type = c.integer("Type", 0);
        String subject = c.str("CategoryId");
        List<News> found = new ArrayList<>();
        for (News n : seed.news) {
            if (n.type == type && (subject.isEmpty() || n.subjectId.isEmpty() || n.subjectId.equals(subject))) found.add(n);
        }
        found.sort(Comparator.comparing((News n) -> n.creationTime).reversed());
        List<Object> all = new ArrayList<>();
        for (News n : found) {
            all.add(obj("id", n.id, "type", n.type, "title", n.title, "summary", n.summary, "creationTime", n.creationTime));
        }
        return page(all, c);
    }

    private Object getNewsDetail(Call c) {
        for (News n : seed.news) {
            if (n.id.equals(c.str("id"))) {
                return obj("id", n.id, "type", n.type, "title", n.title, "summary", n.summary, "content", n.content,
                        "creationTime", n.creationTime);
            }
        }
        throw new ApiError("资讯不存在");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** {items, totalCount} of the SkipCount / MaxResultCount window. */
    private static Object page(List<Object> all, Call c) {
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = Math.max(0, c.integer("MaxResultCount", 10));
        return obj("items", new ArrayList<>(all.subList(Math.min(skip, all.size()), Math.min(skip + max, all.size()))),
                "totalCount", all.size());
    }

    private static Object nodes(List<Node> nodes, String parentId) {
        Predicate<Node> under = n -> parentId.isEmpty() || n.parentId.equals(parentId);
        List<Object> out = new ArrayList<>();
        for (Node n : nodes) {
            if (under.test(n)) out.add(obj("id", n.id, "name", n.name, "parentId", n.parentId));
        }
        return out;
    }

    /** The course is of the subject, or of the category, or of a child of the category. */
    private boolean inSubject(Course course, String id) {
        if (id.isEmpty() || course.subjectId.equals(id) || course.categoryId.equals(id)) return true;
        for (Category cat : data.categories) {
            if (cat.id.equals(course.categoryId) && cat.parentId.equals(id)) return true;
        }
        return false;
    }

    /** The subject a category belongs to: its parent, or itself when it is a subject. */
    private String subjectOf(String categoryId) {
        for (Category cat : data.categories) {
            if (cat.id.equals(categoryId)) return cat.parentId.isEmpty() ? cat.id : cat.parentId;
        }
        return categoryId;
    }

    private Course find(String id) {
        for (Course c : catalogue) {
            if (c.id.equalsIgnoreCase(id)) return c;
        }
        return null;
    }

    private static Course course(JsonObject r, String idKey, String typeKey, String priceKey) {
        Course c = new Course();
        c.id = text(r, idKey);
        c.name = text(r, "name");
        c.coverPic = text(r, "coverPic");
        if (typeKey != null && r.has(typeKey)) c.type = r.get(typeKey).getAsInt();
        if (r.has(priceKey) && r.get(priceKey).isJsonPrimitive()) c.price = r.get(priceKey).getAsDouble();
        return c;
    }

    private static String text(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonArray array(JsonObject o, String key) {
        return o != null && o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
    }

    /** The seed at the class path resource, or null when that area's seed is not there. */
    private static JsonObject read(String resource) {
        try (InputStream in = HomeHandlers.class.getResourceAsStream(resource)) {
            if (in == null) return null;
            return new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), JsonObject.class);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
