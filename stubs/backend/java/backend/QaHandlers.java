// Stand-in backend for local runs and tests: the questions-and-answers endpoints (categories, paged questions with filters, question detail, likes, follow-ups, comments and replies, the real-name check); it replaces the app's real server, which can't be had here.
package backend;

import backend.BackendData.Category;
import backend.BackendData.User;
import backend.StandInBackend.ApiError;
import backend.StandInBackend.Call;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import static backend.StandInBackend.obj;

final class QaHandlers {
    /** Real-name error: the user has to pass CheckRealName before asking. */
    static final int REAL_NAME_REQUIRED = 5001;

    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final Pattern PHONE = Pattern.compile("1\\d{10}");

    /** A follow-up of the asker (replayEnum 0) or a teacher's reply to it (1). */
    private static final class Replay {
        String creationTime = "";
        List<String> imgUrl = new ArrayList<>();
        String remark = "";
        int replayEnum;
    }

    /** A reply under a comment; toDetailId is the reply it answers, if any. */
    private static final class Detail {
        String id = "";
        String userId = "";
        String toDetailId = "";
        String creationTime = "";
        String commentText = "";
    }

    private static final class Comment {
        String id = "";
        String userId = "";
        String creationTime = "";
        String commentText = "";
        List<Detail> details = new ArrayList<>();
    }

    /** classIds: the subject ids the question is filed under; answer empty = not answered yet. */
    private static final class Question {
        String id = "";
        String tenantId = "";
        String userId = "";
        List<String> classIds = new ArrayList<>();
        String questionText = "";
        List<String> imgUrl = new ArrayList<>();
        String creationTime = "";
        String answer = "";
        String teacherName = "";
        String teacherImg = "";
        boolean recommend;
        int baseViews;
        int baseLikes;
        Set<String> viewers = new HashSet<>();
        Set<String> likers = new HashSet<>();
        List<Replay> replays = new ArrayList<>();
        List<Comment> comments = new ArrayList<>();
    }

    private static final class Seed {
        List<Question> questions;
    }

    private final StandInBackend backend;
    private final BackendData data;
    private final List<Question> questions = new ArrayList<>();
    private final Set<String> realNamePassed = new HashSet<>(); // user ids

    QaHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        try (InputStream in = QaHandlers.class.getResourceAsStream("/seed-qa.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-qa.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            if (seed.questions != null) questions.addAll(seed.questions);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("CategoryList", false, this::categoryList);
        backend.register("QuestionList", false, this::questionList);
        backend.register("getQuestion", true, this::getQuestion);
        backend.register("QuestionLike", true, this::questionLike);
        backend.register("AddQuestion", true, this::addQuestion);
        backend.register("Questioning", true, this::questioning);
        backend.register("CheckRealName", true, this::checkRealName);
        backend.register("GetList", true, this::getList);
        backend.register("GetComment", true, this::getComment);
        backend.register("CreateComment", true, this::createComment);
        backend.register("DeleteComment", true, this::deleteComment);
        backend.register("GetDetailList", true, this::getDetailList);
        backend.register("CreateCommentDetail", true, this::createCommentDetail);
        backend.register("DeleteCommentDetail", true, this::deleteCommentDetail);
    }

    // ---- questions --------------------------------------------------------------------------------

    /** The user's subject and the categories under it; the top of the tree without a login. */
    private Object categoryList(Call c) {
        String subject = c.user == null ? "" : c.user.subject;
        List<Object> out = new ArrayList<>();
        for (Category cat : data.categories) {
            if (cat.parentId.equals(subject) || (!subject.isEmpty() && cat.id.equals(subject))) {
                out.add(obj("id", cat.id, "name", cat.name));
            }
        }
        return out;
    }

    /**
     * QuestionQueryEnum 0 = all, 1 = not answered, 2 = answered; IsStudent = the caller's own only;
     * CategoryId = filed under that subject; Sorting "IsRecommend Desc" puts recommended first, else
     * newest first. A logged-in caller sees the questions of their own institution.
     */
    private Object questionList(Call c) {
        boolean mine = c.bool("IsStudent");
        if (mine && c.user == null) throw new ApiError("请先登录");
        int state = c.integer("QuestionQueryEnum", 0);
        String categoryId = c.str("CategoryId");
        List<Question> found = new ArrayList<>();
        for (Question q : reversed(questions)) { // newest first where times are equal
            if (c.session != null && !q.tenantId.equals(c.session.tenantId())) continue;
            if (mine && !q.userId.equals(c.user.id)) continue;
            if (!categoryId.isEmpty() && !q.classIds.contains(categoryId)) continue;
            if ((state == 1 && answered(q)) || (state == 2 && !answered(q))) continue;
            found.add(q);
        }
        Comparator<Question> newest = Comparator.comparing((Question q) -> q.creationTime).reversed();
        found.sort(c.str("Sorting").startsWith("IsRecommend")
                ? Comparator.comparing((Question q) -> !q.recommend).thenComparing(newest) : newest);
        List<Object> items = new ArrayList<>();
        for (Question q : found) {
            items.add(obj("id", q.id, "creationTime", q.creationTime, "questionText", q.questionText,
                    "questionAnwser", q.answer, "anwser", answered(q), "teacherName", q.teacherName,
                    "teacherImg", q.teacherImg, "viewCount", views(q)));
        }
        return page(c, items);
    }

    /** The question; the caller counts as one viewer. */
    private Object getQuestion(Call c) {
        Question q = question(c.str("id"));
        q.viewers.add(c.user.id);
        User asker = data.users.get(q.userId);
        List<Object> replays = new ArrayList<>();
        for (Replay r : q.replays) {
            replays.add(obj("creationTime", r.creationTime, "imgUrl", r.imgUrl, "remark", r.remark, "replayEnum", r.replayEnum));
        }
        return obj("id", q.id, "studentNickName", asker == null ? "" : asker.nickName,
                "studentAccount", asker == null ? "" : asker.phone, "studentHeadImg", asker == null ? "" : asker.headImg,
                "creationTime", q.creationTime, "questionText", q.questionText, "questionAnwser", q.answer,
                "viewCount", views(q), "likeCount", q.baseLikes + q.likers.size(), "imgUrl", q.imgUrl,
                "questionReplays", replays);
    }

    /** questionLikeEnum 1 likes, 0 takes the like back; answers the new like count. */
    private Object questionLike(Call c) {
        Question q = question(c.str("id"));
        if (c.integer("questionLikeEnum", 1) == 0) q.likers.remove(c.user.id);
        else q.likers.add(c.user.id);
        return q.baseLikes + q.likers.size();
    }

    /** quesClassId: the subject ids (a JSON list); imgStr: uploaded image URLs joined by ';'. */
    private Object addQuestion(Call c) {
        if (!realNamePassed.contains(c.user.id)) throw new ApiError(REAL_NAME_REQUIRED, "请先完成实名认证");
        String text = c.str("contents");
        if (text.isEmpty()) throw new ApiError("请填写问题内容");
        Question q = new Question();
        q.id = data.newId();
        q.tenantId = c.session.tenantId();
        q.userId = c.user.id;
        q.questionText = text;
        q.creationTime = now();
        for (String id : stringList(c.raw("quesClassId"))) {
            if (!id.isEmpty()) q.classIds.add(id);
        }
        for (String url : c.str("imgStr").split(";")) {
            if (!url.isEmpty()) q.imgUrl.add(url);
        }
        questions.add(q);
        return q.id;
    }

    /** A follow-up: only the asker may add one to their question. */
    private Object questioning(Call c) {
        Question q = question(c.str("questionId"));
        if (!q.userId.equals(c.user.id)) throw new ApiError("只能追问自己的提问");
        String remark = c.str("remark");
        if (remark.isEmpty()) throw new ApiError("请填写追问内容");
        Replay r = new Replay();
        r.creationTime = now();
        r.remark = remark;
        for (String url : c.str("imgUrl").split(";")) {
            if (!url.isEmpty()) r.imgUrl.add(url);
        }
        q.replays.add(r);
        return q.id;
    }

    private Object checkRealName(Call c) {
        if (c.str("name").length() < 2) throw new ApiError("请填写您的真实姓名");
        if (!ID_CARD.matcher(c.str("idCard")).matches()) throw new ApiError("请填写正确的身份证号");
        if (!PHONE.matcher(c.str("phone")).matches()) throw new ApiError("请填写正确的手机号");
        realNamePassed.add(c.user.id);
        return null;
    }

    // ---- comments and replies ---------------------------------------------------------------------

    /** The comments on question id, oldest first, paged. */
    private Object getList(Call c) {
        List<Object> items = new ArrayList<>();
        for (Comment m : question(c.str("id")).comments) items.add(commentItem(m));
        return page(c, items);
    }

    private Object getComment(Call c) {
        return commentItem(comment(c.str("id")));
    }

    private Object createComment(Call c) {
        Question q = question(c.str("questionId"));
        String text = c.str("commentText");
        if (text.isEmpty()) throw new ApiError("请填写回复内容");
        Comment m = new Comment();
        m.id = data.newId();
        m.userId = c.user.id;
        m.creationTime = now();
        m.commentText = text;
        q.comments.add(m);
        return commentItem(m);
    }

    private Object deleteComment(Call c) {
        Comment m = comment(c.str("questionCommentId"));
        if (!m.userId.equals(c.user.id)) throw new ApiError("只能删除自己的回复");
        for (Question q : questions) q.comments.remove(m);
        return m.id;
    }

    /** The replies under comment id, oldest first, paged. */
    private Object getDetailList(Call c) {
        Comment m = comment(c.str("id"));
        return page(c, detailItems(m));
    }

    /** A reply to the comment, or to one of its replies (questionCommentDetailId); answers the first page of replies. */
    private Object createCommentDetail(Call c) {
        Comment m = comment(c.str("questionCommentId"));
        String text = c.str("commentText");
        if (text.isEmpty()) throw new ApiError("请填写回复内容");
        String toId = c.str("questionCommentDetailId");
        if (!toId.isEmpty() && m.details.stream().noneMatch(d -> d.id.equals(toId))) throw new ApiError("回复不存在");
        Detail d = new Detail();
        d.id = data.newId();
        d.userId = c.user.id;
        d.toDetailId = toId;
        d.creationTime = now();
        d.commentText = text;
        m.details.add(d);
        List<Object> items = detailItems(m);
        return obj("items", new ArrayList<>(items.subList(0, Math.min(20, items.size()))), "totalCount", items.size());
    }

    private Object deleteCommentDetail(Call c) {
        String id = c.str("questionCommentDetailId");
        for (Question q : questions) {
            for (Comment m : q.comments) {
                for (Detail d : m.details) {
                    if (!d.id.equals(id)) continue;
                    if (!d.userId.equals(c.user.id)) throw new ApiError("只能删除自己的回复");
                    m.details.remove(d);
                    return id;
                }
            }
        }
        throw new ApiError("回复不存在");
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private Question question(String id) {
        for (Question q : questions) {
            if (q.id.equals(id)) return q;
        }
        throw new ApiError("问题不存在");
    }

    private Comment comment(String id) {
        for (Question q : questions) {
            for (Comment m : q.comments) {
                if (m.id.equals(id)) return m;
            }
        }
        throw new ApiError("回复不存在");
    }

    private static List<Question> reversed(List<Question> list) {
        List<Question> copy = new ArrayList<>(list);
        Collections.reverse(copy);
        return copy;
    }

    private static boolean answered(Question q) {
        return !q.answer.isEmpty();
    }

    private static int views(Question q) {
        return q.baseViews + q.viewers.size();
    }

    private Map<String, Object> commentItem(Comment m) {
        User u = data.users.get(m.userId);
        return obj("id", m.id, "studentNickName", u == null ? "" : u.nickName, "studentAccount", u == null ? "" : u.phone,
                "studentHeadImg", u == null ? "" : u.headImg, "creationTime", m.creationTime,
                "commentText", m.commentText, "commentCount", m.details.size());
    }

    private List<Object> detailItems(Comment m) {
        List<Object> items = new ArrayList<>();
        for (Detail d : m.details) {
            User u = data.users.get(d.userId);
            User to = null;
            int replies = 0;
            for (Detail other : m.details) {
                if (other.id.equals(d.toDetailId)) to = data.users.get(other.userId);
                if (other.toDetailId.equals(d.id)) replies++;
            }
            items.add(obj("id", d.id, "studentNickName", u == null ? "" : u.nickName, "studentAccount", u == null ? "" : u.phone,
                    "toStudentNickName", to == null ? "" : to.nickName, "toStudentAccount", to == null ? "" : to.phone,
                    "studentHeadImg", u == null ? "" : u.headImg, "creationTime", d.creationTime,
                    "commentText", d.commentText, "commentCount", replies));
        }
        return items;
    }

    /** A JSON list of strings as sent (["a","b"]), or a single value. */
    private static List<String> stringList(String raw) {
        List<String> out = new ArrayList<>();
        if (raw.trim().startsWith("[")) {
            for (JsonElement e : JsonParser.parseString(raw).getAsJsonArray()) out.add(e.isJsonNull() ? "" : e.getAsString());
        } else if (!raw.isEmpty()) {
            out.add(raw);
        }
        return new ArrayList<>(new LinkedHashSet<>(out));
    }

    private static String now() {
        return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
    }

    private static Object page(Call c, List<Object> all) {
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = c.integer("MaxResultCount", 10);
        if (max <= 0) max = 10;
        List<Object> items = all.subList(Math.min(skip, all.size()), Math.min(skip + max, all.size()));
        return obj("items", new ArrayList<>(items), "totalCount", all.size());
    }
}
