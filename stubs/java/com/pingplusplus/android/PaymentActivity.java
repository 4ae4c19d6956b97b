// Stand-in for the Ping++ payment SDK's payment screen (com.pingplusplus.android.PaymentActivity).
// It answers unpaid, always: pay_result "fail" with an error_msg, and finishes at once.
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class PaymentActivity extends Activity {

	static final String EXTRA_CHARGE = "com.pingplusplus.android.PaymentActivity.CHARGE";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent data = new Intent();
		data.putExtra("pay_result", "fail");
		data.putExtra("error_msg", "channel_unavailable");
		data.putExtra("extra_msg", "支付服务未接入");
		setResult(RESULT_OK, data);
		finish();
	}
}
