package com.common.gmacs.parse.evaluation;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class EvaluationCard2Result {
    public ArrayList<BaseEvaluationDimension> mDimensions;
    public String mRemark;
    public String mExtra;
}
