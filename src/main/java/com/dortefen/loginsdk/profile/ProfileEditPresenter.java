/*
 * Holds the profile fields being edited, checks the nickname and uploads changes through LoginApi.
 * A weakly held activity supplies views, cached by id, and the context for resolving the avatar
 * Uri, so setActivity must come first. Nickname checks and profile submits run on background
 * schedulers, deliver to the given subscriber on the main thread and are handed to track. After an
 * upload, the caller can copy the new values into UserCenter with updateLocalUser, and unSubscribe
 * empties the view cache.
 */
package com.dortefen.loginsdk.profile;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dortefen.loginsdk.api.LoginApi;
import com.dortefen.loginsdk.views.CircleImageView;
import com.dortefen.loginsdk.log.LOGGER;
import com.dortefen.loginsdk.model.NameAvatarResponse;
import com.dortefen.loginsdk.model.UserCenter;
import com.dortefen.loginsdk.mvp.BasePresenter;
import com.dortefen.loginsdk.utils.deviceinfo.UriUtils;

import java.io.File;
import java.lang.ref.WeakReference;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ProfileEditPresenter extends BasePresenter {

    private WeakReference<Activity> activityRef;
    private SparseArray<View> viewCache = new SparseArray<>();
    private NameChecker nameChecker = new NameChecker();
    private String nickName;
    private Uri avatarUri;
    /**
     * A value of -1 means the sex was not changed; canDataBeUpload, submitProfile and
     * updateLocalUser all test for it.
     */
    private int sex = -1;
    private String birthday;

    @Override
    public void subscribe() {
        super.subscribe();
    }

    public BasePresenter setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
        return this;
    }

    public Activity getActivity() {
        return this.activityRef != null ? this.activityRef.get() : null;
    }

    <T> T findViewOfType(int id, Class<T> clazz) {
        // Throws when no activity has been set or it has been collected, since views are found
        // through it.
        Activity activity = getActivity();
        if(null==activity){
            throw new NullPointerException("Please make user you've setActivity first");
        }
        // A view is looked up from the activity once and then served from the cache until
        // unSubscribe clears it.
        View view = viewCache.get(id);
        if (view == null) {
            LOGGER.log("View is not in cache, find from root view:" + id);
            view = activity.findViewById(id);
        }
        // A missing view is null and fails isInstance, so both a missing id and a wrong type
        // throw, with the id printed in hex.
        if (!clazz.isInstance(view))
            throw new NullPointerException("No view found as type of " + clazz.getCanonicalName() + ", id=" + Integer.toHexString(id));

        // A view is cached only after it passes the type check; asking for a cached view as
        // another type still throws.
        viewCache.put(id, view);
        return (T) view;
    }

    View getView(int id) {
        return findViewOfType(id, View.class);
    }

    EditText getEditText(int id) {
        return findViewOfType(id, EditText.class);
    }

    ImageView getImageView(int id) {
        return findViewOfType(id, ImageView.class);
    }

    CircleImageView getCircleImageView(int id) {
        return findViewOfType(id, CircleImageView.class);
    }


    Button getButton(int id) {
        return findViewOfType(id, Button.class);
    }

    TextView getTextView(int id) {
        return findViewOfType(id, TextView.class);
    }

    public ProfileEditPresenter setNickName(String nickName) {
        this.nickName = nickName;
        return this;
    }

    public ProfileEditPresenter setAvatarUri(Uri avatarUri) {
        this.avatarUri = avatarUri;
        return this;
    }

    public ProfileEditPresenter setSex(int sex) {
        this.sex = sex;
        return this;
    }

    public ProfileEditPresenter setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    /**
     * True when at least one field is set: a non-empty name or birthday, any avatar Uri, or a sex
     * other than -1.
     */
    public boolean canDataBeUpload() {
        return !TextUtils.isEmpty(nickName) || avatarUri != null || sex != -1 || !TextUtils.isEmpty(birthday);
    }

    public String getNickName() {
        return nickName;
    }

    public Uri getAvatarUri() {
        return avatarUri;
    }

    public int getSex() {
        return sex;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * Checks the stored nickName, so setNickName must come first; a null name gives the empty-name
     * result, not an error.
     */
    public void checkNickName(Subscriber<NameChecker.CheckResult> subscriber) {
        Subscription subscription = nameChecker.checkName(nickName)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        track(subscription);
    }



    /**
     * uploadAvatar chooses between sending every stored field and sending only sex and birthday,
     * with the name and avatar left null.
     */
    public void submitProfile(final boolean uploadAvatar, Subscriber<NameAvatarResponse> subscriber) {
        final Activity activity = getActivity();
        if (activity == null)
            return;

        // The application context is taken so that the background Uri resolution does not use the
        // activity itself.
        final Context context = activity.getApplicationContext();

        Observable<NameAvatarResponse> observable = Observable.create(new Observable.OnSubscribe<NameAvatarResponse>() {
            @Override
            public void call(Subscriber<? super NameAvatarResponse> subscriber) {
                try {
                    File avatarFile = null;
                    if (avatarUri != null) {
                        //先转换成File
                        try {
                            String realPathFromURI = UriUtils.getRealPathFromUri(context, avatarUri);
                            // A null path makes new File throw. That is caught and logged; with an
                            // avatar upload requested it fails the submit, else the upload goes on.
                            avatarFile = new File(realPathFromURI);
                        } catch (Exception e) {
                            LOGGER.log("Convert Uri to File failed:" + avatarUri.toString(), e);
                            if (uploadAvatar)
                                throw e;
                        }
                    }

                    NameAvatarResponse profileResult;
                    // With an avatar upload, the stored nickname, file, sex and birthday are all
                    // sent, including a null file when no avatar Uri is set.
                    if (uploadAvatar) {
                        //有头像修改
                        profileResult = LoginApi.updateProfile(nickName, avatarFile, sex, birthday);
                    } else {
                        //无头像修改
                        if (sex == -1) {
                            //只修改生日
                            profileResult =  LoginApi.updateProfile(null, null, -2, birthday);
                        } else {
                            //修改性别/生日
                            profileResult =  LoginApi.updateProfile(null, null, sex, birthday);
                        }
                    }
                    // Any exception, including one rethrown from the Uri conversion, reaches the
                    // subscriber as onError.
                    subscriber.onNext(profileResult);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
        // The upload runs on the io scheduler, and its single result is delivered on the main
        // thread.
        Subscription subscription = observable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);

        track(subscription);
    }

    /**
     * Writes only the values that were supplied: empty strings and a sex of -1 leave the stored
     * user fields unchanged, and nothing happens if the activity is gone.
     */
    public void updateLocalUser(String nickName, String avatarUrl, int sex, String birthday) {
        final Activity activity = getActivity();
        if (activity == null)
            return;
        if (!TextUtils.isEmpty(nickName)) {
            LOGGER.log("update local nickname");
            UserCenter.getUserInstance(activity).setUserNickname(nickName);
        }
        if (!TextUtils.isEmpty(avatarUrl)) {
            LOGGER.log("update local avatar url");
            UserCenter.getUserInstance(activity).setUserHead(avatarUrl);
        }
        if (sex != -1) {
            LOGGER.log("update local avatar sex");
            UserCenter.getUserInstance(activity).setUserSex(sex);
        }
        if (!TextUtils.isEmpty(birthday)) {
            LOGGER.log("update local avatar birthday");
            UserCenter.getUserInstance(activity).setUserBirthday(birthday);
        }
    }

    @Override
    public void unSubscribe() {
        // Clearing the cache drops the cached views, so the next lookup searches the activity
        // again.
        super.unSubscribe();
        if (viewCache != null)
            viewCache.clear();
    }
}
