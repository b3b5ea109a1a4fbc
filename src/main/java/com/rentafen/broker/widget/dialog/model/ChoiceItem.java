/*
 * Holds one row of the bottom dialog: content is the main text and description an optional second
 * line, shown only when non-empty. The selected flag is rewritten by the dialog in select mode to
 * mark the single highlighted row.
 */
package com.rentafen.broker.widget.dialog.model;

/**
 * 底部弹窗的列表条目
 */
public class ChoiceItem {
    private String title;
    private String content;
    private String description;
    /**
     * Rewritten by BottomPopDialog's select and row-tap handling in select mode, so a value passed
     * to the constructor is overwritten once either runs.
     */
    private boolean selected;


    public ChoiceItem() {
    }

    public ChoiceItem(String title, String content, String description, boolean selected) {
        this.title = title;
        this.content = content;
        this.description = description;
        this.selected = selected;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
