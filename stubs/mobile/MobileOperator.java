package mobile;

import common.CarrierOperatorStandIn;

/** Stand-in for this carrier's one-tap login SDK (not served): see CarrierOperatorStandIn. */
public class MobileOperator extends CarrierOperatorStandIn {

    public MobileOperator() {
        super("yd");
    }
}
