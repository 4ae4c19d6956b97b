package cn.valvovik.common.base;

import android.support.v7.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * PLACEHOLDER written on branch core so the listeners and view models compile; the full class is
 * written on branch base and replaces this one. Keeps the screen's requests and cancels them when
 * the screen closes.
 */
public class BaseActivity extends AppCompatActivity {

    private final List<Call> m_listCall = new ArrayList<>();

    public void addRequrst(Call call) {
        m_listCall.add(call);
    }

    @Override
    protected void onDestroy() {
        for (Call call : m_listCall)
            call.cancel();
        m_listCall.clear();
        super.onDestroy();
    }
}
