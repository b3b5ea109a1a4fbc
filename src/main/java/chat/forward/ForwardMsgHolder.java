/*
 * Holds the state for one entry of a batch-forwarded message list: its position, show type, source
 * item, query parameters and tags. createView only reorders its arguments and calls onCreateView.
 * In this base class onCreateView returns whatever contentView holds, which is null unless it was
 * assigned. Subclasses inflate views there and bind the item in setItem, so createView has to run
 * before setItem.
 */
package chat.forward;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.gmacs.bean.BatchForwardQueryParams;
import com.common.gmacs.parse.message.BatchForwardMsgItem;

import java.util.List;

public class ForwardMsgHolder {
    public int position;
    public String showType;
    public View contentView;
    public BatchForwardMsgItem item;
    public BatchForwardQueryParams queryParams;
    public List<String> tags;

    /**
     * Subclasses replace this to inflate their layout, store it in contentView and cache the child
     * views that setItem fills.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup parent) {
        return contentView;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setShowType(String showType) {
        this.showType = showType;
    }

    public String getShowType() {
        return showType;
    }

    public void setItem(BatchForwardMsgItem item) {
        this.item = item;
    }

    public View createView(ViewGroup parent, LayoutInflater layoutInflater) {
        return onCreateView(layoutInflater, parent);
    }

    public void setQueryParams(BatchForwardQueryParams queryParams) {
        this.queryParams = queryParams;
    }

    public void setTags(List<String> tags) {
        this.tags = tags;
    }
}
