/*
 * Lazily created singleton that reads the installed version code and name from PackageManager and
 * sets the newest known version equal to them. CheckUpdateImmediately compares the two codes.
 * ShowUpdate shows a centred popup with both version names: its later button closes the popup, and
 * its update button closes it and opens the store's page for this package.
 */
package cn.valvovik.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.valvovik.R;

/**
 * 版本更新检查
 * The program names no server address for version information, so the newest version known is
 * the one installed and the check finds no update. ShowUpdate is the prompt shown when a check
 * does report a newer version.
 */
public class AppUpdate {
    private static AppUpdate instance;

    private final Context m_context;
    private int m_nVersionCode;         // 已安装的版本号
    private String m_szVersionName = "";
    private int m_nNewVersionCode;      // 已知的最新版本号
    private String m_szNewVersionName = "";
    private PopupWindow m_popupWindow;

    private AppUpdate(Context context) {
        // Keeps the application context when there is one, so the singleton does not hold an
        // activity.
        m_context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        try {
            PackageInfo info = m_context.getPackageManager().getPackageInfo(m_context.getPackageName(), 0);
            m_nVersionCode = info.versionCode;
            m_szVersionName = info.versionName == null ? "" : info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Starting the newest version at the installed one makes CheckUpdateImmediately return
        // false until these fields change.
        m_nNewVersionCode = m_nVersionCode;
        m_szNewVersionName = m_szVersionName;
    }

    public static synchronized AppUpdate GetInstance(Context context) {
        // Only the first caller's context is used; later calls return the same instance whatever
        // context they pass.
        if (instance == null) {
            instance = new AppUpdate(context);
        }
        return instance;
    }

    /**
     * 立即检查是否有新版本（在后台线程调用）
     */
    public boolean CheckUpdateImmediately() {
        return m_nNewVersionCode > m_nVersionCode;
    }

    /**
     * 显示更新提示
     */
    public void ShowUpdate(View parent, final Context context) {
        // Returns early while a popup is showing, so repeated calls never stack prompts.
        if (m_popupWindow != null && m_popupWindow.isShowing()) {
            return;
        }
        View view = LayoutInflater.from(context).inflate(R.layout.views_app_update, null);
        ((TextView) view.findViewById(R.id.views_text_update_msg)).setText(
                String.format("当前版本：%s\n最新版本：%s", m_szVersionName, m_szNewVersionName));
        // Focusable, and with the transparent background set below and outside touches enabled, a
        // tap outside the popup dismisses it.
        m_popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        m_popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        m_popupWindow.setOutsideTouchable(true);
        view.findViewById(R.id.views_btn_update_later).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
            }
        });
        view.findViewById(R.id.views_btn_update_now).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                m_popupWindow.dismiss();
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
                // NEW_TASK is needed because the context passed in may not be an activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // If no installed app handles the store link, the tap only closes the popup.
                if (intent.resolveActivity(context.getPackageManager()) != null) {
                    context.startActivity(intent);
                }
            }
        });
        m_popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
    }
}
