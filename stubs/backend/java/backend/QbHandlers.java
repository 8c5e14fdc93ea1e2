// Stand-in backend for local runs and tests: the question bank endpoints (chapter trees, papers, daily practice, starting and continuing attempts, storing and judging answers, handing in and scoring, favourites, the wrong-answer book, records and statistics); it replaces the app's real server, which can't be had here.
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
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import static backend.StandInBackend.obj;

/**
 * Papers belong to a category (directly or through their bank) and hold questions of a shared pool. An attempt
 * (answer log) keeps each answer the user submits, judged against the question's key at once; handing the paper in
 * scores it. Wrong answers go to the user's wrong-answer book. A priced paper opens only through a paid order for it
 * or for its bank; the stand-in seeds no orders.
 */
final class QbHandlers {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
    private static final String[] TYPE_NAMES = {"", "单选题", "多选题", "判断题", "填空题", "问答题"};
    private static final String DAILY = "683b3f45-67e2-590f-cb76-39f81488c763";
    private static final String CHAPTER = "c1c75b6a-3a5b-e35b-a30b-39f814887aad";

    static final class PaperType {
        String id = "";
        String name = "";
        boolean tree;
    }

    static final class Bank {
        String id = "";
        String name = "";
        String categoryId = "";
    }

    /** Type: 1 single, 2 multiple, 3 true or false (answer is the option text), 4 fill in (blanks joined by ###), 5 written. */
    static final class Question {
        String id = "";
        int type;
        double score;
        String title = "";
        List<String> options = new ArrayList<>();
        String answer = "";
        String analysis = "";
    }

    static final class Paper {
        String id = "";
        String name = "";
        String paperTypeId = "";
        String categoryId = "";
        String bankId = "";
        String chapter = "";
        double price;
        int duration;
        int enableDay;
        List<String> questions = new ArrayList<>();
    }

    private static final class Seed {
        List<PaperType> paperTypes;
        List<Bank> banks;
        List<Question> questions;
        List<Paper> papers;
    }

    private record Answer(String userAnswer, boolean wrong) {}

    /** One attempt at a paper; mode is "paper", "favorite" or "error" (practising the favourites or wrong answers). */
    private static final class AnswerLog {
        String id;
        String userId;
        Paper paper;
        String mode;
        List<String> questionIds = new ArrayList<>();
        final Map<String, Answer> answers = new LinkedHashMap<>();
        LocalDateTime start = LocalDateTime.now();
        long elapsed;
        Map<String, Object> result; // set when handed in
    }

    private final StandInBackend backend;
    private final BackendData data;
    private final List<PaperType> paperTypes = new ArrayList<>();
    private final Map<String, Bank> banks = new LinkedHashMap<>();
    private final Map<String, Question> questions = new LinkedHashMap<>();
    private final List<Paper> papers = new ArrayList<>();
    private final List<AnswerLog> logs = new ArrayList<>();                       // oldest first
    private final Map<String, Set<String>> favorites = new HashMap<>();          // user id -> "paperId/questionId"
    private final Map<String, Set<String>> wrongBook = new HashMap<>();          // user id -> "paperId/questionId"

