/*
 * Builds a user's detail screen from the intent alone. It reads the serialized user list and an
 * index, picks that user, loads the picture and sets the name. It then appends one plain TextView
 * per profile field to the fields container.
 */
package com.obvizo.v2.core.users.detail.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.content.GBUser;

import java.util.List;
import java.util.Map;

/**
 * The detail of a user: of the users given (extra EXTRA_USERS), the one at EXTRA_POSITION, with the picture, the name
 * and a line per profile field.
 */
public class UserDetailActivity extends Activity {

    public static final String EXTRA_USERS = "users";
    public static final String EXTRA_POSITION = "position";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.user_detail_activity);
        // The extra is cast without a check, so the sender must put a serializable List of GBUser
        // there.
        @SuppressWarnings("unchecked")
        List<GBUser> users = (List<GBUser>) getIntent().getSerializableExtra(EXTRA_USERS);
        // A missing position defaults to 0, the first user. An index past the list's end throws
        // IndexOutOfBoundsException.
        GBUser user = users.get(getIntent().getIntExtra(EXTRA_POSITION, 0));

        DataManager.instance().loadItemImage(user.getPicture(), (ImageView) findViewById(R.id.user_detail_picture), null);
        ((TextView) findViewById(R.id.user_detail_name)).setText(user.getName());
        LinearLayout fields = (LinearLayout) findViewById(R.id.user_detail_fields);
        // Lines follow the iteration order of the map that getFields returns. For example, a key
        // city with value Lyon gives the line "city: Lyon".
        for (Map.Entry<String, String> field : user.getFields().entrySet()) {
            TextView line = new TextView(this);
            line.setText(field.getKey() + ": " + field.getValue());
            fields.addView(line);
        }
    }
}
