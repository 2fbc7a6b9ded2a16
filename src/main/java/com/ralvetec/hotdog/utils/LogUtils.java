package com.ralvetec.hotdog.utils;

/**
 * Every method has an empty body, so calls produce no log output. The caller still builds the
 * message strings.
 */
public class LogUtils {
    /**
     * Debug调试
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void d(String tag, String msg) {
    }

    /**
     * 警告
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void w(String tag, String msg) {
    }


    /**
     * 异常
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void e(String tag, String msg) {
    }

    /**
     * 消息
     *
     * @param tag 标签
     * @param msg 消息
     */
    public static void i(String tag, String msg) {
    }
}
