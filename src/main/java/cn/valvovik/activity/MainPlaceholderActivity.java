package cn.valvovik.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import cn.valvovik.R;

/**
 * Stands in a tab of MainTabActivity whose screen is not in the build yet: shows the tab's name.
 */
public class MainPlaceholderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_placeholder);
        ((TextView) findViewById(R.id.text_placeholder)).setText(getIntent().getStringExtra("tab"));
    }
}
