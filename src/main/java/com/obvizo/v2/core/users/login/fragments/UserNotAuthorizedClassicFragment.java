/*
 * Shows a login-styled screen whose title and description come from the "unauthorized" login
 * settings, plus a logout action. Tapping logout calls GBApiUserManager.doLogout, and both success
 * and failure end in refreshViewsAfterLogout, which notifies the NotAuthorizedLogoutListener if
 * one is set. The full constructor writes the navbar flag into the arguments bundle, and
 * recoverBundle reads it back. The listener is held only in a field and is not written to the
 * bundle.
 */
package com.obvizo.v2.core.users.login.fragments;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.fragments.SimpleNavbarFragment;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.languages.Languages;
import com.obvizo.v2.core.users.data.GBApiUserManager;
import com.obvizo.v2.data.Settings;

public class UserNotAuthorizedClassicFragment extends SimpleNavbarFragment {
	
	private NotAuthorizedLogoutListener mNotAuthorizedLogoutListener;
	/**
	 * Defaults to false here, but recoverBundle defaults it to true when given a non-null bundle
	 * without the key.
	 */
	private boolean mShowFragmentNavbar = false;

	public UserNotAuthorizedClassicFragment() {
		super();
		// When getArguments returns null, recoverBundle leaves the flag at false.
		recoverBundle(getArguments());
	}

	public UserNotAuthorizedClassicFragment(String pSectionId, boolean showFragmentNavbar, NotAuthorizedLogoutListener notAuthorizedLogoutListener) {
		super(pSectionId, -1);
		mShowFragmentNavbar = showFragmentNavbar;
		mNotAuthorizedLogoutListener = notAuthorizedLogoutListener;
		// Stores the navbar flag in the fragment arguments so that recoverBundle can read it back.
		saveBundle();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		inflater.inflate(R.layout.user_not_authorized_fragment, getContentView(), true);
		
		//Set background
        ImageView background = (ImageView) mRootView.findViewById(R.id.main_background);
        int backgroundColor = Settings.getGbsettingsLoginBackgroundcolor();
        if(backgroundColor == 0){
        	backgroundColor = Color.WHITE;
        }
		Drawable backgroundDrawable = DataManager.getDefaultDrawable(Settings.getGbsettingsLoginEffectbackgroundimageImageurl(), backgroundColor);
        background.setImageDrawable(backgroundDrawable);
		
		TextView unauthorizedTitle = (TextView) v.findViewById(R.id.unhauthorized_title);
		unauthorizedTitle.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginTitlefontUrl()));
		unauthorizedTitle.setTextSize(Settings.getGbsettingsLoginTitlefontSize());
		unauthorizedTitle.setTextColor(Settings.getGbsettingsLoginTitlefontColor());
		unauthorizedTitle.setText(Settings.getGbsettingsLoginUnauthorizedtitle());
		
		TextView unauthorizedDescription = (TextView) v.findViewById(R.id.unhauthorized_description);
		unauthorizedDescription.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
		unauthorizedDescription.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
		unauthorizedDescription.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
		unauthorizedDescription.setText(Settings.getGbsettingsLoginUnauthorizedsubtitle());

		TextView unauthorizedLogout = (TextView) v.findViewById(R.id.unhauthorized_logout);
		unauthorizedLogout.setTypeface(DataManager.instance().getTypeface(Settings.getGbsettingsLoginBaselinefontUrl()));
		unauthorizedLogout.setTextSize(Settings.getGbsettingsLoginBaselinefontSize());
		unauthorizedLogout.setTextColor(Settings.getGbsettingsLoginBaselinefontColor());
		unauthorizedLogout.setText(Languages.getLogout());
		unauthorizedLogout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Both outcomes lead to the same refresh, so the listener hears of the logout
				// attempt even when the request fails.
				GBApiUserManager.instance().doLogout(getActivity(), new GBApiUserManager.GBApiUserListener() {

					@Override
					public void onRequestSuccess() {
						refreshViewsAfterLogout();
					}

					@Override
					public void onRequestFailed() {
						refreshViewsAfterLogout();
					}
				});

			}
		});

		if(!mShowFragmentNavbar){
			mNavbar.setVisibility(View.GONE);
		}
		
		// A clickable root consumes touches so they do not reach views underneath this fragment.
		v.setClickable(true);
		return v;
	}

	@Override
	protected void recoverBundle(Bundle b) {
		super.recoverBundle(b);
		if(b != null) {
			// A bundle without the key turns the navbar on.
			mShowFragmentNavbar = b.getBoolean("showFragmentNavbar", true);
		}
	}

	protected void saveBundle() {
		// Adds the flag to the bundle from createOrGetBundle and sets that bundle as the fragment
		// arguments.
		Bundle args = createOrGetBundle();
		
		args.putBoolean("showFragmentNavbar", mShowFragmentNavbar);
		
		setArguments(args);
	}

	private void refreshViewsAfterLogout(){
		if(mNotAuthorizedLogoutListener != null){
			mNotAuthorizedLogoutListener.onLogoutDone();
		}
	}
	
	@Override
	protected boolean isNavbarCollapsed() {
		return true;
	}
	
	/**
	 * Callback run after the logout attempt completes, whether it succeeded or failed.
	 */
	public interface NotAuthorizedLogoutListener{
		void onLogoutDone();
	}
}
