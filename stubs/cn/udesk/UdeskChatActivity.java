// Stand-in for the Udesk customer-service SDK (not served here): keeps the register id and opens a plain chat screen.
package cn.udesk;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class UdeskChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线客服");
        TextView title = new TextView(this);
        title.setGravity(Gravity.CENTER);
        title.setText("在线客服");
        setContentView(title);
    }
}
