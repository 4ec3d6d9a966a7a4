/*
 * Builds the form in GBNavbarActivity's content area under a collapsed navbar; the close button
 * finishes without setting a result. Send trims the text, stops on empty, and disables itself
 * while DataManager posts. The callback either ends the screen with RESULT_OK or enables the
 * button again and shows a toast.
 */
package com.obvizo.v2.core.comments.standard.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.activities.GBNavbarActivity;
import com.obvizo.v2.core.common.navbar.views.CommonNavbarButton;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;

/**
 * The form that writes a comment on an item (extras "postCommentUrl", "itemTitle"): the author's name and the text,
 * posted to the item's post url. A posted comment ends the screen with RESULT_OK; an empty text is not sent.
 */
public class CommentPostActivity extends GBNavbarActivity {

    private EditText mName;
    private EditText mText;
    private Button mSend;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read once and kept final so that the send listener can use it.
        final String postCommentUrl = getIntent().getStringExtra("postCommentUrl");
        getLayoutInflater().inflate(R.layout.comment_post_activity, mContent, true);

        mNavBar.setTitle(getIntent().getStringExtra("itemTitle"), true);
        mNavBar.addLeftButton(CommonNavbarButton.createCloseButton(this, mSectionId), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mName = (EditText) findViewById(R.id.comment_post_name);
        mName.setHint(Languages.getCommentName());
        mText = (EditText) findViewById(R.id.comment_post_text);
        mText.setHint(Languages.getCommentText());
        mSend = (Button) findViewById(R.id.comment_post_send);
        mSend.setText(Languages.getCommentSend());
        mSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimming makes a text of only spaces count as empty. The name is trimmed as
                // well, but it may be empty and is sent anyway.
                String text = mText.getText().toString().trim();
                if (text.isEmpty()) {
                    mText.setError(Languages.getCommentEmpty());
                    return;
                }
                // Disabled so that repeated taps cannot post twice while an answer is pending; the
                // button comes back only on failure.
                mSend.setEnabled(false);
                DataManager.instance().postComment(postCommentUrl, mName.getText().toString().trim(), text, new DataManager.OnCommentPostedListener() {
                    @Override
                    public void onCommentPosted(boolean posted) {
                        if (posted) {
                            // A caller that started this screen for a result sees RESULT_OK;
                            // closing leaves the default RESULT_CANCELED.
                            setResult(RESULT_OK);
                            finish();
                        } else {
                            mSend.setEnabled(true);
                            Toast.makeText(CommentPostActivity.this, Languages.getCommentNotSent(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        });
    }

    @Override
    public boolean isNavbarCollapsed() {
        // GBNavbarActivity.onCreate reads this when it builds the navbar.
        return true;
    }
}
