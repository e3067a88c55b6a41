/*
 * Stand-in for the IM (chat) service's conversation screen, which MainActivity opens for the
 * extra "imUserId": it names the member and the signed-in IM account, and opens the app's
 * RemarksActivity to set that member's remark. No messages are sent.
 */
package im;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.huiyoucai.R;
import com.hyphenate.chatuidemo.ui.RemarksActivity;

public class ChatActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_chat);
        final String imUserId = getIntent().getStringExtra("imUserId");
        ((TextView) findViewById(R.id.chat_member)).setText("与 " + imUserId + " 的会话 (我: " + ChatService.getCurrentUser() + ")");
        findViewById(R.id.pro_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.chat_remarks).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(ChatActivity.this, RemarksActivity.class).putExtra("imUserId", imUserId));
            }
        });
    }
}
