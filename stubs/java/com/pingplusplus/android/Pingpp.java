// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.Pingpp). Billing is not
// available here, so a payment never goes through: createPayment opens the stand-in
// PaymentActivity, which answers at once with pay_result "fail" through the caller's
// onActivityResult(REQUEST_CODE_PAYMENT, RESULT_OK, data).
package com.pingplusplus.android;

import android.app.Activity;
import android.content.Intent;

public class Pingpp {

	public static final int REQUEST_CODE_PAYMENT = 1;

	public static void createPayment(Activity activity, String charge) {
		Intent intent = new Intent(activity, PaymentActivity.class);
		intent.putExtra(PaymentActivity.EXTRA_CHARGE, charge);
		activity.startActivityForResult(intent, REQUEST_CODE_PAYMENT);
	}
}
