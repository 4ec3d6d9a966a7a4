/*
 * Binds one bookmarked item to a reusable list cell and keeps that cell's download progress in
 * step with the download manager. getViewCell creates the cell, initCell styles it with the
 * section parameters built by getUIParameters, and refreshCell fills it for this item: title, info
 * line, thumbnail, borders and divider, ending in manageDownloadUIWithItem. That method tags the
 * cell with this indicator and, when the item is queued, starts
 * refreshProgressBarWithDownloadReference, which re-arms itself on the shared timer. Because the
 * tag is checked on each poll, binding the cell to another indicator ends the previous polling
 * chain.
 */
package com.obvizo.v2.core.bookmarks.indicators;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.obvizo.kashfm1.R;
import com.obvizo.recyclerindicator.GBBaseRecyclerAdapter;
import com.obvizo.recyclerindicator.GBRecyclerViewHolder;
import com.obvizo.recyclerindicator.GBRecyclerViewIndicator;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell;
import com.obvizo.v2.core.bookmarks.views.BookmarkListClassicCell.BookmarkListClassicCellUIParams;
import com.obvizo.v2.core.common.utils.ui.TextLinesLimiterHandler.TextLinesLimiterBuilder;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.downloads.GBDownloadManager;
import com.obvizo.v2.core.data.models.content.GBArticle;
import com.obvizo.v2.core.data.models.content.GBEvent;
import com.obvizo.v2.core.data.models.content.GBItem;
import com.obvizo.v2.core.data.models.content.GBMaps;
import com.obvizo.v2.core.data.models.content.GBPhoto;
import com.obvizo.v2.core.data.models.content.GBSound;
import com.obvizo.v2.core.data.models.content.GBVideo;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.Timer;
import java.util.TimerTask;

public class BookmarkListClassicIndicator extends GBRecyclerViewIndicator<BookmarkListClassicCell, GBItem, BookmarkListClassicCell.BookmarkListClassicCellUIParams>{

	/**
	 * One timer, shared by the indicators, drives the repeated progress polling; scheduled tasks
	 * run on its background thread, not the UI thread.
	 */
	private static final Timer sTimer = new Timer("progress", true);
	
	public BookmarkListClassicIndicator(GBItem data) {
		super(data);
	}

	@Override
	public BookmarkListClassicCell getViewCell(Context pContext, ViewGroup pParent) {
		return new BookmarkListClassicCell(pContext);
	}

	@Override
	public void initCell(GBRecyclerViewHolder<BookmarkListClassicCell> holder,	BookmarkListClassicCellUIParams commonUIParams) {
		holder.getView().initUI(commonUIParams);
	}

	@Override
	public void refreshCell( GBRecyclerViewHolder<BookmarkListClassicCell> pHolder,
							 GBBaseRecyclerAdapter pAdapter, BookmarkListClassicCellUIParams pUIParams, int position, int column) {
		
		BookmarkListClassicCell cell = pHolder.getView();
		GBItem item = getObjectData();
		
		// Apply title
		cell.getTitleView().setText(item.getTitle());
		
		// Apply and manage 'infos'
		if(pUIParams.mShowInfos) {

			// The info line starts from a per-section setting that is given the item's posted-on
			// string, then replaceTagsInString fills in item-specific tags.
			String infosString = Settings.getGbsettingsSectionsInfoscontenttype(pUIParams.mSectionId,
					item.getPostedOnString());

			infosString = item.replaceTagsInString(infosString);
			
			cell.getSubtitleView().setText(infosString);
			cell.getSubtitleView().setVisibility(View.VISIBLE);
		}
		else {
			// GONE rather than INVISIBLE, so the subtitle takes no space and the limiter below
			// leaves it out.
			cell.getSubtitleView().setVisibility(View.GONE);
		}
		
		// Apply line limit
		TextLinesLimiterBuilder builder = new TextLinesLimiterBuilder()
						   .setObservedView(cell)
					       .addRule(cell.getTitleView(), 0, 3)
							.setMaxLines(4);
		
		// The subtitle's limiter rule is added only while the subtitle is shown, so a hidden
		// subtitle takes no share of the four-line total.
		if(cell.getSubtitleView().getVisibility() != View.GONE)
			builder.addRule(cell.getSubtitleView(), 1, 2);
		
		builder.build();
		
		// Manage the thumb if required
		if(pUIParams.mShowThumb) {
			
			cell.getIconView().setVisibility(View.VISIBLE);
			// iconUrl stays null for any item type not matched below, and that null is still
			// passed to loadItemImage.
			String iconUrl = null;
			
			if(item instanceof GBArticle) {

				iconUrl = ((GBArticle) item).getThumbnail();
				// Articles get no type badge, so the badge is cleared; a reused cell could
				// otherwise keep the badge from a previous item.
				cell.getIconMediaView().setImageDrawable(null);
			}
			else if(item instanceof GBPhoto) {
				
				iconUrl = ((GBPhoto) item).getPhotoImage().getUrl();
				cell.getIconMediaView().setImageResource(R.drawable.bookmarks_type_photo);
			}
			else if(item instanceof GBVideo) {

				iconUrl = ((GBVideo) item).getThumbnail();
				cell.getIconMediaView().setImageResource(R.drawable.bookmarks_type_video);
			}
			else if(item instanceof GBSound) {

				iconUrl = ((GBSound) item).getThumbnail();
				cell.getIconMediaView().setImageResource(R.drawable.bookmarks_type_son);
			}
			else if(item instanceof GBEvent) {

				iconUrl = ((GBEvent) item).getThumbnail();
				cell.getIconMediaView().setImageResource(R.drawable.bookmarks_type_event);
			}
			else if(item instanceof GBMaps) {

				iconUrl = ((GBMaps) item).getThumbnail();
				cell.getIconMediaView().setImageResource(R.drawable.bookmarks_type_map);
			}
			
			// Only square thumbnails get the default bitmap as a placeholder; wide ones get null.
			DataManager.instance().loadItemImage(iconUrl, cell.getIconView(), pUIParams.mThumbFormat == SettingsConstants.ThumbFormat.SQUARE ? pUIParams.mDefaultBitmap : null);
		}
		
		// A side border shows only where that margin is positive, the top only on the first row
		// and the bottom only on the last. With 5 items and all margins set, row 0 gets left, top
		// and right, and row 4 gets left, right and bottom.
		pHolder.getView().showBorders(pUIParams.mMarginLeft > 0, pUIParams.mMarginTop > 0 && position == 0, 
									  pUIParams.mMarginRight > 0, pUIParams.mMarginBottom > 0 && position == pAdapter.getGBItemsCount() - 1);
		
		// Every row except the last gets a divider; with 3 items, rows 0 and 1 show one.
		pHolder.getView().showDivider(position != pAdapter.getGBItemsCount() - 1);
		
		// Photo items keep the icon container visible even when thumbnails are turned off.
		cell.getIconContainerView().setVisibility(pUIParams.mShowThumb || (item instanceof GBPhoto) ? View.VISIBLE : View.GONE);
		manageDownloadUIWithItem(cell, item);
	}

