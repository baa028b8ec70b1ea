/*
 * Holds the server addresses used by the class-grade code as static strings. Each is built by
 * appending a path, and for some a fixed query, to the plugin's URL_BASE_PHP base. Callers read
 * most fields directly, but those with %s or %d placeholders must first go through String.format.
 * The strings are joined once when the class initializes, so a later change to URL_BASE_PHP does
 * not reach them.
 */
package com.torbedor.k12.classgrade.util;

import static com.torbedor.iReader.plugin.PluginRely.URL_BASE_PHP;

/**
 * Final, so it cannot be subclassed; every member is static and read without an instance.
 */
public final class ClassGradeApiUrls {

    /**
     * The filter query fixes pk and filterCoupons and leaves categoryId, tag, sort and type empty;
     * addBookUrl and changeBookUrl differ only in the title value.
     */
    public static final String addBookUrl = URL_BASE_PHP
            + "/zybk/category/filter?pk=selection_literature&categoryId=&tag=&sort=&type=&filterCoupons=1&title=添加书籍";

    public static final String changeBookUrl = URL_BASE_PHP
            + "/zybk/category/filter?pk=selection_literature&categoryId=&tag=&sort=&type=&filterCoupons=1&title=更换书籍";

    public static final String createReadingTaskUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/create/reading/task";
    
    public static final String createOfflineReadingTaskUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/create/reading/taskOffline";

    public static final String closeTaskUrl = URL_BASE_PHP + "/zybk/api/classRoom/close/task";

    /**
     * Expects two arguments in order, task id then class id:
     * String.format(individualCompletionUrl, "7", "3") ends in ?taskId=7&classId=3, and too few
     * arguments makes String.format throw MissingFormatArgumentException.
     */
    public static final String individualCompletionUrl = URL_BASE_PHP
            + "/zyuc/task/IndividualCompletion?taskId=%s&classId=%s";

    public static final String individualCompletionOfflineUrl = URL_BASE_PHP
            + "/zyuc/task/IndividualCompletionOffline?taskId=%s&classId=%s";

    /**
     * Page and limit are written into the string rather than formatted in, so every request made
     * with this field asks for page 1 with limit 40.
     */
    public static final String queryAreaUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/queryArea?page=1&limit=40";

    public static final String querySchoolUrl = URL_BASE_PHP + "/zybk/api/classRoom/querySchool";

    public static final String createTeacherUrl = URL_BASE_PHP + "/zybk/api/classRoom/create/teacher";

    public static final String updateTeacherUrl = URL_BASE_PHP + "/zybk/api/classRoom/teacher/update";

    public static final String quitClassUrl = URL_BASE_PHP + "/zybk/api/classRoom/quitClass";

    public static final String listStudentUrl = URL_BASE_PHP + "/zybk/api/classRoom/listStudent";

    public static final String removeStudentUrl = URL_BASE_PHP + "/zybk/api/classRoom/removeStudent";
    
    public static final String removeClassUrl = URL_BASE_PHP + "/zybk/api/classRoom/removeClass";

    public static final String allClassUrl = URL_BASE_PHP + "/zybk/api/classRoom/allClass";

    public static final String createClassUrl = URL_BASE_PHP + "/zybk/api/classRoom/createClass";

    public static final String inviteIndexUrl = URL_BASE_PHP + "/zybk/invite/index";
    
    // The built string is discarded.
    static {
        // Static blocks run once, in textual order with the field initializers around them, when
        // the class is first initialized.
        new StringBuilder().append(URL_BASE_PHP).append("/zybk/invite/teacher");
    }
    
    static {
        new StringBuilder().append(URL_BASE_PHP).append("/zybk/invite/intro");
    }

    public static final String joinClassUrl = URL_BASE_PHP + "/zybk/api/classRoom/joinClass";

    public static final String searchClassUrl = URL_BASE_PHP + "/zybk/api/classRoom/search";

    static {
        new StringBuilder().append(URL_BASE_PHP).append("/zybk/api/classRoom/create/student");
    }

    public static final String checkNameUrl = URL_BASE_PHP + "/zybk/api/classRoom/check/name";

    public static final String classListUrl = URL_BASE_PHP + "/zybk/api/classRoom/classlist?type=4";

    /**
     * Placeholder order is circle id then task id, unlike the task-then-class order of the
     * completion URLs.
     */
    public static final String circleTaskInfoUrl = URL_BASE_PHP
            + "/zybk/api/circle/task/info?circleId=%s&taskId=%s";

    public static final String corneAddUrl = URL_BASE_PHP + "/zybk/api/classRoom/corne/add";

    public static final String corneDeleteBatchUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/corne/delete/batch";

    public static final String corneListUrl = URL_BASE_PHP + "/zybk/api/classRoom/corne/list";

    public static final String corneTeacherListAllUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/corne/teacher/list/all";

    public static final String finishTaskTodayUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/finish/task/today";
    
    public static final String chapterUrl = URL_BASE_PHP + "/webintf/api/chapter";
    
    /**
     * Takes four arguments, two strings for %s and then two integers for %d:
     * String.format(queryChapterUrl, "c", "t", 2, 20) ends in page=2&size=20, while a String for
     * page or size makes String.format throw IllegalFormatConversionException.
     */
    public static final String queryChapterUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/query/chapter?classId=%s&taskId=%s&page=%d&size=%d";

    /**
     * Not final, so any code can reassign it at run time and readers see whichever value was
     * stored last.
     */
    public static String commandUrl = URL_BASE_PHP + "/webintf/api/cmd";

    /**
     * Unlike the other fields it does not start with URL_BASE_PHP, and it is also non-final.
     */
    public static String downloadIndexUrl = "http://download.example/zybook3/app/app.php?ca=Down.Index&p2=117001";

    static {
        new StringBuilder().append(URL_BASE_PHP).append("/zybk/api/classRoom/teacher/certification/process");
    }

    public static final String bindCodeUrl = URL_BASE_PHP + "/zybk/api/classRoom/bind/code";

    /**
     * punchCardUploadUrl and punchCardAddUrl share one path and differ only in the act query
     * value.
     */
    public static final String punchCardUploadUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/classmate/punch/card?act=upload";

    public static final String punchCardAddUrl = URL_BASE_PHP
            + "/zybk/api/classRoom/classmate/punch/card?act=add";

    public static final String circleListUrl = URL_BASE_PHP + "/zybk/api/circle/circle/list";

    public static final String circleSurplusUrl = URL_BASE_PHP
            + "/zybk/api/circle/circle/surplus";

    public static final String circleCornerUrl = URL_BASE_PHP + "/zybk/api/circle/circle/corner";

    public static final String circleCreatedUrl = URL_BASE_PHP + "/zybk/api/circle/circle/created";

    public static final String taskPublishUrl = URL_BASE_PHP + "/zybk/api/circle/task/publish";
    
    static {
        new StringBuilder().append(URL_BASE_PHP).append("/zyuc/reward/honor");
    }
    
    static {
        new StringBuilder().append(URL_BASE_PHP).append("/zyuc/reward/classRoom/rank?classId=");
    }
    
    static {
        new StringBuilder().append(URL_BASE_PHP).append("/zyuc/reward/show?classId=");
    }
}
