/*
 * initUI styles a recycled cell once and wires its three buttons, and refresh then binds a
 * conversation and applies the adapter's state for it. A touch goes through onInterceptTouchEvent,
 * which asks the adapter at ACTION_DOWN whether the gesture may act. A horizontal move past the
 * touch slop starts a drag; the parent list may no longer intercept, and onSwipeStateChange(true)
 * tells the listener. During the drag, onTouchEvent moves the front view between 0 and minus the
 * actions' width. On release, the row opens or closes by half that width, and swipe reports the
 * new state to the adapter.
 */
package com.obvizo.v2.core.chat.list.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvizo.kashfm1.R;
import com.obvizo.v2.core.chat.list.adapters.ChatListClassicAdapter;
import com.obvizo.v2.core.common.views.cells.CommonCell2;
import com.obvizo.v2.core.data.content.DataManager;
import com.obvizo.v2.core.data.models.GBChatConversation;
import com.obvizo.v2.data.SettingsConstants;

/**
 * A conversation's row in the chat list: the other user's picture and name, the date and the last message (cut after
 * the section's cesure length), in bold while unread. A swipe to the left slides the row open over its actions
 * (delete, mark read, block the user), a swipe to the right or a tap closes it; a tap on a closed row opens the
 * conversation. The open state of each conversation is the adapter's, told through OnMessageCellSwipe.
 */
public class ChatListClassicCell extends CommonCell2 implements View.OnClickListener {

    /**
     * The length of each slide animation, in milliseconds.
     */
    private static final int ANIMATION_DURATION = 200;

    private final View mFront;
    private final View mActions;
    private final ImageView mPicture;
    private final TextView mName;
    private final TextView mDate;
    private final TextView mMessage;
    private final ImageView[] mActionButtons;
    /**
     * The distance in pixels that a finger must travel sideways before a move counts as a drag.
     */
    private final int mTouchSlop;
    private ChatListClassicAdapter.OnMessageClickedListener mListener;
    private OnMessageCellSwipe mOnMessageCellSwipe;
    private GBChatConversation mConversation;
    private Typeface mNameTypeface;
    private Typeface mMessageTypeface;
    /**
     * The most characters of the last message that are shown; 0 or less shows the whole message.
     */
    private int mCesureOffset;
    /**
     * Holds the target of the last slide; touch handling and the animation's end action both read
     * it.
     */
    private boolean mIsOpened;
    private boolean mIsDragging;
    /**
     * Set at ACTION_DOWN when the adapter refuses the touch, and the whole gesture is then
     * swallowed until the next down.
     */
    private boolean mIsTouchRefused;
    /**
     * The down position and the front's translation at that moment let a drag continue from where
     * the row was: an open row starts at minus the actions' width.
     */
    private float mDownX;
    private float mDownTranslation;

    /**
     * Told when a row opens or closes, and asked whether a touch may act on a row.
     */
    public interface OnMessageCellSwipe {
        /**
         * This cell always passes withAnim as true.
         */
        void onCellSwipeChange(boolean isOpening, boolean withAnim, GBChatConversation conversation);

        boolean isTouchEventAllowed(MotionEvent event, GBChatConversation conversation);
    }

    /**
     * Whether the row of a conversation is open, and whether it must slide to that state when next shown.
     */
    public static class MessageListCellState {

        private final GBChatConversation mGbChatConversation;
        private boolean mIsCellOpened;
        private boolean mIsOnAnim;

        public MessageListCellState(GBChatConversation conversation) {
            mGbChatConversation = conversation;
        }

        public boolean isCellOpened() {
            return mIsCellOpened;
        }

        public void setIsCellOpened(boolean isCellOpened) {
            mIsCellOpened = isCellOpened;
        }

        public void setIsOnAnim(boolean isOnAnim) {
            mIsOnAnim = isOnAnim;
        }

        public GBChatConversation getGbChatConversation() {
            return mGbChatConversation;
        }
    }