    QbHandlers(StandInBackend backend) {
        this.backend = backend;
        this.data = backend.data;
        try (InputStream in = QbHandlers.class.getResourceAsStream("/seed-qb.json")) {
            if (in == null) throw new IllegalStateException("seed not found on class path: /seed-qb.json");
            Seed seed = new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Seed.class);
            paperTypes.addAll(seed.paperTypes);
            for (Bank b : seed.banks) banks.put(b.id, b);
            for (Question q : seed.questions) questions.put(q.id, q);
            for (Paper p : seed.papers) {
                if (p.categoryId.isEmpty() && banks.containsKey(p.bankId)) p.categoryId = banks.get(p.bankId).categoryId;
                papers.add(p);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    void install() {
        backend.register("ExamQueryChapter", false, this::queryChapter);
        backend.register("ExamQueryChapter2", false, this::queryDaily);
        backend.register("ExamList", false, this::examList);
        backend.register("ExamInfo", false, this::examInfo);
        backend.register("getTotalStatistics", false, this::totalStatistics);
        backend.register("ExamCheckIsBuyed", true, this::checkIsBought);
        backend.register("getExamOrder", true, this::examOrder);
        backend.register("ExamStartKS", true, this::startPaper);
        backend.register("ExamStartFavoriteExam", true, c -> startBook(c, "favorite"));
        backend.register("ExamStartErrorBookExam", true, c -> startBook(c, "error"));
        backend.register("ExamSubmitAnswer", true, this::submitAnswer);
        backend.register("ExamJudgment", true, this::judge);
        backend.register("ExamGetSingleExamSummaryInfo", true, this::singleSummary);
        backend.register("ExamGetSummeryExamSummaryInfo", true, this::summary);
        backend.register("getLastExamLogInfo", true, this::lastLog);
        backend.register("ExamQueryExamAnswerLog", true, this::answerLogPage);
        backend.register("ExamAnswerLogById", true, this::answeredPapers);
        backend.register("ExamAddFavorites", true, this::addFavorite);
        backend.register("ExamDeleteFavorites", true, this::deleteFavorite);
        backend.register("ExamFavorites", true, c -> book(c, favorites));
        backend.register("ExamError", true, c -> book(c, wrongBook));
    }

    // ---- catalogue --------------------------------------------------------------------------------

    /** The banks of a category with their chapters and sections, of one tree kind (chapters when none is given). */
    private Object queryChapter(Call c) {
        String type = c.str("paperType").isEmpty() ? CHAPTER : c.str("paperType");
        Map<String, Map<String, List<Object>>> byBank = new LinkedHashMap<>();
        for (Paper p : papers) {
            if (!inScope(p, c.str("CategoryId")) || !p.paperTypeId.equalsIgnoreCase(type)) continue;
            byBank.computeIfAbsent(p.bankId, k -> new LinkedHashMap<>()).computeIfAbsent(p.chapter, k -> new ArrayList<>())
                    .add(obj("name", p.name, "childExamId", p.id, "examId", p.id));
        }
        List<Object> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, List<Object>>> e : byBank.entrySet()) {
            Bank bank = banks.get(e.getKey());
            List<Object> chapters = new ArrayList<>();
            for (Map.Entry<String, List<Object>> ch : e.getValue().entrySet()) {
                chapters.add(obj("name", ch.getKey(), "nodes", ch.getValue(), "children", ch.getValue()));
            }
            out.add(obj("name", bank == null ? "题库" : bank.name, "categoryName", categoryName(bank == null ? "" : bank.categoryId),
                    "adminBaseResourceId", e.getKey(), "chapters", chapters));
        }
        return out;
    }

    /** The daily papers of a category, each opening on its day (today plus enableDay). */
    private Object queryDaily(Call c) {
        List<Object> items = new ArrayList<>();
        for (Paper p : papers) {
            if (!inScope(p, c.str("CategoryId")) || !p.paperTypeId.equals(DAILY)) continue;
            items.add(obj("enableFromDate", LocalDate.now().plusDays(p.enableDay) + "T00:00:00", "childExamId", p.id,
                    "name", p.name));
        }
        return obj("examSetPaperCategoryDto", items);
    }

    /** The papers of a kind in a category, paged. */
    private Object examList(Call c) {
        List<Object> items = new ArrayList<>();
        for (Paper p : papers) {
            if (inScope(p, c.str("CategoryId")) && p.paperTypeId.equalsIgnoreCase(c.str("PaperTypeId"))) {
                items.add(obj("name", p.name, "examId", p.id, "childExamId", p.id, "adminBaseResourceId", p.bankId));
            }
        }
        int skip = Math.max(0, c.integer("SkipCount", 0));
        int max = c.integer("MaxResultCount", 20);
        List<Object> page = skip >= items.size() ? List.of() : items.subList(skip, Math.min(items.size(), skip + Math.max(1, max)));
        return obj("items", new ArrayList<>(page), "totalCount", items.size());
    }

    /** A paper's sections by question type, with each question's score but no answers. */
    private Object examInfo(Call c) {
        Paper p = paper(c.str("ExamId"));
        List<Object> sections = new ArrayList<>();
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            List<Object> detail = new ArrayList<>();
            for (String id : p.questions) {
                Question q = questions.get(id);
                if (q.type == type) detail.add(obj("questionId", q.id, "type", q.type, "score", q.score));
            }
            if (!detail.isEmpty()) {
                sections.add(obj("name", "第" + "一二三四五".charAt(sections.size()) + "部分", "questionType", type, "detail", detail));
            }
        }
        return obj("paper", obj("name", p.name, "duration", p.duration, "totalScore", totalScore(p.questions),
                "sections", sections));
    }