	private void manageDownloadUIWithItem(final BookmarkListClassicCell cell, final GBItem item) {
		
		// The cell is marked with the indicator it shows, so the polling of one it showed before stops.
		cell.setTag(this);

		// A reference of -1 means the item is not queued (always so for items other than videos
		// and sounds), so no progress is polled and the download views are hidden.
		long reference = GBDownloadManager.instance().getReferenceOfItemIfInQueue(item);

		// The views are shown first, then the first poll runs at once on the calling thread; later
		// polls run on the timer thread.
		if(reference != -1) {
			
			cell.getProgressContainerView().setVisibility(View.VISIBLE);
			cell.getOverlayView().setVisibility(View.VISIBLE);
			refreshProgressBarWithDownloadReference(reference, cell);
		}
		else {
			
			// INVISIBLE, not GONE, so the overlay and progress views keep their layout space.
			cell.getProgressContainerView().setVisibility(View.INVISIBLE); 
			cell.getOverlayView().setVisibility(View.INVISIBLE);
		}

		// The download icon has its own test, so an item can show it while no progress is being
		// polled.
		if(GBDownloadManager.instance().isItemDownloadedOrDownloading(item))
			cell.getDownloadIconView().setVisibility(View.VISIBLE);
		else
			cell.getDownloadIconView().setVisibility(View.INVISIBLE);
	}
	
	/**
	 * Polls download progress and reschedules itself every 800 ms until the download reaches 100
	 * or returns -2, or the cell shows another indicator. Apart from the bar value, view changes are posted to the UI thread because
	 * later calls run on the timer thread.
	 */
	private void refreshProgressBarWithDownloadReference(final long reference, final BookmarkListClassicCell cell) {
		
		if(cell.getTag() != this) return;

		final int progress = GBDownloadManager.instance().getDownloadProgress(reference);
		
		// At 100 the views are hidden and nothing is scheduled, so the chain ends here.
		if(progress == 100) {
			
			// runOnUiThread belongs to Activity, so a cell whose context is not an Activity gets
			// no view update here.
			if(cell.getContext() instanceof Activity) {
				
				((Activity) cell.getContext()).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						cell.getProgressContainerView().setVisibility(View.INVISIBLE);
						cell.getOverlayView().setVisibility(View.INVISIBLE);
					}
				});
			}

			sTimer.purge();
		}
		else if(progress == -2){
				
			if(cell.getContext() instanceof Activity) {
				
				((Activity) cell.getContext()).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// Only the progress container is hidden; the overlay stays as it was.
						cell.getProgressContainerView().setVisibility(View.INVISIBLE);
					}
				});
					
				sTimer.purge();
			}
		}
		else {
						
			// A progress of -1 returns without rescheduling, so polling stops and the views stay
			// as they are.
			if(progress == -1) return;
			
			cell.getProgressBarView().setProgress(progress);
				
			if(cell.getContext() instanceof Activity) {
				
				((Activity) cell.getContext()).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						
						// For example, a progress of 42 shows as "42%".
						cell.getProgressTextView().setText(progress + "%");
					}
				});
			}
			
			// Each poll schedules at most one successor, so a bound indicator runs a single chain
			// of polls 800 ms apart.
			sTimer.schedule(new TimerTask() {
				
				@Override
				public void run() {
					
					sTimer.purge();
					refreshProgressBarWithDownloadReference(reference, cell);
				}
			}, 800);
		}
	}

	@Override
	public BookmarkListClassicCellUIParams getUIParameters(String pSectionID) {
		
		// Each call builds a new parameter object from the given section's settings.
		return new BookmarkListClassicCellUIParams().generateParameters(pSectionID);
	}
	
	
}
