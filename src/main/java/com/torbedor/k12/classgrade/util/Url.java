/*
 * Collects the endpoint addresses of the class-reading feature, most built when the class is first
 * loaded by appending a path to PluginRely.URL_BASE_PHP, so that base must be set before first
 * access. Some are used as they are, some hold String.format placeholders, and some end in an open
 * query parameter such as "classId=" for the caller to append a value. URL_STU_PLANE_CHAPTER_LOAD
 * takes %s then two %d, e.g. format(..., "c1", 2, 20) gives classId=c1&page=2&size=20.
 * URL_QUERY_AREA always asks for page 1 with limit 40. URL_DOWNLOAD_SCHEME and URL_DOWNLOAD_APP
 * are not final, so runtime code can replace them.
 */
package com.torbedor.k12.classgrade.util;

import com.torbedor.iReader.plugin.PluginRely;

public class Url{
	
	/**
	 * An absolute address independent of the base, so changing URL_BASE_PHP does not move it; its
	 * query string is part of the fixed value.
	 */
	public static final String URL_H5_SHARE_ICON       = "http://k12.static.example/zybook3/app/static/i/logo_k12.png?20180828AA";
	
	/**
	 * Leaves categoryId, tag, sort and type empty and sets filterCoupons=1; the Chinese title
	 * parameter is placed unencoded and sets the page heading.
	 */
	public static final String URL_ADD_BOOK           = PluginRely.URL_BASE_PHP + "/zybk/category/filter?pk=selection_literature&categoryId=&tag=&sort=&type=&filterCoupons=1&title=添加书籍";
	
	/**
	 * Differs from URL_ADD_BOOK only in its title parameter, so the same filter page opens with a
	 * different heading.
	 */
	public static final String URL_CHANGE_BOOK        = PluginRely.URL_BASE_PHP + "/zybk/category/filter?pk=selection_literature&categoryId=&tag=&sort=&type=&filterCoupons=1&title=更换书籍";
	
	//老师发布阅读计划
	public static final String URL_PUBLISH_PLAN         = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/reading/task";
	
	/**
	 * Offline counterpart of URL_PUBLISH_PLAN; the same request flow posts to a different path.
	 */
	public static final String URL_PUBLISH_PLAN_OFFLINE        = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/reading/taskOffline";
	
	/**
	 * Closing a plan goes to a separate path from creating one.
	 */
	public static final String URL_STOP_PLAN            = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/close/task";
	
	/**
	 * Takes two %s values in this order, taskId then classId, e.g.
	 * String.format(URL_STUDENT_DETAIL, taskId, classId).
	 */
	public static final String URL_STUDENT_DETAIL       = PluginRely.URL_BASE_PHP + "/zyuc/task/IndividualCompletion?taskId=%s&classId=%s";
	
	/**
	 * Same argument order as URL_STUDENT_DETAIL, but for offline plans.
	 */
	public static final String URL_STUDENT_DETAIL_OFFLINE_PLAN       = PluginRely.URL_BASE_PHP + "/zyuc/task/IndividualCompletionOffline?taskId=%s&classId=%s";
	
	//查询班级所在地区列表
	public static final String URL_QUERY_AREA           = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/queryArea?page=1&limit=40";
	//查询学校列表
	public static final String URL_QUERY_SCHOOL         = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/querySchool";
	
	/**
	 * Creating teacher details and later updating them use separate paths, so the caller must
	 * choose by whether a record already exists.
	 */
	public static final String URL_CREATE_TEACHER_INFO =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/teacher";
	
	/**
	 * Update path for teacher details that were already created through URL_CREATE_TEACHER_INFO.
	 */
	public static final String URL_UPDATE_TEACHER_INFO =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/teacher/update";
	
	//学生退出班级
	public static final String URL_STU_EXIT_CLASS      =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/quitClass";

	//老师获取班内学生列表
	public static final String URL_TEACHER_GET_STU_IN_CLASS      =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/listStudent";
	
	//老师删除班内学生
	public static final String URL_TEACHER_DELETE_STU_IN_CLASS      =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/removeStudent";
	
