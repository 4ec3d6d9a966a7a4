/*
 * Builds a section's upper detail toolbar from its settings and later enables or disables its
 * buttons. initUI must run first: it reads the section's enabled button indexes, uses at most the
 * first five, and for each known type creates an item with its icon bitmap from settings. Each
 * item is added both to itemsList and to the layout's toolbar_items container, and a font-size
 * entry adds two items. refreshButtonsState disables the share, comment and font buttons, then
 * re-enables those whose type is still listed for the section. It never changes the favorite
 * button.
 */
package com.obvizo.v2.core.bookmarks.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.common.utils.GBLog;
import com.obvizo.v2.core.common.views.toolbars.AbstractToolbar;
import com.obvizo.v2.core.common.views.toolbars.CommonToolbarItem;
import com.obvizo.v2.core.common.views.toolbars.UpToolbarItem;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.List;

public class BookmarkDetailToolbarUp extends AbstractToolbar {

	private static final String TAG = BookmarkDetailToolbarUp.class.getSimpleName();
	
	private ViewGroup		itemsContainer;
	/**
	 * Each button field stays null until initUI finds its type; refreshButtonsState checks for
	 * null before using one.
	 */
	private UpToolbarItem	mShareButton;
	private UpToolbarItem	mCommentButton;
	private UpToolbarItem	mFontPlusButton;
	private UpToolbarItem	mFontMinusButton;
	private UpToolbarItem	mFavButton;
	
	/**
	 * Every constructor inflates the same layout attached to this view, so initUI can find
	 * toolbar_items among its descendants.
	 */
	public BookmarkDetailToolbarUp(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public BookmarkDetailToolbarUp(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}

	public BookmarkDetailToolbarUp(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.article_detail_toolbar_up, this, true);
	}
	
	public void initUI(Context pContext, String pSectionIndex, AbstractToolbar.CommonToolbarListener pListener) {
		
		// The toolbar replaces its own layout params with wrap-content LinearLayout params before
		// its items are added.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		setLayoutParams(lp);   
		// The listener is stored on the toolbar and also handed to each item it creates.
		mListener = pListener;
		
		itemsContainer = (ViewGroup) findViewById(R.id.toolbar_items);
		
		List<Integer> buttonsIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionIndex);
		
		// The cap of five counts setting entries, not views. For example, entries of types
		// FONTSIZE, SHARE and COMMENT give four items.
		for (int j = 0; j < buttonsIndexes.size() && j < 5; j++) {
				
			int buttonIndex = buttonsIndexes.get(j);
			SettingsConstants.ToolbarButtonType toolbarButtonType = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionIndex, buttonIndex);
			
			switch (toolbarButtonType) {
			
			case FAVORITE:
				//Fave checkbox button
				mFavButton = new UpToolbarItem(pContext);
				// Favorite, share and comment read the single icon URL setting, while font size
				// reads separate minus and plus URLs.
				String url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, buttonIndex);
				Bitmap icon = DataManager.instance().getSettingsBitmap(url);
				mFavButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FAVORITE);
				itemsList.add(mFavButton);
				itemsContainer.addView(mFavButton);
				break;
				
			case FONTSIZE:
				//Fontsize +/- buttons
				mFontMinusButton = new UpToolbarItem(pContext);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconminusImageImageurl(pSectionIndex, buttonIndex);
				icon = DataManager.instance().getSettingsBitmap(url);
				mFontMinusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_MINUS);
				itemsList.add(mFontMinusButton);
				itemsContainer.addView(mFontMinusButton);
				
				mFontPlusButton = new UpToolbarItem(pContext);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconplusImageImageurl(pSectionIndex, buttonIndex);
				icon = DataManager.instance().getSettingsBitmap(url);
				mFontPlusButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.FONT_PLUS);
				itemsList.add(mFontPlusButton);
				itemsContainer.addView(mFontPlusButton);
				break;
				
			case SHARE:
				//Share button
				mShareButton = new UpToolbarItem(pContext);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, buttonIndex);
				icon = DataManager.instance().getSettingsBitmap(url);
				mShareButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.SHARE);
				itemsList.add(mShareButton);
				itemsContainer.addView(mShareButton);
				break;
				
			case COMMENT:
				//Comment button
				mCommentButton = new UpToolbarItem(pContext);
				url = Settings.getGbsettingsSectionDetailToolbarButtonIconImageImageurl(pSectionIndex, buttonIndex);
				icon = DataManager.instance().getSettingsBitmap(url);
				mCommentButton.initUI(pSectionIndex, icon, pListener, CommonToolbarItem.ItemType.COMMENT);
				itemsList.add(mCommentButton);
				itemsContainer.addView(mCommentButton);
				break;
				
			// Unknown or unhandled types are logged and add no item, and the loop goes on to the
			// next entry.
			case UNKNOWN:
				GBLog.w(TAG, "Toolbar button type unknown");
				break;
				
			default:
				GBLog.w(TAG, "Toolbar button type not managed");
				break;
			}
		}
	}

	/**
	 * Everything is disabled first and then re-enabled from current settings, so a button whose
	 * type is no longer listed ends disabled. Called before initUI, all fields are null and
	 * nothing changes.
	 */
	public void refreshButtonsState(String pSectionID, boolean pIsFontSizeAuthorized)
	{
		if(mShareButton != null)
			mShareButton.mImageButton.setEnabled(false);
		
		if(mCommentButton != null)
			mCommentButton.mImageButton.setEnabled(false);
		
		if(mFontMinusButton != null)
			mFontMinusButton.mImageButton.setEnabled(false);
		
		if(mFontPlusButton != null)
			mFontPlusButton.mImageButton.setEnabled(false);

		List<Integer> buttonsIndexes = Settings.getGbsettingsSectionDetailToolbarButtonsEnabledIndexes(pSectionID);
		
		// The same cap of five as initUI, so both methods look at the same entries.
		for (int j = 0; j < buttonsIndexes.size() && j < 5; j++) {
				
			int buttonIndex = buttonsIndexes.get(j);
			SettingsConstants.ToolbarButtonType toolbarButtonType = Settings.getGbsettingsSectionDetailToolbarButtonType(pSectionID , buttonIndex);
		
			switch (toolbarButtonType) 
			{
				case FONTSIZE:
					// Both font buttons are enabled together, and only if both exist and font
					// sizing is authorized.
					if(pIsFontSizeAuthorized && mFontMinusButton != null && mFontPlusButton != null)
					{
						mFontMinusButton.mImageButton.setEnabled(true);
						mFontPlusButton.mImageButton.setEnabled(true);
					}
					break;
					
				case SHARE:
					if(mShareButton != null)
						mShareButton.mImageButton.setEnabled(true);
					break;
					
				case COMMENT:
					if(mCommentButton != null)
						mCommentButton.mImageButton.setEnabled(true);
					break;
				// Favorite entries leave the favorite button as it is.
				case FAVORITE:
				case UNKNOWN:
				default:
					break;
					
			}
		}
	}
}
