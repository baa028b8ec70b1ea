package com.torbedor.k12.classgrade.util;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;

/**
 * 字符串工具
 */
public final class STR {

    private STR() {
    }

    /**
     * 拼接为 a=1&b=04&c=03365 形式的表单参数串，值按 UTF-8 编码，跳过键或值为空的项
     */
    public static String getUrledParamStr(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey(), v = entry.getValue();
            if (TextUtils.isEmpty(k) || TextUtils.isEmpty(v)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(k).append("=").append(URLEncoder.encode(v, "UTF-8"));
        }
        return sb.toString();
    }
}