	//老师删除班级
	public static final String URL_TEACHER_DELETE_CLASS      =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/removeClass";
	
	//查询老师本人班级下班级列表
	public static final String URL_QUERY_ALL_CLASS      =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/allClass";
	
	//老师创建班级
	public static final String URL_CREATE_CLASS      =  PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/createClass";
	
	//h5老师邀请函
	public static final String URL_H5_INVITE_TEACHER   = PluginRely.URL_BASE_PHP + "/zybk/invite/teacher";
	
	//h5学生邀请函
	public static final String URL_H5_INVITE_STUDENT   = PluginRely.URL_BASE_PHP + "/zybk/invite/index";
	
	//h5云课堂介绍
	public static final String URL_H5_WHATS_CLASS   = PluginRely.URL_BASE_PHP + "/zybk/invite/intro";
	
	//加入班级
	public static final String URL_JOIN_CLASS        = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/joinClass";
	
	//查询班级码匹配的班级列表
	public static final String URL_CODE_CLASS_LIST   = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/search";
	
	//提交姓名
	public static final String URL_NAME_COMMIT       = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/create/student";
	
	//检查姓名是否可用
	public static final String URL_NAME_CHECK       = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/check/name";
	
	//我的班级主页数据
	public static final String URL_HOME_INFO           = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/classlist";
	
	//阅读计划
	public static final String URL_READ_PLAN           = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/query/task?classId=";
	
	//班级书柜-添加书籍
	public static final String URL_BOOK_CORNER_ADD_BOOK = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/add";
	
	//班级书柜-移除书籍
	public static final String URL_BOOK_CORNER_DEL_BOOK_BATH = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/delete/batch";
	
	//班级书柜-查询班级下我可见书籍
	public static final String URL_BOOK_CORNER_QUERY_BOOKS_CLASS = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/list";
	
	//班级书柜-查询班级下老师创建的所有书籍
	public static final String URL_BOOK_CORNER_QUERY_BOOKS_TEACHER = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/corne/teacher/list/all";
	
	//完成计划次数
	public static final String URL_PLAN_FINISH_COUNT = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/finish/task/today";
	
	//书籍加载
	public static final String URL_BOOK_CHAPTER_LOAD = PluginRely.URL_BASE_PHP + "/webintf/api/chapter";
	
	// 学生阅读计划-加载图书内容
	public static final String URL_STU_PLANE_CHAPTER_LOAD = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/query/chapter?classId=%s&page=%d&size=%d";

	//获取URL Scheme
	public static String URL_DOWNLOAD_SCHEME = PluginRely.URL_BASE_PHP + "/webintf/api/cmd";
	
	/**
	 * Not derived from the base and not final; the p2 query value is part of the fixed string.
	 */
	public static String URL_DOWNLOAD_APP = "http://k12.example/zybook3/app/app.php?ca=Down.Index&p2=117001";


	//老师身份认证
	public static final String URL_TEACHER_IDENTIFY = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/teacher/certification/process";
	
	//学生绑定班级码
	public static final String URL_STU_BIND_CODE = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/bind/code";

	//同学打卡(上传打卡)
	public static final String URL_PAPER_READ_PLANE_CLOCK_ON_UPLOAD_FILE = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/classmate/punch/card?act=upload";
	
	//同学打卡
	public static final String URL_PAPER_READ_PLANE_CLOCK_ON = PluginRely.URL_BASE_PHP + "/zybk/api/classRoom/classmate/punch/card?act=add";
	
	//h5学生荣誉墙
	public static final String URL_H5_STUDENT_HONOR =  PluginRely.URL_BASE_PHP + "/zyuc/reward/honor";
	
	//h5班级荣誉墙
	public static final String URL_H5_CLASS_HONOR =  PluginRely.URL_BASE_PHP + "/zyuc/reward/classRoom/rank?classId=";

	//h5班级-奖励情况
	public static final String URL_H5_CLASS_REWARD =  PluginRely.URL_BASE_PHP + "/zyuc/reward/show?classId=";
}
