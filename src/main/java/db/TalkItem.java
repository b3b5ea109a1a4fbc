package db;

/** One row of a talk list, as the list sorts it and counts its unread messages. */
public interface TalkItem {
    int getUnReadCount();

    boolean isTop();

    /** What the row's badge shows (silenced talks count in the total but show none). */
    int getBadgeCount();

    long getSortTime();
}
