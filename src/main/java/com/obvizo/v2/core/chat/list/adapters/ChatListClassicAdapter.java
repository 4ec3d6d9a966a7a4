/*
 * Turns a list of chat conversations into swipeable ChatListClassicCell rows for an Android list.
 * The constructor reads every font, color, divider and action-button setting for one section once,
 * and getView passes them into each new cell. It then refreshes every cell with its row's
 * conversation and that conversation's remembered swipe state. Cells report swipes back through
 * onCellSwipeChange, which records open or closed state per conversation id and tracks the one
 * cell currently open. isTouchEventAllowed closes that cell when a different row is touched, and
 * while the dragging flag is set, updateListItems ignores new data.
 */
package com.obvizo.v2.core.chat.list.adapters;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.chat.list.views.ChatListClassicCell;
import com.obvizo.v2.core.common.utils.ui.UiUtils;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.data.Settings;
import com.obvizo.v2.data.SettingsConstants;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class ChatListClassicAdapter extends BaseAdapter implements ChatListClassicCell.OnMessageCellSwipe {
	
	/**
	 * Read by updateListItems to skip data updates; only changed through setIsListItemDragging.
	 */
	private boolean isListItemDragging = false;
	
    /*------------  CLASS MEMBERS ------------*/
	private List<GBChatConversation> items;
	private OnMessageClickedListener mClickListener;
	private Bitmap mDefaultIcon;
    private Typeface mNameTypeface;
    private int mNameSize;
    private int mNameColor;
    private Typeface mMessageTypeface;
    private int mMessageSize;
    private int mMessageColor;
    private Typeface mDateTypeface;
    private int mDateSize;
    private int mDateColor;
    private int mCellBackgroundColor;
    private int mCesureOffset;
    private int mBorderColor;
    private SettingsConstants.SeparatorType mDividerType;
    private int mDividerColor;
    private String mSectionId;
    private SettingsConstants.TemplateType mTemplateType;
    private int mActionButtonOneBackgroundColor;
    private int mActionButtonTwoBackgroundColor;
    private int mActionButtonThreeBackgroundColor;
    private int mActionButtonIconOneColor;
    /**
     * State of the row currently swiped open, or null when none is; set and cleared by
     * onCellSwipeChange and isTouchEventAllowed.
     */
    private ChatListClassicCell.MessageListCellState mCurrentCellOpened;
    /**
     * Keyed by conversation id rather than position, so a swipe state follows its conversation
     * when cells are recycled or rows shift.
     */
    private Map<Integer, ChatListClassicCell.MessageListCellState> mMapCellStates = new HashMap<>();

    /*------------  INTERFACE ------------*/    
	public interface OnMessageClickedListener {
		void onMessageClicked(int idMessage);
		void onDeleteClicked(int idMessage, View view);
		void onMarkAsRead(int idMessage);
		void onBlockUserClicked(int idMessage);
		void onSwipeStateChange(boolean isEnabled);
	}

    /*------------  CONSTRUCTOR ------------*/
	public ChatListClassicAdapter(String sectionId, List<GBChatConversation> conversationsList, OnMessageClickedListener clickListener) {
		super();
		mClickListener = clickListener;
		
        // Each typeface is resolved through DataManager from a font URL stored in the section
        // settings.
        mNameTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsNamefontUrl(sectionId));
        mNameSize = Settings.getGbsettingsSectionsNamefontSize(sectionId);
        mNameColor = Settings.getGbsettingsSectionsNamefontColor(sectionId);

        mMessageTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsTextfontUrl(sectionId));
        mMessageSize = Settings.getGbsettingsSectionsTextfontSize(sectionId);
        mMessageColor = Settings.getGbsettingsSectionsTextfontColor(sectionId);
        
        mDateTypeface = DataManager.instance().getTypeface(Settings.getGbsettingsSectionsInfosfontUrl(sectionId));
        mDateSize = Settings.getGbsettingsSectionsInfosfontSize(sectionId);
        mDateColor = Settings.getGbsettingsSectionsInfosfontColor(sectionId);
        
        mCellBackgroundColor = Settings.getGbsettingsSectionsListbackgroundcolor(sectionId);
        // Falls back from list background to section background. If both are 0 it uses opaque
        // white.
        if (mCellBackgroundColor == 0)
            mCellBackgroundColor = Settings.getGbsettingsSectionsBackgroundcolor(sectionId);
        if (mCellBackgroundColor == 0)
            mCellBackgroundColor = Color.WHITE;
        
        mDefaultIcon = DataManager.instance().getBitmapFromResources(R.drawable.userprofile_placeholder);
        mCesureOffset = Settings.getGbsettingsSectionsCesuresummary(sectionId);
        mBorderColor = Settings.getGbsettingsSectionsBordercolor(sectionId);
        mDividerType = Settings.getGbsettingsSectionsSeparatortype(sectionId);
        mDividerColor = Settings.getGbsettingsSectionsSeparatorcolor(sectionId);
        mTemplateType = Settings.getGbsettingsSectionsTemplate(sectionId);
        mActionButtonOneBackgroundColor = Settings.getGbsettingsSectionsActionButtonbackgroundcolor(sectionId);
        mActionButtonTwoBackgroundColor = Settings.getGbsettingsSectionsActionButtonSecondbackgroundcolor(sectionId);
        // A second button color of 0 falls back to the first button color with opacity factor 0.7;
        // the third falls back the same way with 0.4.
        if (mActionButtonTwoBackgroundColor == 0)
            mActionButtonTwoBackgroundColor = UiUtils.addOpacity(mActionButtonOneBackgroundColor, 0.7f);
        mActionButtonThreeBackgroundColor = Settings.getGbsettingsSectionsActionButtonThirdbackgroundcolor(sectionId);
        if (mActionButtonThreeBackgroundColor == 0)
            mActionButtonThreeBackgroundColor = UiUtils.addOpacity(mActionButtonOneBackgroundColor, 0.4f);
        mActionButtonIconOneColor = Settings.getGbsettingsSectionsActionIconcolor(sectionId);
        
		// The list is kept by reference, so removeItem and updateListItems change the caller's own
		// list object.
		items = conversationsList;
		mSectionId = sectionId;
        notifyDataSetChanged();
	}

    /*------------  FUNCTIONS ------------*/
	public void updateListItems(List<GBChatConversation> conversationsList)
	{
	    // While a row is being dragged the whole update is dropped, not queued, so the caller must
	    // push the data again after dragging ends.
	    if (!isListItemDragging()) {
        	// Drop conversations that have no other user
        	if (conversationsList != null) {
        		Iterator<GBChatConversation> iterator = conversationsList.iterator();
        		
        		while (iterator.hasNext()) {
        			GBChatConversation conversation = iterator.next();
        			if (conversation.getOtherUser() == null) {
        				// Removal happens on the passed list itself, so the caller's list also
        				// loses conversations whose other user is null.
        				iterator.remove();
        			}
        		}
        	}
        	
        	items = conversationsList;
            notifyDataSetChanged();
        }
	}
	
	/**
	 * Returns the same list the adapter holds, already without the removed entry, so the caller
	 * can keep its copy in step.
	 */
	public List<GBChatConversation> removeItem(int position) {
		items.remove(position);
		notifyDataSetChanged();
		
		return items;
	}
	
    /*------------  BASEADAPTER ------------*/

	@Override
	public int getCount() {
		// A null list shows as zero rows instead of failing.
		return (items != null && !items.isEmpty()) ? items.size() : 0;
	}
	
	@Override
	public Object getItem(int position) {
		// Always null; callers reach conversations through getItems or getItemId instead.
		return null;
	}
	
	@Override
	public long getItemId(int position) {
		// Row ids are conversation ids, which is what lets hasStableIds return true.
		return items.get(position).getId();
	}
	
	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}

	@Override
	public int getViewTypeCount() {
		return 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// With a single view type, any recycled convertView is a ChatListClassicCell created here,
		// so the casts below hold.
		if (convertView == null) {
			ChatListClassicCell mlc = new ChatListClassicCell(parent.getContext());
			// Styling is applied only when the cell is created; recycled cells keep it because
			// every cell in this adapter uses the same section settings.
			mlc.initUI(mClickListener, mNameTypeface, mNameSize, mNameColor, mMessageTypeface, mMessageSize, mMessageColor, mDateTypeface, mDateSize, mDateColor, mCellBackgroundColor, mCesureOffset, mBorderColor, mDividerType, mDividerColor, mSectionId, mTemplateType, mActionButtonOneBackgroundColor, mActionButtonTwoBackgroundColor, mActionButtonThreeBackgroundColor, mActionButtonIconOneColor);
			convertView = mlc;
            // Registering the adapter lets the cell report swipes and ask permission for touches.
            mlc.setOnMessageCellSwipe(this);
		}
		
		// The state lookup below yields null for a conversation that has never been swiped.
		GBChatConversation conversation = items.get(position);
		
		((ChatListClassicCell) convertView).refresh(position, conversation, mDefaultIcon, mMapCellStates.get(conversation.getId()));
		((ChatListClassicCell) convertView).showDivider(true);
		
		return convertView;
	}

    @Override
    public void onCellSwipeChange(boolean isOpening, boolean withAnim, GBChatConversation conversation) {
        // For example, the first open swipe on conversation 42 creates its state and stores it; a
        // second open report for 42 returns early, leaving the animation flag and the current cell
        // untouched.
        ChatListClassicCell.MessageListCellState cellState = mMapCellStates.get(conversation.getId());
        if (cellState == null) {
            cellState = new ChatListClassicCell.MessageListCellState(conversation);
            mMapCellStates.put(conversation.getId(), cellState);
        } else if (cellState.isCellOpened() == isOpening) {
            return;
        }
        
        // The animation flag and open flag are stored for refresh to read the next time the row is
        // drawn.
        cellState.setIsOnAnim(withAnim);
        cellState.setIsCellOpened(isOpening);
        
        if (isOpening) {
            // Only one open cell is remembered; opening another replaces the reference without
            // closing the earlier one here.
            mCurrentCellOpened = cellState;
        } else {
            mCurrentCellOpened = null;
        }
    }

    @Override
    public boolean isTouchEventAllowed(MotionEvent event, GBChatConversation conversation) {
        // If row 3 is open and row 7 is touched, row 3 is marked as closing with animation, the
        // current cell is cleared, the list is redrawn and false is returned; touches on the open
        // row itself, or when nothing is open, return true.
        if (mCurrentCellOpened != null && mCurrentCellOpened.getGbChatConversation().getId() != conversation.getId() && mCurrentCellOpened.isCellOpened()) {
            mCurrentCellOpened.setIsOnAnim(true);
            mCurrentCellOpened.setIsCellOpened(false);
            mCurrentCellOpened = null;
            notifyDataSetChanged();
            return false;
        }
        
        return true;
    }

    public boolean isListItemDragging() {
        return isListItemDragging;
    }

    /**
     * Set by the owner of the list around drag gestures, so updates are held off until it is
     * cleared.
     */
    public void setIsListItemDragging(boolean isListItemDragging) {
        this.isListItemDragging = isListItemDragging;
    }
    
    /**
     * Returns the live list, including any removals made by this adapter.
     */
    public List<GBChatConversation> getItems() {
        return items;
    }
}
