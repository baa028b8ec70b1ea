/*
 * Holds the endpoint URLs for the class-room, reading-task, circle and book-filter features as
 * string constants. Each URL joins PluginRely.URL_BASE_PHP with a path. Several URLs carry %s or
 * %d placeholders that callers fill with String.format. The argument order must match the order of
 * the placeholders.
 */
package com.torbedor.k12.classgrade.upload;

import com.torbedor.iReader.plugin.PluginRely;

/**
 * Has no instances and no behaviour: callers read the static fields directly.
 */
public final class ApiUrls {

	/**
	 * The query string is fixed, and its empty parameters (categoryId, tag, sort, type) are sent
	 * as blanks. It differs from CHANGE_BOOK_FILTER_URL only in parameter order and in the title
	 * value.
	 */
	public static final String ADD_BOOK_FILTER_URL = PluginRely.URL_BASE_PHP + "/zybk/category/filter?pk=selection_literature&categoryId=&tag=&sort=&type=&coupon=0&cartoon=0&filterCoupons=1&title=添加书籍";

	/**
	 * Carries the same parameters as ADD_BOOK_FILTER_URL in a different order, with its own title
	 * value.
	 */
	public static final String CHANGE_BOOK_FILTER_URL = PluginRely.URL_BASE_PHP + "/zybk/category/filter?pk=selection_literature&categoryId=&tag=&sort=&coupon=0&cartoon=0&type=&filterCoupons=1&title=更换书籍";

	public static final String CREATE_READING_TASK_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/reading/task";

	/**
	 * The offline counterpart of CREATE_READING_TASK_URL, on a separate path.
	 */
	public static final String CREATE_READING_TASK_OFFLINE_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/reading/taskOffline";

	public static final String CLOSE_TASK_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/close/task";

	/**
	 * Format with taskId first and classId second, for example
	 * String.format(INDIVIDUAL_COMPLETION_URL, "7", "3") gives ...?taskId=7&classId=3.
	 */
	public static final String INDIVIDUAL_COMPLETION_URL = PluginRely.URL_BASE_PHP + "/zyuc/task/IndividualCompletion?taskId=%s&classId=%s";

	/**
	 * Takes the same two placeholders, in the same taskId-then-classId order, as
	 * INDIVIDUAL_COMPLETION_URL.
	 */
	public static final String INDIVIDUAL_COMPLETION_OFFLINE_URL = PluginRely.URL_BASE_PHP + "/zyuc/task/IndividualCompletionOffline?taskId=%s&classId=%s";

	/**
	 * The placeholder order here is circleId then taskId, the reverse role order of the task
	 * completion URLs.
	 */
	public static final String CIRCLE_TASK_INFO_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/task/info?circleId=%s&taskId=%s";

	public static final String CORNE_ADD_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/add";

	/**
	 * Batch variant of the corne endpoints; the single add goes to CORNE_ADD_URL.
	 */
	public static final String CORNE_DELETE_BATCH_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/delete/batch";

	public static final String CORNE_TEACHER_LIST_ALL_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/teacher/list/all";

	public static final String FINISH_TASK_TODAY_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/finish/task/today";

	public static final String CHAPTER_URL = PluginRely.URL_BASE_PHP + "/webintf/api/chapter";

	/**
	 * Needs two strings and then two integers; page and size must be integral values, because %d
	 * rejects a String argument and String.format then throws IllegalFormatConversionException.
	 */
	public static final String QUERY_CHAPTER_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/query/chapter?classId=%s&taskId=%s&page=%d&size=%d";

	/**
	 * Base command endpoint under /webintf, beside CHAPTER_URL rather than under the /zybk
	 * class-room paths.
	 */
	public static String CMD_URL = PluginRely.URL_BASE_PHP + "/webintf/api/cmd";

	// 教师认证审核进度查询
		public static final String TEACHER_CERTIFICATION_PROCESS =PluginRely.URL_BASE_PHP+"/zybk/api/classRoom/teacher/certification/process";
	
	public static final String BIND_CODE = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/bind/code";

	/**
	 * Shares its path with PUNCH_CARD_ADD_URL; only the act query value (upload or add) tells the
	 * two apart.
	 */
	public static final String PUNCH_CARD_UPLOAD_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/classmate/punch/card?act=upload";

	public static final String PUNCH_CARD_ADD_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/classmate/punch/card?act=add";

	/**
	 * The circle endpoints share the /zybk/api/circle/circle prefix, and only the last path
	 * segment differs between them.
	 */
	public static final String CIRCLE_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/list";

	public static final String CIRCLE_SURPLUS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/surplus";

	public static final String CIRCLE_CORNER_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/corner";

	public static final String CIRCLE_CREATED_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/circle/created";

	/**
	 * Publishing goes under /circle/task rather than /circle/circle.
	 */
	public static final String CIRCLE_TASK_PUBLISH_URL = PluginRely.URL_BASE_PHP + "/zybk/api/circle/task/publish";

	// 获取地区
	public static final String LOAD_AREA_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/queryArea?page=1&limit=40";

	// 根据地区ID获取学校信息
	public static final String LOAD_SCHOOL_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/querySchool";

	// 老师创建班级
	public static final String CREATE_TEACHER_CLASS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/teacher";

	// 老师编辑班级
	public static final String UPDATE_TEACHER_CLASS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/teacher/update";

	// 老师退出班级
	public static final String EXIT_TEACHER_CLASS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/quitClass";

	// 老师获取班级学生列表
	public static final String GET_STUDENT_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/listStudent";

	// 老师批量删除学生
	public static final String DELETE_STUDENT_LIST_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/removeStudent";

	// 解散班级
	public static final String DELETE_CLASS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/removeClass";
	// 获取授权和非授权班级数
	public static final String CLASS_COUNT = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/allClass";

	// 创建与授权班级
	public static final String CREATE_AUTHORIZED_CLASS = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/createClass";

	// 获取自己的班级列表
	public static final String MY_CLASS_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/classlist?type=3";

	// 老师获取分享链接
	public static final String TEACHER_SHARE = PluginRely.URL_BASE_PHP + "/zybk/invite/teacher";

	// 学生获取分享链接
	public static final String STUDENT_SHARE = PluginRely.URL_BASE_PHP + "/zybk/invite/index";

	// 学生获取自己的介绍
	public static final String STUDENT_INTRO = PluginRely.URL_BASE_PHP + "/zybk/invite/intro";

	// 学生加入班级
	public static final String STUDENT_JOIN_CLASS = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/joinClass";

	// 学生获取班级搜索的推荐列表
	public static final String GET_RECOMMEND_URL = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/search";

	// 教师创建学生
	public static final String TEACHER_CREATE_STUDENT = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/student";

	// 教师创建学生，检测学生姓名是否重复
	public static final String TEACHER_CHECK_STUDENT_NAME = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/check/name";
}
