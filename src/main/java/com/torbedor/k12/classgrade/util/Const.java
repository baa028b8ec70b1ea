/*
 * Holds the shared string keys and integer codes that screens use to pass values to each other,
 * and that group request codes, error codes, share channels, source types and view states. Nested
 * classes keep the share keys, share types, request codes and error codes apart. Some keys in
 * different groups have the same string value, and some codes in different groups have the same
 * number, so a value is only meaningful inside its own group. Two preference keys and one mutable
 * flag are set up at class load rather than being compile-time constants.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * 说明:常量类
 */
public class Const {

    //引导页
    public static final String KEY_IS_FIRST = "EX_KEY_IS_FIRST";
    /**
     * The constant's name and its string value differ, so readers and writers must both use this
     * constant rather than a literal.
     */
    public static final String KEY_TEACHER_IDENTIFY = "key_teacher_identify_success";

    /**
     * 教师过来是否是查看计划
     */
    public static final String KEY_IS_FROM_T_READ_PLAN = "isFromTReadPlan";

    /**
     * Class name, class ID and invitation code each have their own key; the receiving side must
     * read them with the same string.
     */
    public static final String KEY_CLASS_NAME = "className";
    public static final String KEY_CLASS_ID   = "classId";
    public static final String KEY_INVIT_CODE = "invitCode";

    //创建阅读计划字段
    public static final String KEY_TASK_DETAIL     = "taskDetail";
    //阅读计划任务ID
    public static final String KEY_TASK_ID         = "taskId";
    //阅读计划所选的书的ID
    public static final String KEY_BOOK_ID         = "bid";
    //阅读计划所选的书的标题
    public static final String KEY_BOOK_NAME       = "name";
    //阅读计划所选的书的图片
    public static final String KEY_BOOK_PIC        = "pic";
    //阅读计划所选的书的作者
    public static final String KEY_BOOK_AUTHOR     = "author";
    //阅读计划所选的书的简介
    public static final String KEY_BOOK_DESC       = "desc";
    //阅读计划所选的书的词数
    public static final String KEY_BOOK_WORD_COUNT = "wordCount";
    //阅读计划所选的书的评分
    public static final String KEY_BOOK_SCORE      = "sc";
    //阅读计划所划定的章节
    public static final String KEY_TASK_CHAPTERS   = "taskChapters";
    //计划周期
    public static final String KEY_PLANNING_CYCLE = "planningCycle";

    //阅读计划状态
    public static final String KEY_STATUS_TEXT     = "statusText";
    /**
     * KEY_STATUS_TEXT has the same value, "statusText", as KEY_TEACHER_STATUS_TEXT further down,
     * so the two keys overwrite each other in any single bundle or map.
     */
    public static final String KEY_VALID_DATE      = "validDate";

    //调整阅读计划
    public static final String KEY_ADJUST_PLAN="adjust_read_plan";
    public static final String KEY_DAILY_TIME="dailyTime";

    public static final String KEY_UPLOAD_STATE    = "upload_state";

    //群聊跳转mark
    public static final String KEY_GROUP_JUMP_MARK       = "group_mark";

    public static final String KEY_STATUS="status";

    //地点选择
    /**
     * 选择学校code
     */
    public static final String KEY_SELECT_SCHOOL_CODE= "KAY_SELECT_CODE";

    /**
     * 选择学校名称
     */
    public static final String KEY_SELECT_SCHOOL_NAME = "KAY_SELECT_NAME";
    /**
     * KAY_SELECT_CODE has the same value as KEY_SELECT_SCHOOL_CODE, and KAY_SELECT_AREA_NAME has
     * the same value as KEY_SELECT_SCHOOL_NAME, so data stored under one of each pair is read back
     * under the other.
     */
    public static final String KAY_SELECT_CODE        = "KAY_SELECT_CODE";
    public static final String KAY_SELECT_AREA_NAME   = "KAY_SELECT_NAME";
    /**
     * Only this selection key has no twin with the same value.
     */
    public static final String KAY_SELECT_TYPE        = "KAY_SELECT_TYPE";

