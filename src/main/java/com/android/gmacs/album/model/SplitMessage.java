/*
 * Groups messages into consecutive runs by period, for the album's section headers: the current
 * week, the current month, or a named earlier month. split walks the list once and opens a new
 * group whenever a message falls before the current group's lower time bound. getSplitMessage
 * picks the label and that bound for the message that opens a group, reusing one shared Calendar.
 */
package com.android.gmacs.album.model;

import androidx.annotation.NonNull;

import com.common.gmacs.parse.message.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class SplitMessage {

    public String formattedTime;
    /**
     * Start of the group's period in milliseconds; messages at or after it stay in the group.
     */
    public long endTimeStamp;
    /**
     * start and end are inclusive indices into the list passed to split.
     */
    public int start;
    public int end;

    @NonNull
    private static SplitMessage getSplitMessage(Message message, Calendar calendar, int thisYear, int thisMonth, int thisDay, int week, int weekday) {
        SplitMessage splitMessage = new SplitMessage();

        calendar.setTimeInMillis(message.mMsgUpdateTime);

        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);

        if (year == thisYear && month == thisMonth) {
            int weekOfMonth = calendar.get(Calendar.WEEK_OF_MONTH);
            int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
            if (weekOfMonth == week && dayOfWeek != Calendar.SUNDAY) {
                splitMessage.formattedTime = "本周";
                // Monday of this week at midnight: DAY_OF_WEEK counts Sunday as 1, so on Wednesday
                // the 15th (weekday 4) the day is 15 - 4 + 2 = 13.
                calendar.set(thisYear, thisMonth, thisDay - weekday + 2, 0, 0, 0);
                splitMessage.endTimeStamp = calendar.getTimeInMillis();
            } else {
                splitMessage.formattedTime = "本月";
                // Day 1 at midnight, the start of this month.
                calendar.set(thisYear, thisMonth, 1, 0, 0, 0);
                splitMessage.endTimeStamp = calendar.getTimeInMillis();
            }
        } else {
            // Calendar months start at 0, hence the + 1 in the label.
            splitMessage.formattedTime = year + "年" + (month + 1) + "月";
            calendar.set(year, month, 1, 0, 0, 0);
            splitMessage.endTimeStamp = calendar.getTimeInMillis();
        }

        return splitMessage;
    }

    public static List<SplitMessage> split(List<Message> messages) {
        if (messages == null || messages.isEmpty())
            return Collections.emptyList();

        // Today's fields are read before the calendar is handed on, because getSplitMessage
        // overwrites its time.
        Calendar calendar = Calendar.getInstance();
        int thisYear = calendar.get(Calendar.YEAR);
        int thisMonth = calendar.get(Calendar.MONTH);
        int thisDay = calendar.get(Calendar.DAY_OF_MONTH);
        int week = calendar.get(Calendar.WEEK_OF_MONTH);
        int weekday = calendar.get(Calendar.DAY_OF_WEEK);

        List<SplitMessage> result = new ArrayList<>();

        SplitMessage splitMessage = getSplitMessage(messages.get(0), calendar, thisYear, thisMonth, thisDay, week, weekday);
        splitMessage.start = 0;
        splitMessage.end = 0;
        result.add(splitMessage);

        for (int i = 1; i < messages.size(); i++) {
            Message message = messages.get(i);
            // Grouping checks only the lower bound, so runs come out right when messages are
            // ordered newest first. Example: this week, this week, then last month gives [0..1]
            // and [2..2].
            if (message.mMsgUpdateTime >= splitMessage.endTimeStamp) {
                splitMessage.end++;
            } else {
                splitMessage = getSplitMessage(message, calendar, thisYear, thisMonth, thisDay, week, weekday);
                splitMessage.start = i;
                splitMessage.end = i;
                result.add(splitMessage);
            }
        }

        return result;
    }
}
