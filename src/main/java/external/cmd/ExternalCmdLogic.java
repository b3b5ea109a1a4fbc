/*
 * Applies a remote command: type 0 saves its bound user names through WLog, and type 1 goes to
 * checkMarkLog, which marks log modules per category, but only in the app's main process and only
 * for commands whose type is "android". handleExternalCmd is the entry point and passes a fixed
 * check value of 3. checkMarkLog can also be called directly, and it repeats the command-type
 * check itself.
 */
package external.cmd;

import android.text.TextUtils;

import com.dortefen.wblog.LogMarker;
import com.dortefen.wblog.WLog;

import app.command.CommandConfig;
import util.DebugLog;
import com.dortefen.house.unify.App;
import com.dortefen.house.unify.utils.ProcessUtil;

import java.util.List;
import java.util.Map;

public class ExternalCmdLogic {

    /**
     * 处理外部命令
     * */
    public static void handleExternalCmd(CommandConfig commandConfig) {
        if(commandConfig == null) {
            DebugLog.log("ExternalCmdLogic", "handleExternalCmd: model is null");
        }else {
            int cmdType = commandConfig.getCmdType();
            // Type 0 with a null or empty user list does nothing but log the command.
            if(cmdType == 0 && commandConfig.getBindUsers() != null && commandConfig.getBindUsers().size() > 0) {
                WLog.saveUserInfo(commandConfig.getBindUsers().toArray(new String[]{}));
            }else if(cmdType == 1){
                checkMarkLog(commandConfig, 3);
            }
            DebugLog.log("ExternalCmdLogic", "handleExternalCmd:"+commandConfig.toString());
        }
    }

    /**
     * 给log打标识
     * */
    public static void checkMarkLog(CommandConfig commandConfig,int useToCheckFreLog) {
        if(commandConfig == null || commandConfig.getCmdType() != 1) {
            DebugLog.log("ExternalCmdLogic", "handleExternalCmd: model is null");
        }else {
            // Marking is skipped in any other process, so a command received there has no effect.
            if(!ProcessUtil.isMainProcess(App.getContext())) {
                DebugLog.log("ExternalCmdLogic", "handleExternalCmd:process is not main");
                return;
            }
            String type = commandConfig.getType();
            if("android".equalsIgnoreCase(type)) {
                try {
                    // Each map key must parse as an int and each module entry must hold a colon;
                    // for key "5" and entry "net:x", markLog receives 5 and "net".
                    Map<String, List<String>> moudles = commandConfig.getCategories();
                    if(moudles != null && moudles.size() > 0) {
                        for(Map.Entry<String, List<String>> entry : moudles.entrySet()) {
                            String marketVal = entry.getKey();
                            List<String> list = entry.getValue();
                            if(!TextUtils.isEmpty(marketVal) && list != null) {
                                for(String module : list) {
                                    String[] temp = module.split(":");
                                    // An entry without a colon, such as "net", splits into one
                                    // part and is skipped.
                                    if(temp.length > 1) {
                                        // A key that is not a number fails here for each entry;
                                        // the failure is logged and the loop goes on.
                                        try {
                                            LogMarker.markLog(Integer.parseInt(marketVal), temp[0], useToCheckFreLog, null);
                                        }catch(Exception e) {
                                            DebugLog.log("ExternalCmdLogic", "checkMarkLog " + e.getMessage());
                                        }
                                    }
                                }
                            }
                        }
                    }
                }catch(Exception e) {
                    // A null module entry or any other failure outside the inner try ends the
                    // whole walk here, so later categories are not marked.
                    e.printStackTrace();
                }
            }else {
                DebugLog.log("ExternalCmdLogic", "handleExternalCmd:client is not android");
            }
        }
    }
}
