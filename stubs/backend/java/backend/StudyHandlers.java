// Stand-in backend for local runs and tests: the study centre endpoints (the course catalogue by subject, the user's resources from paid orders and redeemed activation codes, exam paths, the subject list, the learner's profile); it replaces the app's real server, which can't be had here.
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
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StandInBackend.obj;

/**
 * A user owns a resource only through a paid order for it or a redeemed activation code. The stand-in holds no
 * codes: only a test adds one ({@link StandInBackend#addCdKey}), and each can be redeemed once.
 */
final class StudyHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSS");

    /** A course of the catalogue. Types: 1 recorded, 2 live, 3 question bank, 5 system class (children = its courses). */
    static final class Resource {
        String id = "";
        String name = "";
        int resourceTypeEnum;
        String subjectId = "";
        String categoryId = "";
        String year = "";
        String coverPic = "";
        double price;
        List<String> children = new ArrayList<>();
        String paperTypeId = "";
        String examId = "";
    }

    private static final class Seed {
        List<Resource> resources;
    }

    /** A resource the user owns, and since when. */
    private record Owned(Resource resource, String since) {}

    private final StandInBackend backend;
    private final BackendData data;
    private final List<Resource> resources = new ArrayList<>();
    private final Map<String, String> cdKeys = new HashMap<>();                 // unused code -> resource id
    private final Set<String> usedCdKeys = new HashSet<>();
    private final Map<String, List<Owned>> redeemed = new HashMap<>();          // user id -> resources got by code
    private final Map<String, String> orderSeen = new HashMap<>();              // order id -> when first counted

    StudyHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        try (InputStream in = StudyHandlers.class.getResourceAsStream("/seed-study.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-study.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            if (seed.resources != null) resources.addAll(seed.resources);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("GetSubjectList", false, this::getSubjectList);
        backend.register("GetCourseList", false, this::getCourseList);
        backend.register("GetExamPath", false, this::getExamPath);
        backend.register("getResource", true, this::getResource);
        backend.register("getMyResouceExist", true, this::getMyResourceExist);
        // Replaces the account handlers' version: codes, not only paid orders, make a subject bought.
        backend.register("getBuyCourseSubject", true, this::getBuyCourseSubject);
        backend.register("GetCategoryResource", true, this::getCategoryResource);
        backend.register("GetMyResources", true, this::getMyResources);
        backend.register("GetIncludeResources", true, this::getIncludeResources);
        backend.register("UseCdKey", true, this::useCdKey);
        backend.register("getCurrentStudent", true, this::getCurrentStudent);
    }

    /** Test hook (through StandInBackend.addCdKey): a code that grants the resource once. */
    void addCdKey(String code, String resourceId) {
        if (resource(resourceId) == null) throw new IllegalArgumentException("unknown resource: " + resourceId);
        cdKeys.put(code, resourceId);
    }

    // ---- catalogue --------------------------------------------------------------------------------

    /** The children of ParentId (the top of the tree when empty), after the parent itself when IncludeSubject. */
    private Object getSubjectList(Call c) {
        String parentId = c.str("ParentId");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category cat : data.categories) {
            boolean self = c.bool("IncludeSubject") && !parentId.isEmpty() && cat.id.equals(parentId);
            if (self) out.add(0, subject(cat));
            else if (cat.parentId.equals(parentId)) out.add(subject(cat));
        }
        return out;
    }

    /** Every course on sale in the subject or category, paged. */
    private Object getCourseList(Call c) {
        String categoryId = c.str("categoryId");
        List<Object> items = new ArrayList<>();
        for (Resource r : resources) {
            if (categoryId.isEmpty() || inCategory(r, categoryId)) {
                items.add(obj("adminBaseResourceId", r.id, "name", r.name, "coverPic", r.coverPic,
                        "resourceTypeEnum", r.resourceTypeEnum, "cPrice", r.price));
            }
        }
        return page(c, items);
    }

    private Object getExamPath(Call c) {
        Resource r = resource(c.str("adminBaseResourceId"));
        if (r == null || r.resourceTypeEnum != 3) throw new ApiError("未找到该题库");
        return obj("categoryId", r.categoryId, "paperTypeId", r.paperTypeId, "examId", r.examId);
    }

    // ---- my resources -----------------------------------------------------------------------------

    /** The user's resources of one type, newest first, paged. */
    private Object getResource(Call c) {
        int type = c.integer("resourceTypeEnum", 0);
        List<Object> items = new ArrayList<>();
        for (Owned o : owned(c.user)) {
            Resource r = o.resource();
            if (r.resourceTypeEnum != type) continue;
            items.add(obj("adminBaseResourceId", r.id, "name", r.name, "coverPic", r.coverPic,
                    "creationTime", o.since(), "resourceTypeEnum", r.resourceTypeEnum,
                    "cPrice", String.format("%.2f", r.price), "examId", r.examId, "paperTypeId", r.paperTypeId,
                    "expired", "", "studyRecord", null));
        }
        return page(c, items);
    }

    private Object getMyResourceExist(Call c) {
        String categoryId = c.str("categoryId");
        if (categoryId.isEmpty()) return false;
        for (Owned o : owned(c.user)) {
            if (inCategory(o.resource(), categoryId)) return true;
        }
        return false;
    }

    private Object getBuyCourseSubject(Call c) {
        Set<String> subjects = new LinkedHashSet<>();
        for (Order o : data.ordersOf(c.user.id)) {
            if (o.paid && !o.subjectId.isEmpty()) subjects.add(o.subjectId);
        }
        for (Owned o : owned(c.user)) subjects.add(o.resource().subjectId);
        return new ArrayList<>(subjects);
    }

    /**
     * The user's courses of a subject as category tabs, each split by year (newest first). A system class adds its
     * courses, named as its group; question banks are left to the question bank.
     */
    private Object getCategoryResource(Call c) {
        String subjectId = c.str("subjectId");
        Map<String, Map<String, List<Object>>> byCategory = new LinkedHashMap<>();
        for (Owned o : owned(c.user)) {
            Resource r = o.resource();
            if (!inCategory(r, subjectId)) continue;
            if (r.resourceTypeEnum == 1 || r.resourceTypeEnum == 2) {
                addCourse(byCategory, r, null);
            } else if (r.resourceTypeEnum == 5) {
                for (String childId : r.children) {
                    Resource child = resource(childId);
                    if (child != null) addCourse(byCategory, child, r);
                }
            }
        }
        List<Object> categories = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> e : byCategory.entrySet()) {
            List<String> years = new ArrayList<>(e.getValue().keySet());
            years.sort(Comparator.reverseOrder());
            List<Object> yearList = new ArrayList<>();
            for (String year : years) yearList.add(obj("year", year, "courses", e.getValue().get(year)));
            categories.add(obj("id", e.getKey(), "name", categoryName(e.getKey()), "years", yearList));
        }
        return obj("categories", categories);
    }

    /** The user's resources of a category as one tree: subject, category, group. Empty when there are none. */
    private Object getMyResources(Call c) {
        String categoryId = c.str("categoryId");
        List<Object> list = new ArrayList<>();
        for (Owned o : owned(c.user)) {
            Resource r = o.resource();
            if (!inCategory(r, categoryId)) continue;
            list.add(obj("id", r.id, "adminBaseResourceId", r.id, "name", r.name, "coverPic", r.coverPic,
                    "resourceTypeEnum", r.resourceTypeEnum, "thirdId", "", "multiGroupId", "",
                    "studyRecord", null, "publicTeacher", new ArrayList<>()));
        }
        if (list.isEmpty()) return new ArrayList<>();
        Category category = category(categoryId);
        String subjectId = category == null || category.parentId.isEmpty() ? categoryId : category.parentId;
        Map<String, Object> group = obj("id", categoryId, "name", categoryName(categoryId), "child", new ArrayList<>(),
                "resources", list);
        Map<String, Object> categoryNode = obj("id", categoryId, "name", categoryName(categoryId),
                "child", List.of(group), "resources", new ArrayList<>());
        return List.of(obj("id", subjectId, "name", categoryName(subjectId), "child", List.of(categoryNode),
                "resources", new ArrayList<>()));
    }

    /** The courses of a system class the user owns. */
    private Object getIncludeResources(Call c) {
        Resource parent = resource(c.str("id"));
        if (parent == null) throw new ApiError("课程不存在");
        if (!owns(c.user, parent.id)) throw new ApiError("您还未购买该课程");
        List<Object> out = new ArrayList<>();
        for (String childId : parent.children) {
            Resource r = resource(childId);
            if (r == null) continue;
            out.add(obj("id", r.id, "name", r.name, "coverPic", r.coverPic, "resourceTypeEnum", r.resourceTypeEnum,
                    "studyCount", 0, "allCount", 0, "chapters", new ArrayList<>(), "publicTeacherDtos", new ArrayList<>()));
        }
        return out;
    }

    private Object useCdKey(Call c) {
        String code = c.str("Cdkey");
        if (code.isEmpty()) throw new ApiError("请输入激活码");
        if (usedCdKeys.contains(code)) throw new ApiError("该激活码已被使用");
        String resourceId = cdKeys.get(code);
        if (resourceId == null) throw new ApiError("激活码无效，请核对后重新输入");
        if (owns(c.user, resourceId)) throw new ApiError("您已拥有该课程，无需重复激活");
        cdKeys.remove(code);
        usedCdKeys.add(code);
        redeemed.computeIfAbsent(c.user.id, k -> new ArrayList<>()).add(new Owned(resource(resourceId), now()));
        return "激活成功";
    }

    private Object getCurrentStudent(Call c) {
        User u = c.user;
        return obj("id", u.id, "account", u.phone, "phone", u.phone, "email", u.email, "nickName", u.nickName,
                "headImg", u.headImg, "sex", 0, "tenantId", c.session.tenantId(), "courseCount", owned(u).size());
    }

    // ---- helpers ----------------------------------------------------------------------------------

    /** Resources of the user's paid orders and redeemed codes, newest first. */
    private List<Owned> owned(User user) {
        List<Owned> out = new ArrayList<>();
        Set<String> seen = new HashSet<>();
        for (Order o : data.ordersOf(user.id)) {
            Resource r = resource(o.resourceId);
            if (o.paid && r != null && seen.add(r.id)) out.add(new Owned(r, orderSeen.computeIfAbsent(o.id, k -> now())));
        }
        for (Owned o : redeemed.getOrDefault(user.id, List.of())) {
            if (seen.add(o.resource().id)) out.add(o);
        }
        out.sort(Comparator.comparing(Owned::since).reversed());
        return out;
    }

    private boolean owns(User user, String resourceId) {
        for (Owned o : owned(user)) {
            if (o.resource().id.equals(resourceId)) return true;
        }
        return false;
    }

    private void addCourse(Map<String, Map<String, List<Object>>> byCategory, Resource r, Resource group) {
        List<Object> courses = byCategory.computeIfAbsent(r.categoryId, k -> new LinkedHashMap<>())
                .computeIfAbsent(r.year, k -> new ArrayList<>());
        courses.add(obj("id", r.id, "adminBaseResourceId", r.id, "name", r.name, "coverPic", r.coverPic,
                "resourceTypeEnum", r.resourceTypeEnum, "year", r.year, "isBuy", true,
                "belongGroupCourseId", group == null ? "" : group.id,
                "belongGroupCourseName", group == null ? "" : group.name, "belongMultiGroupCourseId", "",
                "chapters", new ArrayList<>(), "publicTeacherDtos", new ArrayList<>()));
    }

    private boolean inCategory(Resource r, String categoryId) {
        return r.subjectId.equals(categoryId) || r.categoryId.equals(categoryId);
    }

    Resource resource(String id) {
        for (Resource r : resources) {
            if (r.id.equals(id)) return r;
        }
        return null;
    }

    private Category category(String id) {
        for (Category cat : data.categories) {
            if (cat.id.equals(id)) return cat;
        }
        return null;
    }

    private String categoryName(String id) {
        Category cat = category(id);
        return cat == null ? "" : cat.name;
    }

    private static Map<String, Object> subject(Category cat) {
        return obj("id", cat.id, "name", cat.name, "parentId", cat.parentId);
    }

    /** Pages a list by SkipCount / MaxResultCount into {items, totalCount}. */
    private static Object page(Call c, List<Object> all) {
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = c.integer("MaxResultCount", 20);
        if (max <= 0) max = 20;
        List<Object> items = skip >= all.size() ? List.of() : all.subList(skip, Math.min(all.size(), skip + max));
        return obj("items", new ArrayList<>(items), "totalCount", all.size());
    }

    private static String now() {
        return LocalDateTime.now().format(TIME);
    }
}
