/*
 * Names the kinds of event that an EventMessage carries in its type field. The constants carry no
 * values of their own, so receivers compare them by identity. They group loosely by prefix: live,
 * main navigation, search, chat, question-and-answer, question bank under EXAM_, account and
 * login, and playback. Renaming a constant changes its name() string, and inserting one shifts the
 * ordinal of every constant after it.
 */
package app.event;

/**
 * 事件类型
 */
public enum EventType {

    LOGIN_SUCCESS,
    LIVE_SELECT_CLASS,
    LIVE_SELECT_TEACHER,
    LIVE_SELECT_DATE,
    LIVE_IS_MAKE,
    HOME_LIVE_IS_MAKE,

    NEAR_LIVE_IN_DETAILS,

    ENTER_VIDEO_RECORD,

    /**
     * 添加课程播放记录
     */
    ADD_COURSE_STUDY_RECORD,
    /**
     * Declared right after ADD_COURSE_STUDY_RECORD but is a separate constant; code that handles
     * one does not receive the other.
     */
    ADD_COURSE_STUDY_RECORD_SUCCESS,

    SELECT_COUPON,

    ENTER_VIDEO_PALY,
    ENTER_LIVE_PLAY,
    ENTER_LIVE_RECORD,
    ENTER_LIVE_DETAILS, // 进入直播详情
    ENTER_COUPON_SELECT,

    MAIN_SELECT_XTB,
    MAIN_SELECT_COURSE,
    MAIN_SELECT_LIVE,
    MAIN_SELECT_TEXTUAL,
    MAIN_SELECT_PRACTICE,
    MAIN_SELECT_QUESTION,
    PAY_SUCCESS,

    SYSTEM_LIVE_IN_DETAILS,
    SYSTEM_RECORD_IN_DETAILS,
    SYSTEM_QUESTION_IN_DETAILS,
    SYSTEM_PRACTICE_IN_DETAILS,

    /**
     * 打开讲义
     */
    OPEN_VIEW_HANDOUTS,

    /**
     * 搜索结果
     */
    SEARCH_RESULT,

    SEARCH_JUMP_QUESTION,

    IM_CONNECT_SUCCESS,
    /**
     * 新消息
     */
    CHAT_NEW_MESSAGE,

    ORDER_JUMP_PAYMENT, /*从订单页跳转支付*/

    MINE_POPULARZES,

    /**
     * 问答界面发布了一条提问
     */
    QUESTION_QUESTIONING,
    /**
     * 问答界面发布了一条提问回答
     */
    QUESTION_ANSWER,
    /**
     * 问答界面发布了一条提问回答的回答
     */
    QUESTION_ANSWER_ANSWER,

    /**
     * 问答详情页刷新回答列表
     */
    QUESTION_ANSWER_LIST,
    /**
     * 刷新练习结果
     */
    EXAM_ANSWER_SUCCESS,
    /**
     * 题库 - 选择科目
     */
    EXAM_SELECT_SUBJECT,

    /**
     * 答案卡情况
     */
    EXAM_SELECT_ANSWER_CARD,

    /**
     * 题库 - 更新答题进度
     */
    EXAM_UPDATE_PROGRESS,
    /**
     * 题库 - 添加笔记
     */
    EXAM_ADD_NOTE_SUCCESS,


    /**
     * 题库 - 重新练习
     */
    EXAM_RESTART,

    /**
     * 题库 - 查看答案
     */
    EXAM_SEE_ANSWER,
    /**
     * 题库 - 选择日历上的日期
     */
    EXAM_SELECT_CALENDAR,

    /**
     * 从考试结果返回到练习首页
     */
    EXAM_TO_QUESTION,

    /**
     * 通知收藏/纠错页面删除了收藏
     */
    EXAM_DEL_COLLECT,
    /**
     * 通知首页更新收藏纠错数量
     */
    EXAM_COLLECT_OR_ERROR_COUNTS,

    REFRESH_ALL_DATA_BY_SELECTC_SUBJECT,

    LOGIN_OUT,

    /**
     * 登录过期
     */
    BAD_TOKEN,

    // 切换主页的导航栏
    CHANGE_MAIN_ITEM,

    //购买套餐
    TO_BUY_COMBO,

    COMBO_COURSE_HAS_FREE_VIDEO,

    /**
     * 通知页切换聊天室
     */
    GET_CHATROOM_ID_SUCCESS,

    // 让播放器播放下一个
    PLAY_NEXT,

    UPDATE_USER_INFO,

    //提交合同
    SIGN_ORDER_CONTRACT_SUCCESS,

    //切换ui字体大小
    CHANGE_QB_TEXT_SIZE,
    DOWNLOAD_OFFICE_FILE_SUCCESS,
    /**
     * The lone semicolon closes the constant list. The comma left before it is legal in Java, so a
     * new constant can be added above this line without editing the previous one.
     */
    ;
}