    private Object checkIsBought(Call c) {
        Paper p = paper(c.str("examId"));
        return obj("examId", p.id, "name", p.name, "price", p.price, "marketPrice", p.price, "isBuyed", bought(c.user, p));
    }

    /** An unpaid order for a priced paper; its id leads to payment. */
    private Object examOrder(Call c) {
        Paper p = paper(c.str("id"));
        if (bought(c.user, p)) throw new ApiError("您已购买该试卷");
        Order order = new Order();
        order.id = data.newId();
        order.userId = c.user.id;
        order.resourceId = p.id;
        order.subjectId = subjectOf(p.categoryId);
        order.price = p.price;
        order.amount = p.price;
        data.ordersOf(c.user.id).add(order);
        return order.id;
    }

    // ---- attempts ---------------------------------------------------------------------------------

    /** Starts a paper, or goes on with the user's latest attempt at it unless restart; a priced paper must be bought. */
    private Object startPaper(Call c) {
        Paper p = paper(c.str("examId"));
        if (!bought(c.user, p)) throw new ApiError("该试卷需购买后才能作答");
        AnswerLog log = c.bool("restart") ? null : latest(c.user.id, p.id, "paper", false);
        if (log == null) log = newLog(c.user, p, "paper", p.questions);
        return detail(log);
    }

    /** Practises the user's favourite (or wrong) questions of a paper, going on with the last such attempt unless restart. */
    private Object startBook(Call c, String mode) {
        Paper p = paper(c.str("examId"));
        List<String> ids = new ArrayList<>();
        for (String key : (mode.equals("favorite") ? favorites : wrongBook).getOrDefault(c.user.id, Set.of())) {
            if (key.startsWith(p.id + "/")) ids.add(key.substring(p.id.length() + 1));
        }
        if (ids.isEmpty()) throw new ApiError(mode.equals("favorite") ? "该试卷暂无收藏的试题" : "该试卷暂无错题");
        AnswerLog log = c.bool("restart") ? null : latest(c.user.id, p.id, mode, false);
        if (log == null || log.result != null) log = newLog(c.user, p, mode, ids);
        else log.questionIds = ids;
        return detail(log);
    }

    /** Stores and judges one answer; answers true when it is wrong. A wrong answer goes to the wrong-answer book. */
    private Object submitAnswer(Call c) {
        AnswerLog log = log(c);
        if (log.result != null) throw new ApiError("该试卷已交卷");
        String questionId = c.str("questionId");
        if (!log.questionIds.contains(questionId)) throw new ApiError("试题不存在");
        String userAnswer = c.str("userAnwser");
        if (userAnswer.isEmpty()) throw new ApiError("请填写答案");
        boolean wrong = isWrong(questions.get(questionId), userAnswer);
        log.answers.put(questionId, new Answer(userAnswer, wrong));
        log.elapsed += Math.max(0, c.integer("elapsedInSecond", 0));
        if (wrong) wrongBook.computeIfAbsent(c.user.id, k -> new LinkedHashSet<>()).add(log.paper.id + "/" + questionId);
        return wrong;
    }

    /** Hands the attempt in and scores it; handing it in again answers the same result. */
    private Object judge(Call c) {
        AnswerLog log = log(c);
        if (log.result == null) log.result = score(log);
        return log.result;
    }

