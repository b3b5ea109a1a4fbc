/*
 * Keeps a shadow SpannableStringBuilder, spanBuilder, that mirrors the visible text and carries
 * AtSpan markers for @mentions. An internal TextWatcher copies each user edit into it, widens
 * deletions and selections so a mention is handled as a single unit, and then forwards the
 * callbacks to one external watcher. The suppressChanges flag is true while idle. When it is true,
 * the next text change is mirrored into spanBuilder. Methods that call setText clear it first, so
 * their own change is not mirrored a second time, and afterTextChanged sets it back. appendWithAt
 * and insertAtMention refuse or truncate input once the text would reach 500 characters.
 */
package com.android.gmacs.chat.view.widget;

import android.content.Context;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.UpdateAppearance;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.common.gmacs.parse.contact.GroupMember;
import com.common.gmacs.parse.message.Message;

import app.media.ToastUtil;

import java.util.Arrays;

import chat.message.view.TextMessageView;

import app.lanvatix.GroupMemberLookup;

public class AtEditText extends AppCompatEditText {
    /**
     * Notified when the user types a single "@" while mentions are enabled.
     */
    public AtInputListener inputListener;
    /**
     * The last accepted cursor start, restored when the cursor would land inside a mention.
     */
    public int lastSelection = 0;
    public TextWatcher externalWatcher;
    /**
     * Offsets in this builder match the view text; every AtSpan range is read from here, not from
     * getText().
     */
    public SpannableStringBuilder spanBuilder = new SpannableStringBuilder();
    /**
     * When false, spanBuilder is not maintained and all mention methods return early or return
     * empty results.
     */
    public boolean atEnabled = false;
    public boolean suppressChanges = true;

    public AtEditText(Context context) {
        super(context);
    }

    public AtEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AtEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 保存外部的TextWatcher，文本变化时由内部监听器先维护@span再转发给它
     *
     * @param watcher
     */
    @Override
    public void addTextChangedListener(TextWatcher watcher) {
        // Only one external watcher is kept: a second call replaces the first, and super never
        // receives it.
        this.externalWatcher = watcher;
    }

