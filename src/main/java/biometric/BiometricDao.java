package biometric;

import com.dortefen.loginsdk.database.dao.biometric.UserBiometricBean;

import java.util.List;

/** The fingerprint logins opened on this device (the "new_user_biometric" table). */
public interface BiometricDao {

    void addBiometric(UserBiometricBean bean);

    void deleteBiometric(UserBiometricBean bean);

    void deleteByUid(String uid, int type);

    int countByType(int type);

    UserBiometricBean getByUid(String uid, int type);

    UserBiometricBean getByUidAndType(String uid, int type);

    List<UserBiometricBean> queryBiometrics(int type, boolean bioEnable, int msgBoxType);

    List<UserBiometricBean> listBiometrics(int userId);
}
