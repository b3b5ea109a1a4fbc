package com.zenvelor.core.struct;

/**
 * A number read from JSON that is either absolute or a percentage ("40%").
 */
public class PercentageStruct {
    public double value;
    public boolean isPercentage;
}
