/*
 * Null-tolerant emptiness checks for strings, text views and collections, plus a two-decimal
 * number formatter.
 */
package cn.valvovik.utils;

import android.widget.TextView;

import java.math.BigDecimal;
import java.util.Collection;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * null 或只有空白时为空
     */
    public static boolean isEmpty(String str) {
        return str == null || str.trim().length() == 0;
    }

    /**
     * 输入框内容为空（只有空白也算空）
     */
    public static boolean isEmpty(TextView textView) {
        return textView == null || isEmpty(textView.getText().toString());
    }

    /**
     * 列表为 null 或没有元素
     */
    public static boolean isEmpty(Collection list) {
        return list == null || list.isEmpty();
    }

    /**
     * null 转成 ""，其余原样返回
     */
    public static String checkEmpty(String str) {
        return str == null ? "" : str;
    }

    /**
     * 输入框去掉首尾空白后的内容
     */
    public static String getEditText(TextView textView) {
        // Unlike isEmpty(TextView), this assumes textView is non-null.
        return textView.getText().toString().trim();
    }

    /**
     * 保留两位小数，去掉末尾多余的 0，例如 98.5 得到 "98.5"，100.0 得到 "100"
     */
    public static String getFormatDouble100(double value) {
        // Building from String.valueOf keeps the decimal text, so 2.675 rounds half-up to 2.68
        // instead of the binary value's 2.67.
        BigDecimal decimal = new BigDecimal(String.valueOf(value)).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
        // toPlainString stops a stripped 100 from printing as 1E+2.
        return decimal.toPlainString();
    }
}
