package com.common.gmacs.parse.evaluation;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class RemarkInfo {
    /** 1: a remark must be written before the card is submitted. */
    public int mRequired;
    public int mMaxCount;
}
