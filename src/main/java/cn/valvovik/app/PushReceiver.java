/*
 * Handles broadcast intents that carry an int action code and, for code 10001, a byte payload.
 * When that payload is JSON with a newsid, it opens NewsDetailsActivity for that id.
 */
package cn.valvovik.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.valvovik.activity.homePage.policy.NewsDetailsActivity;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
        // Bundle.getInt returns 0 when action is absent, so such intents fall to the default
        // branch and do nothing.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                if (payload != null) {
                    // The bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    // The substring test only pre-filters. JSON that fails to parse or lacks a
                    // newsid key throws inside the try and is caught, so no activity starts.
                    if(data.contains("newsid")){
                        try {
                            JSONObject json = new JSONObject(data);
                            String newsId = json.getString("newsid");
                            Intent intent1 = new Intent(context, NewsDetailsActivity.class);
                            // CLEAR_TOP removes any activities above an existing NewsDetailsActivity
                            // in its task; a receiver starts it in a new task.
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent1.putExtra("newsid", newsId);
                            context.startActivity(intent1);
                        } catch (Exception e) {
                        }


                    }
                }
                break;
            default:
                break;
        }
    }
}
