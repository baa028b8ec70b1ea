/*
 * One validation rule: a regular expression, whether input must match it (type 1) or must not
 * match it (type 2), and the tip reported when the rule is broken.
 */
package com.torbedor.k12.classgrade.util.regex;

public class RegexRule {
	public static final int REGEX_RULE_TYPE_TRUE = 1;
	public static final int REGEX_RULE_TYPE_FALSE = 2;
	
	/**
	 * Defaults to the must-match type.
	 */
	public RegexRule(String regexRule, String regexTip) {
		this.regexType = REGEX_RULE_TYPE_TRUE;
		this.regexRule = regexRule;
		this.regexTip = regexTip;
	}
	
	public RegexRule(int regexType, String regexRule, String regexTip) {
		this.regexType = regexType;
		this.regexRule = regexRule;
		this.regexTip = regexTip;
	}
	
	public int regexType;							// 规则类型
	public String regexRule;					// 正则规则
	public String regexTip;						// 正则提示
}
