package telecom;

import common.CarrierOperatorStandIn;

/** Stand-in for this carrier's one-tap login SDK (not served): see CarrierOperatorStandIn. */
public class TelecomOperator extends CarrierOperatorStandIn {

    public TelecomOperator() {
        super("ty");
    }
}
