/*
 * Checks a string against rules in the given order and stops at the first rule it breaks,
 * returning that rule's tip as the message.
 */
package com.torbedor.k12.classgrade.util.regex;

public class RegexUtil {
	public static RegexResult check(String strToCheck, RegexRule... regexRules) {
		// With no rules this success result comes back unchanged.
		RegexResult regexResult = new RegexResult(0, "success");
		try {
			for (RegexRule regexRule : regexRules) {
				boolean isMatchRegex = strToCheck.matches(regexRule.regexRule);
				boolean isInputError;
				if (regexRule.regexType == RegexRule.REGEX_RULE_TYPE_TRUE) {
					isInputError = !isMatchRegex;
				} else {
					isInputError = isMatchRegex;
				}
				
				if (isInputError) {
					regexResult.code = RegexResult.REGEX_RESULT_FAIL;
					regexResult.msg = regexRule.regexTip;
					return regexResult;
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null string or a malformed pattern, turns into a failure
			// with a generic message.
			regexResult.code = RegexResult.REGEX_RESULT_FAIL;
			regexResult.msg = "输入不符合规则";
		}
		return regexResult;
	}
}
