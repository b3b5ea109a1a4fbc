package com.common.gmacs.parse.evaluation;

import java.util.HashMap;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class EvaluationCard2Temporary {
    public HashMap<Integer, Integer> mTemporaryHashMap = new HashMap<>();
    public String mTemporaryRemark = "";
}
