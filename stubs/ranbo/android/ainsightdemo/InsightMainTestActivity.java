package ranbo.android.ainsightdemo;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/** Stand-in for another program's screen (埋点测试), which is not part of this app: a plain screen with its name. */
public class InsightMainTestActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView name = new TextView(this);
        name.setText("埋点测试");
        setContentView(name);
    }
}
