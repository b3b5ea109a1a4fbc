package com.common.gmacs.parse.evaluation;

/** Stand-in for the IM core SDK's evaluation card data (closed SDK com.common.gmacs). */
public class EvaluationCard1Result {
    public EvaluationOptionResult mSelectOption;
    public String mExtra;
}
