/*
 * Validates phone numbers against one precompiled pattern and formats timestamps.
 */
package cn.evletra.wxra.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * 校验与格式化工具
 */
public class DigestUtil {

	/** 11 digits starting with 1 and a second digit 3-9 (mainland mobile numbers). */
	private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");

	/** Whether phone is a mobile number; null or blank is not. Spaces around it are ignored. */
	public static boolean checkPhone(String phone) {
		// ' 13812345678 ' matches after trimming. '12812345678' fails on its second digit, and a
		// 12-digit number fails on length.
		return phone != null && PHONE.matcher(phone.trim()).matches();
	}

	/** Milliseconds since 1970 as "yyyy-MM-dd HH:mm" in the device's time zone. */
	public static String convertTimeToDate(long time) {
		// A new formatter is built on every call, so no instance is shared between threads.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(time));
	}
}