    private Object singleSummary(Call c) {
        AnswerLog log = latest(c.user.id, paper(c.str("examId")).id, "paper", true);
        if (log == null) throw new ApiError("暂无考试成绩");
        return log.result;
    }

    /** The latest handed-in attempt at the paper, or in the category when no paper is given. */
    private Object summary(Call c) {
        String examId = c.str("examId");
        for (int i = logs.size() - 1; i >= 0; i--) {
            AnswerLog log = logs.get(i);
            if (!log.userId.equals(c.user.id) || log.result == null) continue;
            if (examId.isEmpty() ? inScope(log.paper, c.str("CategoryId")) : log.paper.id.equals(examId)) return log.result;
        }
        throw new ApiError("暂无考试成绩");
    }

    /** The user's latest attempt at the paper (categoryId carries the paper id), or null. */
    private Object lastLog(Call c) {
        AnswerLog log = latest(c.user.id, c.str("categoryId"), "paper", false);
        if (log == null) return null;
        return obj("anwserLogId", log.id, "answeredCount", log.answers.size(), "totalCount", log.questionIds.size(),
                "isSubmit", log.result != null);
    }

    /** The user's attempts with at least one answer in a category (and paper kind), newest first, paged. */
    private Object answerLogPage(Call c) {
        List<Object> items = new ArrayList<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            AnswerLog log = logs.get(i);
            if (!log.userId.equals(c.user.id) || log.answers.isEmpty() || !inScope(log.paper, c.str("categoryId"))) continue;
            if (!c.str("paperType").isEmpty() && !log.paper.paperTypeId.equalsIgnoreCase(c.str("paperType"))) continue;
            String kind = typeName(log.paper.paperTypeId)
                    + (log.mode.equals("favorite") ? "·收藏练习" : log.mode.equals("error") ? "·错题练习" : "");
            items.add(obj("examinationName", log.paper.name, "paperTypeName", kind, "creationTime", log.start.format(TIME),
                    "answeredCount", log.answers.size(), "totalCount", log.questionIds.size(),
                    "accuracyRate", percent(rightCount(log), judgeable(log.answers.keySet()))));
        }
        int skip = Math.max(0, c.integer("skipCount", 0));
        int max = Math.max(1, c.integer("maxResultCount", 20));
        List<Object> page = skip >= items.size() ? List.of() : items.subList(skip, Math.min(items.size(), skip + max));
        return obj("items", new ArrayList<>(page), "totalCount", items.size());
    }

    /** The papers the user has attempted, newest first. */
    private Object answeredPapers(Call c) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (int i = logs.size() - 1; i >= 0; i--) {
            Paper p = logs.get(i).paper;
            if (logs.get(i).userId.equals(c.user.id)) out.putIfAbsent(p.id, obj("name", p.name, "examId", p.id, "childExamId", p.id));
        }
        return new ArrayList<>(out.values());
    }

    // ---- favourites and wrong answers ---------------------------------------------------------------

    private Object addFavorite(Call c) {
        Paper p = paper(c.str("examId"));
        if (!p.questions.contains(c.str("questionId"))) throw new ApiError("试题不存在");
        favorites.computeIfAbsent(c.user.id, k -> new LinkedHashSet<>()).add(p.id + "/" + c.str("questionId"));
        return null;
    }

    /** Removes one favourite; without a question id, all favourites of the paper, or of the category examId names. */
    private Object deleteFavorite(Call c) {
        Set<String> set = favorites.getOrDefault(c.user.id, new LinkedHashSet<>());
        String examId = c.str("examId");
        if (!c.str("questionId").isEmpty()) {
            set.remove(examId + "/" + c.str("questionId"));
        } else {
            set.removeIf(key -> {
                Paper p = findPaper(key.substring(0, key.indexOf('/')));
                return p != null && (p.id.equals(examId) || inScope(p, examId));
            });
        }
        return null;
    }

    /**
     * The favourite or wrong questions of a category, one entry a paper kind (id in lower case), empty ones too: a
     * chapter tree for the tree kinds, else the papers, each named with its number of questions.
     */
    private Object book(Call c, Map<String, Set<String>> source) {
        Map<String, Integer> counts = new LinkedHashMap<>();
        for (String key : source.getOrDefault(c.user.id, Set.of())) counts.merge(key.substring(0, key.indexOf('/')), 1, Integer::sum);
        List<Object> out = new ArrayList<>();
        for (PaperType type : paperTypes) {
            if (!c.str("PaperType").isEmpty() && !type.id.equalsIgnoreCase(c.str("PaperType"))) continue;
            Map<String, List<Object>> chapters = new LinkedHashMap<>();
            List<Object> exams = new ArrayList<>();
            for (Paper p : papers) {
                if (!counts.containsKey(p.id) || !p.paperTypeId.equals(type.id) || !inScope(p, c.str("CategoryId"))) continue;
                Map<String, Object> node = obj("name", p.name + "（" + counts.get(p.id) + "题）", "childExamId", p.id, "examId", p.id);
                exams.add(node);
                chapters.computeIfAbsent(p.chapter, k -> new ArrayList<>()).add(node);
            }
            List<Object> nodes = new ArrayList<>();
            if (type.tree) {
                for (Map.Entry<String, List<Object>> e : chapters.entrySet()) {
                    nodes.add(obj("name", e.getKey(), "children", e.getValue(), "nodes", e.getValue()));
                }
            } else {
                nodes = exams;
            }
            out.add(obj("id", type.id, "setPaperCategoryNodes", nodes, "exams", exams));
        }
        return out;
    }

    // ---- statistics -------------------------------------------------------------------------------

    /** Questions answered of all in the subject, the share right of the judged ones, and papers begun of each kind. */
    private Object totalStatistics(Call c) {
        String scope = c.str("subjectId");
        Set<String> all = new LinkedHashSet<>();
        Map<String, Integer> paperCount = new HashMap<>();
        Map<String, Set<String>> begun = new HashMap<>();
        for (Paper p : papers) {
            if (!inScope(p, scope)) continue;
            all.addAll(p.questions);
            paperCount.merge(p.paperTypeId, 1, Integer::sum);
        }
        Map<String, Answer> latest = new LinkedHashMap<>();
        if (c.user != null) {
            for (AnswerLog log : logs) {
                if (!log.userId.equals(c.user.id) || !inScope(log.paper, scope) || log.answers.isEmpty()) continue;
                latest.putAll(log.answers);
                begun.computeIfAbsent(log.paper.paperTypeId, k -> new LinkedHashSet<>()).add(log.paper.id);
            }
        }
        int judged = 0;
        int right = 0;
        for (Map.Entry<String, Answer> e : latest.entrySet()) {
            if (questions.get(e.getKey()).type == 5) continue;
            judged++;
            if (!e.getValue().wrong()) right++;
        }
        Map<String, Object> out = obj("aorrectRate", judged == 0 ? 0.0 : round((double) right / judged, 4),
                "answeredCount", latest.size(), "totalCount", all.size());
        String[][] kinds = {{"chapterAnswered", "chapterSectionCount", CHAPTER},
                {"simulationAnswered", "simulationCount", "a6ef0133-8a1d-8dec-7370-39f81488172d"},
                {"realExamAnswered", "realExamCount", "a096efa1-3043-b86b-9419-39f81488542d"},
                {"secretExamAnswerd", "secretExamCount", "50c403dd-6d0e-472a-b1c3-be8f20caa437"},
                {"dayAnswered", "dayExamCount", DAILY},
                {"knowledgePointAnswerd", "knowledgePointCount", "59b7bd0e-3390-4f8d-8930-070cdbb9c8b1"}};
        for (String[] k : kinds) {
            out.put(k[0], begun.getOrDefault(k[2], Set.of()).size());
            out.put(k[1], paperCount.getOrDefault(k[2], 0));
        }
        return out;
    }

    // ---- helpers ----------------------------------------------------------------------------------

    private AnswerLog newLog(User user, Paper p, String mode, List<String> questionIds) {
        AnswerLog log = new AnswerLog();
        log.id = data.newId();
        log.userId = user.id;
        log.paper = p;
        log.mode = mode;
        log.questionIds = new ArrayList<>(questionIds);
        logs.add(log);
        return log;
    }

    /** The attempt in anwserLogId, which must be the caller's. */
    private AnswerLog log(Call c) {
        for (AnswerLog log : logs) {
            if (log.id.equals(c.str("anwserLogId")) && log.userId.equals(c.user.id)) return log;
        }
        throw new ApiError("答题记录不存在");
    }

    /** The user's newest attempt at the paper in the mode (only handed-in ones when submitted), or null. */
    private AnswerLog latest(String userId, String paperId, String mode, boolean submitted) {
        for (int i = logs.size() - 1; i >= 0; i--) {
            AnswerLog log = logs.get(i);
            if (log.userId.equals(userId) && log.paper.id.equals(paperId) && log.mode.equals(mode)
                    && (!submitted || log.result != null)) return log;
        }
        return null;
    }

    /** The attempt as the app shows it: its questions in sections by type, with the answers so far. */
    private Map<String, Object> detail(AnswerLog log) {
        Set<String> favs = favorites.getOrDefault(log.userId, Set.of());
        List<Object> sections = new ArrayList<>();
        for (int type = 1; type < TYPE_NAMES.length; type++) {
            List<Object> children = new ArrayList<>();
            for (String id : log.questionIds) {
                Question q = questions.get(id);
                if (q.type != type) continue;
                List<Object> options = new ArrayList<>();
                List<String> texts = q.type == 3 ? List.of("正确", "错误") : q.options;
                for (int i = 0; i < texts.size(); i++) options.add(obj("letter", String.valueOf((char) ('A' + i)), "text", texts.get(i)));
                Answer a = log.answers.get(id);
                children.add(obj("questionId", q.id, "type", q.type, "typeName", TYPE_NAMES[q.type], "title", q.title,
                        "items", options, "refrenceAnswer", q.answer, "analysis", q.analysis, "score", q.score,
                        "userAnwser", a == null ? "" : a.userAnswer(), "isAnwsered", a != null, "isWrong", a != null && a.wrong(),
                        "isAddFavorites", favs.contains(log.paper.id + "/" + id), "parentId", ""));
            }
            if (!children.isEmpty()) sections.add(obj("type", type, "typeName", TYPE_NAMES[type], "children", children));
        }
        return obj("items", sections, "examinationName", log.paper.name, "anwserLogId", log.id, "paperId", log.paper.id,
                "isSubmit", log.result != null);
    }

    /** Score (right answers' points) out of all points, accuracy, time, and standing against the other attempts. */
    private Map<String, Object> score(AnswerLog log) {
        double score = 0;
        for (Map.Entry<String, Answer> e : log.answers.entrySet()) {
            Question q = questions.get(e.getKey());
            if (q.type != 5 && !e.getValue().wrong()) score += q.score;
        }
        double total = totalScore(log.questionIds);
        double accuracy = percent(rightCount(log), judgeable(log.questionIds));
        long elapsed = log.elapsed > 0 ? log.elapsed : Duration.between(log.start, LocalDateTime.now()).getSeconds();
        int others = 0;
        int lower = 0;
        int higher = 0;
        for (AnswerLog other : logs) {
            if (other == log || other.result == null || !other.paper.id.equals(log.paper.id) || !other.mode.equals(log.mode)) continue;
            others++;
            double s = ((Number) other.result.get("score")).doubleValue();
            if (s < score) lower++;
            if (s > score) higher++;
        }
        double ratio = total == 0 ? 0 : score / total;
        String level = ratio >= 0.9 ? "优秀" : ratio >= 0.75 ? "良好" : ratio >= 0.6 ? "及格" : "不及格";
        String suggest = ratio >= 0.9 ? "掌握扎实，保持练习节奏，可以挑战更多真题。"
                : ratio >= 0.6 ? "基础尚可，建议重做错题本中的题目，巩固薄弱知识点。"
                : "基础尚不牢固，建议先回顾相关章节，再重做错题本中的题目。";
        return obj("examinationName", log.paper.name, "anwserLogId", log.id, "paperId", log.paper.id,
                "totalScore", (int) Math.round(total), "score", (int) Math.round(score), "answerDuration", log.paper.duration,
                "accuracyRate", accuracy, "defeatPercent", others == 0 ? 0.0 : percent(lower, others),
                "globalRanking", higher + 1, "elapsedInSecond", elapsed, "level", level,
                "rightPercentLevel", accuracy >= 80 ? "正确率较高" : accuracy >= 60 ? "正确率一般" : "正确率偏低",
                "suggest", suggest);
    }

    private boolean isWrong(Question q, String userAnswer) {
        String answer = userAnswer.trim();
        switch (q.type) {
            case 1:
                return !answer.equalsIgnoreCase(q.answer);
            case 2:
                return !letters(answer).equals(letters(q.answer));
            case 3:
                return !answer.equals(q.answer);
            case 4:
                String[] given = answer.split("###", -1);
                String[] keys = q.answer.split("###", -1);
                if (given.length != keys.length) return true;
                for (int i = 0; i < keys.length; i++) {
                    if (!given[i].trim().equalsIgnoreCase(keys[i].trim())) return true;
                }
                return false;
            default:
                return false; // a written answer is not marked
        }
    }

    private static Set<Character> letters(String s) {
        Set<Character> set = new TreeSet<>();
        for (char ch : s.toUpperCase().toCharArray()) {
            if (ch >= 'A' && ch <= 'Z') set.add(ch);
        }
        return set;
    }

    private int rightCount(AnswerLog log) {
        int right = 0;
        for (Map.Entry<String, Answer> e : log.answers.entrySet()) {
            if (questions.get(e.getKey()).type != 5 && !e.getValue().wrong()) right++;
        }
        return right;
    }

    /** The questions that are marked (all but written answers). */
    private int judgeable(Iterable<String> ids) {
        int n = 0;
        for (String id : ids) {
            if (questions.get(id).type != 5) n++;
        }
        return n;
    }

    private double totalScore(List<String> ids) {
        double total = 0;
        for (String id : ids) total += questions.get(id).score;
        return total;
    }

    /** Bought when free, or through a paid order for the paper or its bank. */
    private boolean bought(User user, Paper p) {
        if (p.price <= 0) return true;
        for (Order o : data.ordersOf(user.id)) {
            if (o.paid && (o.resourceId.equals(p.id) || (!p.bankId.isEmpty() && o.resourceId.equals(p.bankId)))) return true;
        }
        return false;
    }

    /** In the category, or in a category of the subject, that id names; everything when id is empty. */
    private boolean inScope(Paper p, String id) {
        if (id.isEmpty() || p.categoryId.equalsIgnoreCase(id)) return true;
        return subjectOf(p.categoryId).equalsIgnoreCase(id);
    }

    private String subjectOf(String categoryId) {
        for (Category cat : data.categories) {
            if (cat.id.equals(categoryId)) return cat.parentId.isEmpty() ? cat.id : cat.parentId;
        }
        return categoryId;
    }

    private String categoryName(String id) {
        for (Category cat : data.categories) {
            if (cat.id.equals(id)) return cat.name;
        }
        return "";
    }

    private String typeName(String typeId) {
        for (PaperType t : paperTypes) {
            if (t.id.equalsIgnoreCase(typeId)) return t.name;
        }
        return "";
    }

    private Paper findPaper(String id) {
        for (Paper p : papers) {
            if (p.id.equalsIgnoreCase(id)) return p;
        }
        return null;
    }

    private Paper paper(String id) {
        Paper p = findPaper(id);
        if (p == null) throw new ApiError("试卷不存在");
        return p;
    }

    private static double percent(int part, int whole) {
        return whole == 0 ? 0.0 : round(part * 100.0 / whole, 2);
    }

    private static double round(double value, int scale) {
        return BigDecimal.valueOf(value).setScale(scale, RoundingMode.HALF_UP).doubleValue();
    }
}
