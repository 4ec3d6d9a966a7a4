package com.obvizo.v2.core.users.login.activities;

import android.support.v4.app.FragmentActivity;

/**
 * The terms of use screen, reachable without logging in.
 */
public class TermsDetailClassicActivity extends FragmentActivity {
}
