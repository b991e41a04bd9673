package com.valmelor.sdk.plugin.pay;

import android.app.Activity;
import android.os.Bundle;

import com.valmelor.sdk.PayRequest;
import com.valmelor.sdk.internal.PayChannel;
import com.valmelor.sdk.internal.PluginHost;
import com.valmelor.sdk.internal.PluginHostFactory;
import com.valmelor.sdk.internal.ktx.PayRequestKt;

/**
 * Stand-in for the pay plug-in's screen (no payment service is here): it reads the request and
 * answers unpaid. Only a test's own call to {@link #answerPaidInTests} makes it answer paid.
 */
public class PayActivity extends Activity {
    private static boolean paid;

    public static void answerPaidInTests(boolean answerPaid) {
        paid = answerPaid;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PayRequest request = PayRequestKt.PayRequest(getIntent().getStringExtra("PAY_REQUEST_JSON"));
        PluginHost host = PluginHostFactory.newInstance().create();
        if (paid) {
            host.onPaySuccess(request.getAmount(), PayChannel.XIN_KUAI);
        } else {
            host.onPayFailed("未支付：" + request.getProductName());
        }
        finish();
    }
}
