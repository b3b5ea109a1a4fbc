package com.rentafen.broker.widget.input;

/**
 * A number to enter: its unit shown after it, whether a decimal point is allowed ("0" is not)
 * and the value shown first, which the dialog replaces on confirm.
 */
public class NumberDataBean extends ActionBean {
    private String unit = "";
    private String supportDot;
    private String defaultValue;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getSupportDot() {
        return supportDot;
    }

    public void setSupportDot(String supportDot) {
        this.supportDot = supportDot;
    }

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }
}
