package com.obvizo.v2.core.common.activities;

import android.app.Activity;
import android.os.Bundle;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.navbar.utils.NavbarUtils;
import com.obvizo.v2.core.common.navbar.views.CommonNavbar;

/**
 * A screen under the navbar that the settings of its section (extra "sectionId") style: subclasses inflate their
 * content into mContent, which the navbar lies over.
 */
public class GBNavbarActivity extends Activity {

    protected String mSectionId;
    protected ViewGroup mContent;
    protected CommonNavbar mNavBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simple_navbar_fragment);
        // null when the intent has no "sectionId" extra.
        mSectionId = getIntent().getStringExtra("sectionId");
        // Set here, so subclasses inflate their content only after calling super.onCreate.
        mContent = (ViewGroup) findViewById(R.id.snf_content);
        // isNavbarCollapsed is called during this onCreate, so an override must not rely on fields
        // that a subclass sets after super.onCreate.
        mNavBar = NavbarUtils.generateNavbar(this, mSectionId, -1, isNavbarCollapsed(), false, (ViewGroup) findViewById(R.id.snf_navbar_container));
    }

    public boolean isNavbarCollapsed() {
        return false;
    }
}