    public ChatListClassicCell(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.chat_list_classic_cell, mContent, true);
        mFront = findViewById(R.id.chat_front);
        mActions = findViewById(R.id.chat_actions);
        mPicture = (ImageView) findViewById(R.id.chat_picture);
        mName = (TextView) findViewById(R.id.chat_name);
        mDate = (TextView) findViewById(R.id.chat_date);
        mMessage = (TextView) findViewById(R.id.chat_message);
        mActionButtons = new ImageView[] {(ImageView) findViewById(R.id.chat_action_delete), (ImageView) findViewById(R.id.chat_action_read),
                (ImageView) findViewById(R.id.chat_action_block)};
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Must run before refresh and before any touch, because it sets mListener. The three
     * background colors follow the order of mActionButtons (delete, read, block), and
     * actionButtonIconOneColor tints all three icons.
     */
    public void initUI(ChatListClassicAdapter.OnMessageClickedListener listener, Typeface nameTypeface, int nameSize, int nameColor,
                       Typeface messageTypeface, int messageSize, int messageColor, Typeface dateTypeface, int dateSize, int dateColor,
                       int cellBackgroundColor, int cesureOffset, int borderColor, SettingsConstants.SeparatorType dividerType, int dividerColor,
                       String sectionId, SettingsConstants.TemplateType templateType, int actionButtonOneBackgroundColor,
                       int actionButtonTwoBackgroundColor, int actionButtonThreeBackgroundColor, int actionButtonIconOneColor) {
        super.initUI(borderColor, dividerType, dividerColor, sectionId, cellBackgroundColor);
        mListener = listener;
        mNameTypeface = nameTypeface;
        mMessageTypeface = messageTypeface;
        mCesureOffset = cesureOffset;
        styleText(mName, nameTypeface, nameSize, nameColor);
        styleText(mMessage, messageTypeface, messageSize, messageColor);
        styleText(mDate, dateTypeface, dateSize, dateColor);
        mFront.setBackgroundColor(cellBackgroundColor);
        int[] backgroundColors = {actionButtonOneBackgroundColor, actionButtonTwoBackgroundColor, actionButtonThreeBackgroundColor};
        for (int i = 0; i < mActionButtons.length; i++) {
            mActionButtons[i].setBackgroundColor(backgroundColors[i]);
            mActionButtons[i].setColorFilter(actionButtonIconOneColor);
            mActionButtons[i].setOnClickListener(this);
        }
    }

    public void setOnMessageCellSwipe(OnMessageCellSwipe onMessageCellSwipe) {
        mOnMessageCellSwipe = onMessageCellSwipe;
    }

    /**
     * Shows the conversation, with its row open or closed as its state says (closed without a state).
     */
    public void refresh(int position, GBChatConversation conversation, Bitmap defaultIcon, MessageListCellState state) {
        mConversation = conversation;
        // The name and the message share one style, so both are bold exactly while the
        // conversation is unread.
        int style = conversation.isUnread() ? Typeface.BOLD : Typeface.NORMAL;
        mName.setTypeface(mNameTypeface, style);
        mName.setText(conversation.getOtherUser().getName());
        mDate.setText(conversation.getDate());
        String message = conversation.getLastMessage();
        mMessage.setTypeface(mMessageTypeface, style);
        // With a cesure of 10, "Hello there friend" (18 chars) shows as "Hello ther…"; a message
        // of 10 chars or fewer is left as it is.
        mMessage.setText(mCesureOffset > 0 && message.length() > mCesureOffset ? message.substring(0, mCesureOffset) + "\u2026" : message);
        DataManager.instance().loadItemImage(conversation.getOtherUser().getUrlPhoto(), mPicture, defaultIcon);
        // A missing state, or one that is not animating, jumps straight to place, so a recycled
        // row never slides while scrolling. slide also cancels any slide left over from the
        // conversation the row showed before.
        slide(state != null && state.isCellOpened(), state != null && state.mIsOnAnim);
        if (state != null) {
            // Reset so that later rebinds of the same conversation jump instead of playing the
            // slide again.
            state.setIsOnAnim(false);
        }
    }

