package com.obvizo.v2.core.common.utils.ui;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares a number of lines between the texts of a cell: after each layout of the observed view that follows a
 * change of the texts, each text in turn gets the lines it needs within its own bounds, while the texts after it keep
 * their minimum; the last line shown ends with an ellipsis.
 */
public class TextLinesLimiterHandler {

    private final View mObservedView;
    private final int mMaxLines;
    private final List<Rule> mRules;
    /**
     * Starts true, so the first layout shares the lines.
     */
    private boolean mDataChanged = true;

    private TextLinesLimiterHandler(View observedView, int maxLines, List<Rule> rules) {
        mObservedView = observedView;
        mMaxLines = maxLines;
        mRules = rules;
        // The listener stays for the life of the view and fires on every layout. The flag limits
        // the work to layouts that follow a change.
        observedView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (mDataChanged) {
                    applyRules();
                }
            }
        });
    }

    /**
     * The texts changed: their lines are shared again at the next layout.
     */
    public void notifyDataHasChanged() {
        mDataChanged = true;
        // Requesting a layout makes sure one follows even when the new texts change no size.
        mObservedView.requestLayout();
    }

    @SuppressWarnings("deprecation")
    private void applyRules() {
        // reserved is the sum of the minimums of the visible texts. Each text's minimum is taken
        // out when its turn comes, so available - reserved is what it may use while leaving the
        // later texts their minimum.
        int reserved = 0;
        for (Rule rule : mRules) {
            if (rule.mView.getVisibility() != View.GONE) {
                reserved += rule.mMinLines;
            }
        }
        int available = mMaxLines;
        for (Rule rule : mRules) {
            TextView view = rule.mView;
            if (view.getVisibility() == View.GONE) {
                continue;
            }
            int width = view.getWidth() - view.getTotalPaddingLeft() - view.getTotalPaddingRight();
            if (width <= 0) {
                // Not laid out yet: the next layout shares the lines.
                return;
            }
            reserved -= rule.mMinLines;
            CharSequence text = view.getText() != null ? view.getText() : "";
            // Counts the lines the whole text needs at this width, with no line limit and default
            // spacing.
            int needed = new StaticLayout(text, view.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false).getLineCount();
            // Example: a total of 4, a title with min 1, max 3 and 5 lines needed, then a subtitle
            // with min 1. Here reserved is 1, so the title gets min(3, 4 - 1) = 3 and the subtitle
            // is left 1. A minimum wins even when less is left, so the total can exceed mMaxLines.
            int lines = Math.max(rule.mMinLines, Math.min(Math.min(needed, rule.mMaxLines), available - reserved));
            view.setEllipsize(TextUtils.TruncateAt.END);
            // At least one line is kept, even for a minimum of 0 with nothing left.
            view.setMaxLines(Math.max(1, lines));
            // Only the lines a text uses are taken. A text given 3 lines that needs 2 leaves the
            // third to the texts after it.
            available -= Math.min(needed, lines);
        }
        mDataChanged = false;
    }

    private static class Rule {
        final TextView mView;
        final int mMinLines;
        final int mMaxLines;

        Rule(TextView view, int minLines, int maxLines) {
            mView = view;
            mMinLines = minLines;
            mMaxLines = maxLines;
        }
    }

    /**
     * Builds a handler: the observed view, the total of lines, and a rule (minimum and maximum lines) per text, in
     * the order they get their lines.
     */
    public static class TextLinesLimiterBuilder {

        private View mObservedView;
        /**
         * With no total set, only the rules' own maximums limit the lines.
         */
        private int mMaxLines = Integer.MAX_VALUE;
        private final List<Rule> mRules = new ArrayList<>();

        public TextLinesLimiterBuilder setObservedView(View view) {
            mObservedView = view;
            return this;
        }

        public TextLinesLimiterBuilder setMaxLines(int totalMaxLines) {
            mMaxLines = totalMaxLines;
            return this;
        }

        /**
         * Rules get their lines in the order they are added.
         */
        public TextLinesLimiterBuilder addRule(TextView view, int minLines, int maxLines) {
            mRules.add(new Rule(view, minLines, maxLines));
            return this;
        }

        public TextLinesLimiterHandler build() {
            return new TextLinesLimiterHandler(mObservedView, mMaxLines, mRules);
        }
    }
}
