/*
 * Classifies and checks account names, passwords, codes, phone numbers and ID numbers using
 * regexes and numeric parsing. validateUserNameType tries phone, email, custom name and one-click
 * checks in that fixed order and returns the constant of the first one that passes, so a string
 * matching two checks gets the earlier type. Each of the other helpers stands alone.
 */
package com.orange.example.orangepro.utils;

import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 验证工具类
 */
public class ValidatorUtil {
    public static final int INVALID_NAME = -1;
    public static final int PHONE_NUMBER = 1;
    public static final int EMAIL = 2;
    public static final int CUSTOM_NAME = 3;
    public static final int ONE_CLICK = 4;

    private static final String emailRegex =
            "^([-_\\.]?[a-zA-Z0-9]+([-_\\.][a-zA-Z0-9]+)*)?@[a-z0-9-]+(\\.[a-z0-9-]+)*(\\.[a-z]{2,4})$";
    /**
     * 6 to 12 letters or digits; the lookaheads reject all-digit and all-letter strings, e.g.
     * "abc123" passes while "abcdef" and "123456" fail.
     */
    private static final String regexCustomName = "^(?!\\d+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,12}$";
    //13开头任意，15第三位不能为4，18第三位为0或5-9
    private static final Pattern phoneNumPattern =
            Pattern.compile("^((13[0-9])|(15[^4, 0-9])|(18[0,5-9]))[0-9]{8}$");
    private static final Pattern emailPattern =
            Pattern.compile(emailRegex);
    private static final Pattern customPattern = Pattern.compile(regexCustomName);

    /**
     * 判断用户名的类型
     *
     * @param userName 用户名
     * @return 如果为无效用户名 返回常量 INVALID_NAME, 手机号 返回PHONE_NUMBER
     * 邮箱地址 返回EMAIL 自定义账号 返回 CUSTOM_NAME 十位一键登录账号  返回 ONE_CLICK
     */
    public static int validateUserNameType(String userName) {
        // Order decides the result when checks overlap.
        if (validatePhoneNum(userName)) { return PHONE_NUMBER; }
        if (validateEmail(userName)) { return EMAIL; }
        if (validateCustomUserName(userName)) { return CUSTOM_NAME; }
        if (validateOneClickName(userName)) { return ONE_CLICK; }
        return INVALID_NAME;
    }

    /**
     * 判断是否是十位一键登录账号
     *
     * @param userName
     * @return
     */
    public static boolean validateOneClickName(String userName) {
        boolean result = false;
        // Example: "1234567890" passes; "12345abcde" starts with a digit but fails parseLong and
        // returns false.
        if (userName.length() == 10 && Character.isDigit(userName.charAt(0))) {
            try {
                Long.parseLong(userName);
                result = true;
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("validateOneClickName: " + userName + ", is not a valid one_click_user name");
            }
        }
        return result;
    }

    /**
     * 新建用户名的验证
     *
     * @param userName
     * @return
     */
    public static boolean validateUserName(String userName) {
        // 6 to 32 characters, each a letter, digit or '@'.
        if (Pattern.matches("[0-9a-zA-Z@]{6,32}", userName)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 验证密码
     *
     * @param password
     * @return
     */
    public static boolean validatePassword(String password) {
        // Only length is checked, with a minimum of six characters.
        if (password == null || password.length() < 6) {return false;}
        return true;
    }

    public static boolean validateEmail(String email) {
        boolean result = false;
        // A cheap test for an '@' runs before the full pattern; '.' does not match line breaks, so
        // multi-line input fails here.
        if (email != null && Pattern.matches(".*@.*", email)) {
            Matcher m = emailPattern.matcher(email);
            result = m.matches();
            LogUtil.d("validateEmail: " + email + ", is " + result);
        }
        return result;
    }

    public static boolean validatePhoneNum(String phoneNum) {
        boolean result = false;
        if (phoneNum != null && phoneNum.length() == 11) {
            try {
                // A non-digit first character makes valueOf throw, which the catch turns into
                // false.
                int begin = Integer.valueOf(phoneNum.substring(0, 1));
                LogUtil.d("begin: " + begin);
                if (begin == 1) {
                    // Eleven digits always fit in a long, so this only rejects non-digit
                    // characters, e.g. "13812345678" passes and "1381234567a" fails.
                    Long.parseLong(phoneNum);
                    result = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.d("validatePhoneNum: " + phoneNum + ", is not number");
            }
        }
        return result;
    }

    public static boolean validateCustomUserName(String customName) {
        if (customName == null) { return false; }
        final int length = customName.length();
        if (length < 6 || length > 12) { return false; }
        final String charBegin = "[a-zA-Z]";
        // The first character must be a letter before the full pattern is tried, so "1abc23" fails
        // even though it mixes letters and digits.
        if (!Pattern.matches(charBegin, customName.substring(0, 1))) {
            return false;
        }
        return customPattern.matcher(customName).matches();
    }

    /**
     * 判断是否包含空格
     *
     * @param cs
     * @return true if not contains space, false else
     */
    public static boolean isNotContainSpace(String cs) {
        // The string must hold at least one character and no whitespace, so an empty string
        // returns false.
        final String regex = "^[^\\s]+$";//cs不包含空格
        Pattern mPattern = Pattern.compile(regex);
        return mPattern.matcher(cs).matches();
    }

    /**
     * 验证短信验证码
     *
     * @param smsCode
     * @return
     */
    public static boolean validateSMSCode(String smsCode) {
        if (smsCode == null || smsCode.isEmpty() || smsCode.trim().isEmpty()) {
            return false;
        }
        // Exactly six ASCII digits.
        final String onlyNum = "^([0-9]{6})$";
        final Pattern mPattern = Pattern.compile(onlyNum);
        return mPattern.matcher(smsCode).matches();
    }

    /**
     * 手机号省略
     *
     * @param tel
     * @return
     */
    public static String ellipsesTel(String tel) {
        // Example: "13812345678" gives "138****5678"; inputs of seven characters or fewer give "".
        if (TextUtils.isEmpty(tel) || tel.length() <= 7) {
            return "";
        } else {
            return tel.substring(0, 3) + "****" +
                    tel.substring(tel.length() - 4, tel.length());
        }
    }

    /**
     * 验证身份证号码
     *
     * @param idCard
     * @return
     */
    public static boolean isIDCard(String idCard) {
        // Accepts 15 digits, or 17 digits followed by a digit or uppercase X; no checksum is
        // computed.
        String regex = "(^\\d{15}$)|(^\\d{17}([0-9]|X)$)";
        return Pattern.matches(regex, idCard);
    }
}
