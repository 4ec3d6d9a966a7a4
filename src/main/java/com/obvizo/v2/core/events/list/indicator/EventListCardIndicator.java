package com.obvizo.v2.core.events.list.indicator;

/**
 * The card row of an events list.
 */
public class EventListCardIndicator {

    /**
     * Where an event stands in its group of the list.
     */
    public static class GroupInfo {

        /**
         * Public final fields: a GroupInfo cannot change once built.
         */
        public final int mGroupIndex;
        public final boolean mIsFirstOfGroup;

        public GroupInfo(int groupIndex, boolean isFirstOfGroup) {
            mGroupIndex = groupIndex;
            mIsFirstOfGroup = isFirstOfGroup;
        }
    }
}