    /**
     * When mentions are enabled, builds a spannable copy of the input with an AtSpan for each
     * AtInfo and appends it to spanBuilder, then pushes spanBuilder into the view. Otherwise it
     * appends plain text. In both cases the result is capped so the text stays under 500
     * characters. Example: with 490 characters present and 20 incoming, append is 10, so only the
     * first 10 are kept.
     */
    public void appendWithAt(CharSequence charSequence, Message.AtInfo[] ats, GroupMemberLookup manager) {
        if (atEnabled) {
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
            if (ats != null && ats.length > 0) {
                for (Message.AtInfo at : ats) {
                    GroupMember member = null;
                    // Group nickname is preferred, then the member's name, and text cut from the
                    // message is used only when no member is found.
                    if (manager != null) {
                        member = manager.findGroupMember(at.userId, at.userSource);
                    }
                    String nickName;
                    if (member != null) {
                        nickName = member.getGroupNickName();
                        if (TextUtils.isEmpty(nickName)) {
                            nickName = member.getName();
                        }
                    } else {
                        // A mention lying outside the text gets an empty nickname
                        // here. The range covers "@name ", so the @ and the space are dropped.
                        if (at.startPosition >= 0 && at.endPosition <= charSequence.length())
                            nickName = charSequence.subSequence(at.startPosition, at.endPosition).toString().trim().replaceFirst("^@", "");
                        else
                            nickName = "";
                    }
                    AtSpan atSpan = new AtSpan(at.userId, at.userSource, nickName);
                    spannableStringBuilder.setSpan(atSpan, at.startPosition, at.endPosition, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                TextMessageView.applyAtMentions(spannableStringBuilder, ats, manager);
            }
            // Cleared so the setText below is not mirrored back into spanBuilder.
            suppressChanges = false;
            int length = getText().length();
            if (length >= 500) {
                // Already at the limit, so nothing is appended, but setText still runs with the
                // unchanged spanBuilder.
                ToastUtil.showToastText("输入内容超限");
            } else if (spannableStringBuilder.length() + length >= 500) {
                int append = 500 - length;
                spanBuilder.append(spannableStringBuilder.subSequence(0, append));
            } else {
                spanBuilder.append(spannableStringBuilder);
            }
            setText(spanBuilder);
            setSelection(getText().length());
            suppressChanges = true;
        } else {
            suppressChanges = false;
            int length = getText().length();
            if (length >= 500) {
                ToastUtil.showToastText("输入内容超限");
            } else if (charSequence.length() + length >= 500) {
                int append = 500 - length;
                append(charSequence.subSequence(0, append));
            } else {
                append(charSequence);
            }
            setSelection(getText().length());
        }
    }

    /**
     * 获取输入框的@span的AtInfo数据
     *
     * @return Message.AtInfo[] 如果没有@ span则返回null
     */
    public Message.AtInfo[] getAllAtInfo() {
        if (!atEnabled) {
            return null;
        }
        int length = spanBuilder.length();
        AtSpan[] atSpans;
        atSpans = getAtSpans(0, length);
        if (atSpans.length > 0) {
            Message.AtInfo[] ats = new Message.AtInfo[atSpans.length];
            for (int i = 0; i < ats.length; i++) {
                ats[i] = new Message.AtInfo(AtSpan.getUserId(atSpans[i]),
                        AtSpan.getUserSource(atSpans[i]),
                        spanBuilder.getSpanStart(atSpans[i]),
                        spanBuilder.getSpanEnd(atSpans[i]));
            }
            Arrays.sort(ats, new Message.AtComparator());
            return ats;
        }
        return null;
    }

    /**
     * Returns every AtSpan in spanBuilder, or an empty array when mentions are disabled.
     */
    public AtSpan[] getSpans() {
        return getAtSpans(0, spanBuilder.length());
    }

    /**
     * 设置文本
     *
     * @param text
     */
    public void replacePlainText(String text) {
        suppressChanges = false;
        if (atEnabled) {
            spanBuilder.clear();
            spanBuilder.insert(0, text);
        }
    }

    /**
     * 获取指定范围内的@AtSpan
     *
     * @param start
     * @param end
     * @return 返回@的AtSpan
     */
    public AtSpan[] getAtSpans(int start, int end) {
        if (!atEnabled)
            return new AtSpan[0];
        return spanBuilder.getSpans(start, end, AtSpan.class);
    }

    /**
     * 插入一个@
     *
     * @param deleteIt 是否删掉触发@的 @字符
     * @param name     显示昵称
     * @param userId   userId
     */
    public void insertAtMention(boolean deleteIt, String name, String userId, int userSource, String myGroupNickName) {
        // With deleteIt, the typed "@" just before the cursor is removed first, so the cursor must
        // be at 1 or later. Example: in "hi @" with the cursor at 4, [3,4) is deleted, "@Tom " is
        // inserted at 3 with a span over [3,8), and the cursor moves to 8.
        if (!atEnabled) {
            return;
        }
        int selectionStart = getSelectionStart();
        if (deleteIt) {
            spanBuilder.delete(selectionStart - 1, selectionStart);
            selectionStart -= 1;
        }
        // The span stores myGroupNickName, while the visible text uses name.
        AtSpan atSpan = new AtSpan(userId, userSource, myGroupNickName);
        String atName = "@" + name + " ";
        // Example: 495 existing characters plus "@Tom " (5) reaches 500, so a toast is shown and
        // an empty name is inserted.
        if (getText() != null && getText().length() + atName.length() >= 500) {
            ToastUtil.showToastText("输入内容超限");
            atName = "";
        }
        spanBuilder.insert(selectionStart, atName);
        spanBuilder.setSpan(atSpan, selectionStart, selectionStart + atName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        suppressChanges = false;
        setText(spanBuilder);
        setSelection(selectionStart + atName.length());
    }

    /**
     * 获取编辑框的文本，如果存在@的span，需要返回特殊处理
     *
     * @return
     */
    public String getTextForSend() {
        if (!atEnabled) {
            Editable text = getText();
            if (text != null)
                return text.toString();
            else
                return "";
        }
        int length = spanBuilder.length();
        AtSpan[] atSpans = getAtSpans(0, length);
        if (atSpans.length == 0)
            return spanBuilder.toString();
        for (int i = atSpans.length - 1; i >= 0; i--) {
            int spanStart = spanBuilder.getSpanStart(atSpans[i]);
            int spanEnd = spanBuilder.getSpanEnd(atSpans[i]);
            spanBuilder.removeSpan(atSpans[i]);
            spanBuilder.replace(spanStart, spanEnd, "@" + AtSpan.getNickName(atSpans[i]) + " ");
            // A fresh span is attached over the rewritten range so later calls still find the
            // mention at its new length.
            spanBuilder.setSpan(new AtSpan(AtSpan.getUserId(atSpans[i]),
                    AtSpan.getUserSource(atSpans[i]),
                    AtSpan.getNickName(atSpans[i])), spanStart, spanStart + ("@" + AtSpan.getNickName(atSpans[i]) + " ").length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return spanBuilder.toString();
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // super is called directly because the overridden addTextChangedListener only stores the
        // external watcher.
        super.addTextChangedListener(new TextWatcher() {
            // Cursor position applied by afterTextChanged after spanBuilder is pushed back: the
            // end of an insertion, or the start of a widened deletion.
            public int lastStart;

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
                if (null != externalWatcher) {
                    externalWatcher.beforeTextChanged(charSequence, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Mirrors the edit only when the flag is set, and clears the flag at once. When a
                // replacement removes and inserts text, the deletion is applied first, then the
                // insertion.
                if (atEnabled && suppressChanges) {
                    suppressChanges = false;
                    if (before > 0) {
                        // A deletion overlapping a mention is widened to cover the whole mention.
                        // Example: in "hi @Tom x", backspacing the space at 7 deletes [3,8) and
                        // leaves "hi x". Widening sets suppressChanges so afterTextChanged pushes
                        // spanBuilder back into the view.
                        AtSpan[] oldAtSpans = getAtSpans(start, start + before);
                        if (oldAtSpans.length > 0) {
                            AtSpan firstSpan = oldAtSpans[0];
                            AtSpan endSpan = oldAtSpans[oldAtSpans.length - 1];
                            int spanStart = spanBuilder.getSpanStart(firstSpan);
                            int spanEnd2 = spanBuilder.getSpanEnd(endSpan);
                            int newStart = start;
                            int newEnd = start + before;
                            if (spanStart < newStart) {
                                suppressChanges = true;
                                newStart = spanStart;
                            }
                            if (spanEnd2 > newEnd) {
                                newEnd = spanEnd2;
                                suppressChanges = true;
                            }
                            spanBuilder.delete(newStart, newEnd);
                            lastStart = newStart;
                        } else {
                            spanBuilder.delete(start, start + before);
                        }
                    }

                    if (count > 0) {
                        int end = start + count;
                        lastStart = end;
                        CharSequence insert = charSequence.subSequence(start, end);
                        String inputText = insert.toString();
                        // Only a single typed "@" triggers the listener; pasted text that starts
                        // with "@" does not.
                        if (inputText.startsWith("@") && inputText.length() == 1) {
                            spanBuilder.insert(start, inputText);
                            if (null != inputListener) {
                                inputListener.onAtInput();
                            }
                        } else {
                            spanBuilder.insert(start, inputText);
                        }
                    }
                }
                if (externalWatcher != null) {
                    externalWatcher.onTextChanged(charSequence, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // A set flag here means a deletion was widened, so the view must be replaced by
                // spanBuilder. That setText re-enters this watcher with the flag clear and so sets
                // it back to true. Otherwise the flag simply returns to true for the next user
                // edit.
                if (atEnabled) {
                    if (suppressChanges) {
                        suppressChanges = false;
                        setText(spanBuilder);
                        setSelection(lastStart);
                    } else {
                        suppressChanges = true;
                    }
                }
                if (externalWatcher != null) {
                    externalWatcher.afterTextChanged(editable);
                }
            }

        });
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (!atEnabled)
            return;
        // keep the cursor and the selection from splitting an @ mention
        if (selStart == selEnd && selStart == 0 || selStart == spanBuilder.length()) {
            lastSelection = selStart;
            return;
        }
        AtSpan[] spans;
        spans = getAtSpans(selStart, selEnd);
        if (selStart == selEnd) {
            if (spans.length > 0) {
                int spanStart = spanBuilder.getSpanStart(spans[0]);
                int spanEnd = spanBuilder.getSpanEnd(spans[0]);
                // Restore the previous cursor if it lands inside this mention.
                if (selStart > spanStart && selStart < spanEnd) {
                    setSelection(lastSelection);
                    return;
                }
            }
        } else { // selStart != selEnd
            // A range selection that overlaps mentions is widened to contain them fully. Example:
            // in "hi @Tom x", selecting [5,9) against the span [3,8) becomes [3,9). The nested
            // onSelectionChanged then finds nothing to widen, so the loop stops.
            if (spans.length > 0) {
                AtSpan startSpan = spans[0];
                AtSpan endSpan = spans[spans.length - 1];
                int spanStart2 = spanBuilder.getSpanStart(startSpan);
                int spanEnd2 = spanBuilder.getSpanEnd(endSpan);
                int newStart = selStart;
                int newEnd = selEnd;
                if (spanStart2 < selStart) {
                    newStart = spanStart2;
                }
                if (spanEnd2 > selEnd) {
                    newEnd = spanEnd2;
                }
                setSelection(newStart, newEnd);
                lastSelection = newStart;
                return;
            }
        }
        lastSelection = selStart;
    }

    /**
     * Turning mentions on does not copy the current text into spanBuilder; it is filled only by
     * later edits and calls.
     */
    public void setAtSwitch(boolean open) {
        atEnabled = open;
    }

    /**
     * A marker span with no drawing of its own. It records which user a mention refers to and the
     * nickname used when sending.
     */
    public static class AtSpan implements UpdateAppearance {
        public final String userId;
        public final int userSource;
        public final String nickName;

        public AtSpan(String userId, int userSource, String nickName) {
            this.userId = userId;
            this.userSource = userSource;
            this.nickName = nickName;
        }

        public static String getNickName(AtSpan span) {
            return span.nickName;
        }

        public static String getUserId(AtSpan span) {
            return span.userId;
        }


        public static int getUserSource(AtSpan span) {
            return span.userSource;
        }

    }

    /**
     * Sets the listener that onTextChanged calls when a lone "@" is typed.
     */
    public void setRichEditTextListener(AtInputListener listener) {
        this.inputListener = listener;
    }

    public interface AtInputListener {
        void onAtInput();
    }
}
