/*
 * Splits a message list into consecutive date sections labelled relative to today: this week, this
 * month, or a year-and-month label for earlier months. groupByDate reads today's date fields once,
 * then walks the messages. It extends the current section while a message is no older than the
 * section's start time, and otherwise opens a new section through createSection. Each section
 * records the index range it covers and the start time used for that comparison.
 */
package com.android.gmacs.album.model;

import com.common.gmacs.parse.message.Message;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import static java.util.Calendar.DAY_OF_MONTH;
import static java.util.Calendar.DAY_OF_WEEK;
import static java.util.Calendar.MONTH;
import static java.util.Calendar.WEEK_OF_MONTH;
import static java.util.Calendar.YEAR;

public class DateSection {
    public String label;
    public int start;
    public int end;
    public long startMillis;

    public static List<DateSection> groupByDate(List<Message> allMessages) {
        if (allMessages == null || allMessages.isEmpty()) {
            return Collections.emptyList();
        }
        Calendar calendar = Calendar.getInstance();
        // Today's fields are read before the loop because createSection reuses the same Calendar
        // and overwrites its time.
        final int localY = calendar.get(YEAR);
        final int localM = calendar.get(MONTH);
        final int localD = calendar.get(DAY_OF_MONTH);
        final int localWW = calendar.get(WEEK_OF_MONTH);
        final int localDW = calendar.get(DAY_OF_WEEK);
        List<DateSection> sections = new ArrayList<>();
        DateSection lastSection = createSection(allMessages.get(0),
                calendar, localY, localM, localD, localWW, localDW);
        lastSection.start = 0;
        lastSection.end = 0;
        sections.add(lastSection);
        // 将同一周或同一月的消息分为一组
        for (int i = 1; i < allMessages.size(); i++) {
            Message message = allMessages.get(i);
            // Messages are expected newest first. A time at or after the section's start keeps the
            // message in that section, so end grows by one index; an older message opens a new
            // section starting at i.
            if (message.mMsgUpdateTime >= lastSection.startMillis) {
                lastSection.end++;
            } else {
                lastSection = createSection(message, calendar,
                        localY, localM, localD, localWW, localDW);
                lastSection.start = i;
                lastSection.end = i;
                sections.add(lastSection);
            }
        }
        return sections;
    }

    private static DateSection createSection(
            Message message, Calendar calendar, int localY, int localM, int localD, int localWW, int localDW) {
        DateSection section = new DateSection();
        calendar.setTimeInMillis(message.mMsgUpdateTime);
        final int y = calendar.get(YEAR);
        final int m = calendar.get(MONTH);
        // A message from another year or month gets a year-and-month label, using m + 1 because
        // Calendar months count from 0.
        if (y != localY || m != localM) {
            section.label = (y + "年" + (m + 1) + "月");
            // The section starts on the first day of the message's month.
            calendar.set(y, m, 1, 0, 0, 0);
            section.startMillis = calendar.getTimeInMillis();
        } else {
            int ww = calendar.get(WEEK_OF_MONTH);
            int dw = calendar.get(DAY_OF_WEEK);
            // Within the current month, a message from a different week of the month, or one sent
            // on a Sunday, is labelled as this month.
            if (ww != localWW || dw == Calendar.SUNDAY) {
                section.label = ("本月");
                calendar.set(y, m, 1, 0, 0, 0);
                section.startMillis = calendar.getTimeInMillis();
            } else {
                section.label = ("本周");
                // DAY_OF_WEEK counts Sunday as 1 and Monday as 2, so the day minus the weekday
                // plus 2 gives this week's Monday. For example, Wednesday the 17th (weekday 4)
                // gives 17 - 4 + 2 = 15.
                calendar.set(y, m, localD - localDW + 2, 0, 0, 0);
                section.startMillis = calendar.getTimeInMillis();
            }
        }
        return section;
    }
}
