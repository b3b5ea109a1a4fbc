/*
 * Holds an id and a display value for one label; SingleLabel shows the value as label text and
 * stores the whole bean as the view's tag.
 */
package com.rentafen.broker.widget.singlelabel.model;

public class EnumBean {
    private String enumId;
    private String enumValue;

    public String getEnumId() {
        return enumId;
    }

    public String getEnumValue() {
        return enumValue;
    }

    public void setEnumId(String enumId) {
        this.enumId = enumId;
    }

    public void setEnumValue(String enumValue) {
        this.enumValue = enumValue;
    }
}
