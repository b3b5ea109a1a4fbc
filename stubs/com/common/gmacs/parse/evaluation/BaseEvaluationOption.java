package com.common.gmacs.parse.evaluation;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class BaseEvaluationOption {
    public int mIndex;
    public String mTitle;
    public int mLevel;
    public ArrayList<String> mLabels = new ArrayList<>();
}
