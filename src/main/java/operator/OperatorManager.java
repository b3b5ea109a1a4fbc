/*
 * Process-wide registry that resolves a carrier code to one cached operator instance.
 * detectOperator turns the SIM operator into a code via NetworkUtil and delegates to
 * getOperatorByType. That method creates the Telecom (1), Mobile (2) or Unicom (3) operator on
 * first request and returns the same object afterwards.
 */
package operator;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import mobile.MobileOperator;
import telecom.TelecomOperator;
import unicom.UnicomOperator;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.utils.NetworkUtil;

public class OperatorManager {
    public static OperatorManager instance;
    public Map<Integer, OperatorBase> operators = new HashMap();

    public static OperatorManager getInstance() {
        // Locking on the class makes the lazy creation yield a single instance; the operators map
        // itself is accessed outside this lock.
        synchronized (OperatorManager.class) {
            if (instance == null) {
                instance = new OperatorManager();
            }
            return instance;
        }
    }

    public OperatorBase getOperatorByType(int type) {
        switch (type) {
            default:
                return null;
            case 3:
                if (!this.operators.containsKey(type)) {
                    this.operators.put(type, new UnicomOperator());
                    break;
                }
                break;
            case 2:
                if (!this.operators.containsKey(type)) {
                    this.operators.put(type, new MobileOperator());
                    break;
                }
                break;
            case 1:
                if (!this.operators.containsKey(type)) {
                    this.operators.put(type, new TelecomOperator());
                    break;
                }
                break;
        }
        return this.operators.get(type);
    }

    public OperatorBase detectOperator(Context context) {
        int type = NetworkUtil.toOperatorCode(NetworkUtil.getSimOperator(context));
        LOGGER.d("OperatorManager", "getOperator: type " + type);
        // Codes 4 and 5 are rejected here; any other code outside 1 to 3 also yields null, through
        // the default branch of getOperatorByType.
        if ((type == 5) || (type == 4)) {
            return null;
        }
        return getOperatorByType(type);
    }
}
