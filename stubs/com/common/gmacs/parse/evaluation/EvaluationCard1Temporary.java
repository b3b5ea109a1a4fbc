package com.common.gmacs.parse.evaluation;

import java.util.ArrayList;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class EvaluationCard1Temporary {
    public int mTemporaryOption = -1;
    public ArrayList<String> mTemporaryLabels;
    public String mTemporaryRemark = "";
}
