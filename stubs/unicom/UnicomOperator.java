package unicom;

import common.CarrierOperatorStandIn;

/** Stand-in for this carrier's one-tap login SDK (not served): see CarrierOperatorStandIn. */
public class UnicomOperator extends CarrierOperatorStandIn {

    public UnicomOperator() {
        super("lt");
    }
}