    @Override
    public void onClick(View v) {
        // The row closes, and the adapter records this, before the action is sent to the listener.
        swipe(false);
        switch (v.getId()) {
            case R.id.chat_action_delete:
                mListener.onDeleteClicked(mConversation.getId(), this);
                break;
            case R.id.chat_action_read:
                mListener.onMarkAsRead(mConversation.getId());
                break;
            // The block button is the only other view that has this listener.
            default:
                mListener.onBlockUserClicked(mConversation.getId());
                break;
        }
    }

    /**
     * Swallows a touch that the adapter refuses, and takes over a horizontal move from the actions as a swipe.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Returning true here takes the whole gesture from the action buttons; returning false
        // lets a tap reach them. mOnMessageCellSwipe must be set before the first touch.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mDownX = event.getX();
            mDownTranslation = mFront.getTranslationX();
            mIsDragging = false;
            mIsTouchRefused = !mOnMessageCellSwipe.isTouchEventAllowed(event, mConversation);
            return mIsTouchRefused;
        }
        // After the down, a refused gesture stays intercepted. Otherwise the cell intercepts only
        // once a move passes the slop, so a button tap still reaches the button.
        return mIsTouchRefused || startDrag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mIsTouchRefused) {
            return true;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (mIsDragging || startDrag(event)) {
                    // With actions 300 px wide and a down translation of 0, a move of -400 is
                    // clamped to -300 and a move of +50 to 0. An open row (-300) moved by +100
                    // sits at -200.
                    mFront.setTranslationX(Math.max(-mActions.getWidth(), Math.min(0, mDownTranslation + event.getX() - mDownX)));
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    // With 300 px actions, a release at -160 opens the row (below -150), and one
                    // at -140 closes it.
                    endDrag(mFront.getTranslationX() < -mActions.getWidth() / 2f);
                } else if (mIsOpened) {
                    swipe(false);
                } else {
                    mListener.onMessageClicked(mConversation.getId());
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mIsDragging) {
                    // A cancelled drag returns the row to the state it had before the drag.
                    endDrag(mIsOpened);
                }
                break;
            default:
                break;
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true;
    }

    private boolean startDrag(MotionEvent event) {
        // Only the horizontal distance is measured against the slop.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && Math.abs(event.getX() - mDownX) > mTouchSlop) {
            mIsDragging = true;
            mActions.setVisibility(VISIBLE);
            // Keeps the ListView from taking over the gesture to scroll.
            getParent().requestDisallowInterceptTouchEvent(true);
            // In ChatListClassicFragment this makes the adapter hold back new lists until the drag
            // ends.
            mListener.onSwipeStateChange(true);
        }
        return mIsDragging;
    }

    private void endDrag(boolean open) {
        mIsDragging = false;
        swipe(open);
        // This comes after swipe so that the adapter has the row's new state before the fragment
        // applies any list held during the drag.
        mListener.onSwipeStateChange(false);
    }

    /**
     * Slides the row open or closed, and tells the adapter.
     */
    private void swipe(boolean open) {
        slide(open, true);
        mOnMessageCellSwipe.onCellSwipeChange(open, true, mConversation);
    }

    private void slide(boolean open, boolean withAnim) {
        mIsOpened = open;
        // Cancelling stops an earlier animation from pushing the front view against this slide.
        mFront.animate().cancel();
        if (open) {
            // The actions are made visible before the front slides away; when closing, they are
            // hidden only once the animation ends.
            mActions.setVisibility(VISIBLE);
        }
        if (withAnim) {
            mFront.animate().translationX(open ? -mActions.getWidth() : 0).setDuration(ANIMATION_DURATION).withEndAction(new Runnable() {
                @Override
                public void run() {
                    // Reads mIsOpened at the end instead of the captured target, so if a later
                    // slide has changed the state, that state wins.
                    mActions.setVisibility(mIsOpened ? VISIBLE : INVISIBLE);
                }
            });
        } else {
            mFront.setTranslationX(open ? -mActions.getWidth() : 0);
            mActions.setVisibility(open ? VISIBLE : INVISIBLE);
        }
    }

    private static void styleText(TextView text, Typeface typeface, int size, int color) {
        text.setTypeface(typeface);
        // A size of 0 or less keeps the size from the layout.
        if (size > 0) {
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
        text.setTextColor(color);
    }
}
