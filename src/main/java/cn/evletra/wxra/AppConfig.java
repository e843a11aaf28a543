package cn.evletra.wxra;

/**
 * 应用配置
 */
public class AppConfig {
	/** 调试模式：打开时输出调试日志 */
	public static boolean debug = false;
}
