/*
 * Keeps one process-wide Context for reading local images. init builds the instance, and
 * getInstance returns null until init has run.
 */
package cn.valvovik.view.localalbum.common;

import android.content.Context;

/**
 * 本地相册助手：应用启动时（CMTool.Init）初始化，保存应用的Context供读取本地图片用
 */
public class LocalImageHelper {
    private static LocalImageHelper instance;
    private final Context m_context;

    private LocalImageHelper(Context context) {
        // Prefers the application context, falling back to the given one when that is null.
        m_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static void init(Context context) {
        // Each call replaces the previous instance.
        instance = new LocalImageHelper(context);
    }

    public static LocalImageHelper getInstance() {
        return instance;
    }

    public Context getContext() {
        return m_context;
    }
}