    /**
     * 是否2b班级
     */
    public static final String KEY_IS_BUSINESS_CLASS = "is2bClass";

    /**
     * The constant name is spelled as it stands, but the value is the plain string "sourceType".
     */
    public static final String KEY_SOUECE_TYPE = "sourceType";

    /**
     * These chapter-selection keys each have distinct string values, so whole-book flag, count,
     * word count and result can travel together in one bundle.
     */
    public static final String KEY_SELECTED_CHAPTER_CHAPTER_COUNT = "selectChapterCount";
    public static final String KEY_SELECT_CHAPTER_SOURCE_TYPE     = "select_chapter_source_type";

    public static final String KEY_SELECTED_CHAPTER_IS_WHOLE      = "isWhole";
    public static final String KEY_SELECTED_CHAPTER_WORD_COUNT    = "selectWordCount";
    public static final String KEY_SELECTED_CHAPTER_RESULT        = "selectedChapterResult";
    //教师状态
    public static final String KEY_TEACHER_STATUS_TEXT            = "statusText";
    //list字段
    public static final String KEY_CLASS_LIST = "list";
    //班级列表中点击卡片跳转类型
    public static final int GROUP_JUMP_TYPE_STUDENT=1;
    /**
     * Card-tap jump types: 1 for student and 2 for teacher.
     */
    public static final int GROUP_JUMP_TYPE_TEACHER=2;

    public static final int K12V_2_2 = 12020053;

    /**
     * 分享页面
     */
    public static class ShareKey {

        /**
         * Key matching is case-sensitive, so WEB_SPEAKER must be sent exactly as "Speaker", unlike
         * the all-lowercase keys around it.
         */
        public static final String WEB_TITLE = "title";
        public static final String WEB_SUMMARY = "summary";
        public static final String WEB_CONTENT = "content";
        public static final String WEB_PICURL = "picUrl";
        public static final String WEB_SPEAKER = "Speaker";
        public static final String WEB_URL = "url";
        public static final String WEB_TYPE="type";
        public static final String WEB_POS="pos";
        public static final String WEB_ATTRACT="attract";
        public static final String WEB_SHARE_TYPE="shareType";
        public static final String WEB_ISEDIT="isEdit";
    }

    /**
     * The channel identifiers are plain strings compared by value.
     */
    public static class ShareType{
        public static final  String  TYPE_QQ ="qq";
        public static final  String  TYPE_SINA ="sina";
        //微信朋友圈：weixin_friend，微信朋友：weixin    qq空间：qq_zone
        public static final  String  TYPE_WXP ="weixin_friend";
        public static final  String  TYPE_QQZONE="qq_zone";
        public static final  String  TYPE_WX ="weixin";
        public static final  String  TYPE_OTHER ="other";
        //短信
        public static final  String  TYPE_SMS ="sms";
        //支付宝
        public static final  String  TYPE_AP ="alipay";
    }


    /**
     * 请求码常量
     */
    public static class RequestCode {
        /**
         * 通用
         */
        public static final int COMMON = 1000;
        /**
         * The request codes run from 1000 to 1016 with no constant for 1004 through 1008, and each
         * value is distinct, so one result handler can tell all of them apart.
         */
        public static final int SELECT_SCHOOL = 1001;
        public static final int ADD_BOOK      = 1002;
        public static final int ADJUST_READ_PLAN = 1003;

        public static final int WRITE_NAME  = 1009;

        public static final int WRITE_CODE_NAME  = 1010;
        public static final int JOIN_SUCCESS = 1011;
        //写班级的页面
        public static final int JOIN_CLASS_MORE     = 1012;
        //发布阅读计划
        public static final int  PUBLISH_PLAN    = 1013;

        public static final int CHANGE_BOOK    = 1014;

        /**
         * Picking a picture has its own request code, separate from the MSG_INTENT_RESULT_* camera
         * and album values further down.
         */
        public static final int  PICK_PIC        = 1015;

