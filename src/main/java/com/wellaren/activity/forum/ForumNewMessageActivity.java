package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.android.free.downloads.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.forum.ForumMessage;
import com.wellaren.manager.ServiceResult;
import com.wellaren.task.BaseAsyncTask;

/**
 * Writes a message to ARG_USER_NAME about ARG_SUBJECT and sends it through the forum of
 * ARG_MODULE_ID; finishes with RESULT_OK once sent.
 */
public final class ForumNewMessageActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText toInput;
    private EditText subjectInput;
    private EditText bodyInput;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forum_new_message);
        toInput = (EditText) findViewById(R.id.new_message_to);
        subjectInput = (EditText) findViewById(R.id.new_message_subject);
        bodyInput = (EditText) findViewById(R.id.new_message_body);
        if (savedInstanceState == null) {
            toInput.setText(getIntent().getStringExtra("ARG_USER_NAME"));
            subjectInput.setText(getIntent().getStringExtra("ARG_SUBJECT"));
        }
        findViewById(R.id.new_message_send).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        final ApplicationContext app = (ApplicationContext) getApplicationContext();
        final Long moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
        final String to = toInput.getText().toString();
        final String subject = subjectInput.getText().toString();
        final String body = bodyInput.getText().toString();
        new BaseAsyncTask() {
            @Override
            protected Object doInBackground() {
                return app.forumManager.sendMessage(moduleId, to, subject, body);
            }

            @Override
            protected void onPostExecute(Object result) {
                ServiceResult<ForumMessage> sent = (ServiceResult<ForumMessage>) result;
                if (sent.success) {
                    setResult(RESULT_OK);
                    finish();
                } else {
                    Toast.makeText(app, sent.message != null ? sent.message : getString(R.string.standard_error_message),
                            Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }
}
