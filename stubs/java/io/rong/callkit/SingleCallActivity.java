// Stand-in for the RongCloud call UI kit's call screen (io.rong.callkit.SingleCallActivity), opened
// by the actions io.rong.intent.action.voip.SINGLEVIDEO and SINGLEAUDIO. There is no call service
// here, so the call ends at once: a short notice, and the screen closes.
package io.rong.callkit;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

public class SingleCallActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Toast.makeText(this, "通话已结束", Toast.LENGTH_SHORT).show();
		finish();
	}
}
