/*
 * Base for one filter bar section; the list provider reads title and checked, and the show type is
 * fixed at construction.
 */
package com.rentafen.broker.widget.filterbar.model;

public abstract class FilterModel {

    public String title;
    public boolean checked;
    private String showType;

    public FilterModel(String showType) {
        this.showType = showType;
    }

    /**
     * 获取当前 model 显示的 view 类型
     */
    public String getShowType() {
        return showType;
    }

    /**
     * 恢复默认值
     */
    public void reset() {
    }

}
