package com.common.gmacs.parse.evaluation;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class BaseEvaluationDimension {
    public int mIndex;
    public String mTitle;
}
