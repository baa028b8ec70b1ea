/*
 * Outcome of a regex check: code is 0 on success or 1 on failure, and msg carries the reason.
 */
package com.torbedor.k12.classgrade.util.regex;

public class RegexResult {
	public static final int REGEX_RESULT_SUCCESS = 0;
	public static final int REGEX_RESULT_FAIL = 1;
	
	public RegexResult(int code, String msg) {
		this.code = code;
		this.msg = msg;
	}
	public int code;							// 错误码
	public String msg;						// 错误信息
}