        public static final int BIND_CODE = 1016;

    }

    /**
     * 错误码
     */
    public static class ErrorCode {
        //Id存在
        public static final int ID_EXISTS = 33001;
        //由于特殊需求.需要进行退出班级.再去加入
        public static final int NEED_EXIT_CLASS = 35124;
    }

    /**
     * 最大创建的班级数量
     */
    public static final int MAX_CREATED_CLASS_NUM = 5;

    //消息点击来源
    public static final int SOURCE_TYPE_MESSAGE_POINT=10;

    //加载失败错误码
    public static class FetchFailErrorCode {
        /**
         * These failure codes start at 10, the same number as SOURCE_TYPE_MESSAGE_POINT, so only
         * compare them with other members of this group.
         */
        public static final int NET_ERROR      = 10;
        public static final int PARSE_ERROR    = 11;
        public static final int BUSINESS_ERROR = 12;
    }

    /**
     * 来源类型->1.首页,2.书籍详情,3.阅读区,4.一键认证,10.消息
     */
    public static final int SOURCE_TYPE_CLASS_HOME     = 1;
    /**
     * Together with SOURCE_TYPE_MESSAGE_POINT = 10 these match the five sources in the comment
     * above.
     */
    public static final int SOURCE_TYPE_BOOK_DETAIL    = 2;
    public static final int SOURCE_TYPE_READING        = 3;
    public static final int SOURCE_TYPE_AUTO_AUTH      = 4;

    //相机
    public static final int     MSG_INTENT_RESULT_CARAME = 0xba;
    /**
     * Three consecutive codes for camera, album and picture editing, all below the 1000-range
     * request codes.
     */
    public static final int     MSG_INTENT_RESULT_ABLUM  = 0xbb;
    public static final int     MSG_INTENT_RESULT_PIC_EDIT  = 0xbc;

    /**
     * Built by prefixing the current user name at class initialization; because it is static
     * final, the key stays fixed for the whole process even if a different user later signs in,
     * and a null user name gives the prefix "null" under Java string concatenation.
     */
    public static final String SP_KEY_TIP_IDENTIFY_STATE = PluginRely.getUserName() + "TIP_IDENTIFY";
    public static final String SP_KEY_TIP_IDENTIFY_STATE_CLASS_ROOM = PluginRely.getUserName() + "TIP_ID_CR";

    /**
     * The same string as the platform's coarse-location permission name; SysLocationUtil passes it
     * to K12Rely.checkPermissionIfNotRequest.
     */
    public static final String ACCESS_COARSE_LOCATION = "android.permission.ACCESS_COARSE_LOCATION";

    /**
     * 是否需要显示顶部动画
     */
    public static boolean isCornerAddBookAnimatorShow = true;

    /**
     * 最多加书城数
     */
    public static final int MAX_CORNER_BOOK_NUM = 5;

    /**
     * Empty-view states run from 0 to 3, and 0 means content loaded.
     */
    public static final int EMPTY_VIEW_STATE_SUCCESS = 0;
    public static final int EMPTY_VIEW_STATE_NET_ERROR = 1;
    public static final int EMPTY_VIEW_STATE_NO_DATA = 2;
    public static final int EMPTY_VIEW_STATE_PREPARE = 3;

    //书城尖角跳转类型(一次性/单次)
    public static final int B_CORNER_ADD_TYPE_ALL = 1;
    /**
     * ADD_TYPE_SINGLE and EDIT_TYPE_ADD below both equal 2, so keep add types and edit types
     * separate.
     */
    public static final int B_CORNER_ADD_TYPE_SINGLE = 2;

    //书城尖角编辑类型
    public static final int B_CORNER_EDIT_TYPE_ADD = 2;
    public static final int B_CORNER_EDIT_TYPE_DELETE = 3;

    //header类型
    public static final int ITEM_TYPE_HEADER=1;
    //footer类型
    public static final int ITEM_TYPE_FOOTER=2;
    //special类型
    public static final int ITEM_TYPE_SPECIAL=3;
}
