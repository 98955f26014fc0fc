/*
 * Sends HTTP requests through OkHttpUtils on behalf of an Activity and defines the server's result
 * codes. Each request method first checks connectivity, then builds a GET or POST tagged with the
 * caller's context so that cancleRequest can drop that screen's calls, and runs it with the
 * caller's callback. Most methods add accessCode, version and platform, plus a signature from
 * EncryptionUtil computed over the map as it stands, and post and postFile also add the stored
 * userId and authToken before signing. postContext and postFileContext wrap the callback: they
 * show and dismiss the shared progress dialog and screen the JSON "code" before passing the
 * response on. When there is no network, the three-argument get opens NoNetWorkAty and the others
 * show a toast.
 */
package com.brasatia.community.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.brasatia.community.R;
import com.brasatia.community.activity.setting.NoNetWorkAty;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;

public class HttpUtil {
    /**
     * Server result codes, held as ints except HTTP_BACK_CODE_OK_HEHE, which is the string "200".
     * Several share a meaning: 13000 and 13001 both mark a Pushid error, and 11000 and 12001 both
     * mark a failed save.
     */
    public static final int HTTP_BACK_CODE_STSTEM_ERROR = 10001;// 系统错误
    public static final int HTTP_BACK_CODE_NEVERDATA_ERROR = 10002;// 数据为空
    public static final int HTTP_BACK_CODE_DB_ERROR = 10003;// 数据库错误
    public static final int HTTP_BACK_CODE_DATADEF_ERROR = 10004;// 数据定义未完成
    public static final int HTTP_BACK_CODE_PIN_ERROR = 13001;// Pushid错误
    public static final int HTTP_BACK_CODE_PIN_WRONG = 13000;// Pushid错误
    public static final int HTTP_BACK_CODE_LOGIN_FAIL = 10008;// 登录失败
    public static final int HTTP_BACK_CODE_OK = 10000;// 系统正常
    public static final String HTTP_BACK_CODE_OK_HEHE = "200";// 系统正常
    public static final int HTTP_BACK_CODE_NEVERUSER_ERROR = 20000;// 用户不存在
    public static final int HTTP_BACK_CODE_PASSWORD_ERROR = 20001;// 密码不正确
    /**
     * 密码输入错误超过3次时返回的错误代码
     */
    public static final int HTTP_BACK_CODE_PASSWORD_WRONG_THREE_TIMES = 20002;
    public static final int HTTP_VIRIFY_ERVIMA = 20004;// 更换手机
    public static final int HTTP_VIRIFY_ERVIMA_NO_PERMISSION = 20005;// 无权限
    public static final int HTTP_BACK_CODE_UPLOAD_ERROR = 11000;// 保存失败
    public static final int HTTP_BACK_CODE_UPLOAD_OK = 12000;// 保存成功
    public static final int HTTP_BACK_CODE_OPEN_FINISH = 12002;// 开通成功
    public static final int HTTP_BACK_CODE_NEVER_ENTERPRISE = 50000;// 没有开通成功
    public static final int HTTP_BACK_CODE_ENTERPRISE_OPEN = 40001;// 企业正在开通中
    public static final int HTTP_BACK_CODE_ENTERPRISE_NAME_HAVE = 40002;// 企业名称存在

    public static final int HTTP_BACK_CODE_UPDATA_ERROR = 12001;// 保存失败12001
    /**
     * 101 is the only code here below 10000.
     */
    public static final int HTTP_TOKEN_DENY = 101;// Token验证失败
    public static final int HTTP_BACK_CODE_PHONE_HAVE = 40003;// 手机号已存在
    public static final int HTTP_BACK_CODE_PHONE_NEVER = 40004;// 手机号不存在



    /**
     * Shared by all calls. Each dialog-showing request replaces it. A callback dismisses the
     * shared dialog only while it is still the one its own request showed, so a request that
     * showed none, or whose dialog a later request replaced, leaves it up.
     */
    private static ProgressUtil progressUtil;
    private Context context;

    /**
     * 取消链接
     */
    public static void cancleRequest(Context mContext) {
        // Each request method in this class tags its request with the context it was given, so
        // passing that same object cancels every request still pending for it.
        OkHttpUtils.getInstance().cancelTag(mContext);
    }

    /**
     * get请求
     * **/
    public static void get(Context mContext, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork=isNetworkAvailable((Activity) mContext);
        // mContext must be an Activity, because the cast in the line above throws
        // ClassCastException otherwise.
        if(isNetwork) {
            Map<String, String> params = new HashMap<String, String>();
            // Dots are stripped from the version name, so "1.2.3" is sent as "123".
            String version = CommonUtil.getVersionName(mContext).replace(".", "");
            // accessCode is the current epoch time in milliseconds as a decimal string, so it
            // differs on every call.
            params.put("accessCode", System.currentTimeMillis() + "");
            params.put("version", version);
            params.put("platform", "2");
            // The signature covers only the three parameters added above. access_token is put into
            // the map after the signature is computed, so it is not part of what is signed.
            String access_token = EncryptionUtil.encryption(params);
            params.put("access_token", access_token);
            OkHttpUtils.get()
                    .tag(mContext)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);
        }else{
            // This overload alone opens NoNetWorkAty when offline. The map-taking get and every
            // other method only show a toast.
            Intent intent=new Intent(mContext,NoNetWorkAty.class);
            mContext.startActivity(intent);
        }
    }

    /**
     * post请求
     *
     * 自动附加参数：userId、authToken、accessCode、version、platform、accessToken
     * **/
    public static void post(Context mContext, Map<String, String> params, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork=isNetworkAvailable((Activity) mContext);
        if(isNetwork){
            // A caller's non-null map is modified in place, so the keys added below stay in that
            // map after the call returns.
            if (params == null) params = new HashMap<String, String>();
            String version = CommonUtil.getVersionName(mContext).replace(".", "");
            // -1 is the default when no user_id is stored, and in that case userId is left out of
            // the request.
            int userId = (int) SharePreferenceUtil.get(mContext, "user_id", -1);
            String authToken = (String) SharePreferenceUtil.get(mContext, "token", "");
            if (-1 != userId) params.put("userId", userId + "");
            // authToken is sent only when the stored token is non-empty.
            if (!CommonUtil.isEmpty(authToken)) params.put("authToken", authToken);
            params.put("accessCode", System.currentTimeMillis() + "");
            params.put("version", version);
            params.put("platform", "2");
            // Signed after userId and authToken are added, so both are covered by the signature.
            // The key here is accessToken, not the access_token used by get.
            String access_token = EncryptionUtil.encryption(params);
            params.put("accessToken", access_token);
            OkHttpUtils.post()
                    .tag(mContext)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);

        }else{
            Toast.makeText(mContext,mContext.getString(R.string.str_no_net_msg),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * post请求
     *
     * @param mContext
     * @param params
     * @param url
     * @param callback
     */
    public static void postContext(final Context mContext, Map<String, String> params, String url, boolean isShowDialog, final QiYiCallBack qiYiCallBack) {
        // 先判断是否有网络
        boolean isNetwork = isNetworkAvailable((Activity) mContext);
        if (isNetwork) {
            if (isShowDialog) {
                // A new ProgressUtil replaces the static one before showing, so any later callback
                // that dismisses uses this instance.
                progressUtil = new ProgressUtil(mContext, isShowDialog);
                progressUtil.showDialog();
            }
            // Records which dialog this request showed right after showDialog. The callbacks
            // compare against this reference to decide whether to dismiss.
            final MyDialog shown = isShowDialog ? ProgressUtil.waitingDialog : null;

            // Unlike post, this sends params exactly as given, with no accessCode, version,
            // platform or signature added.
            OkHttpUtils.post()
                    .tag(mContext)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new com.zhy.http.okhttp.callback.StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            // Only this request's dialog, and only while it is still showing.
                            if (shown != null && shown == ProgressUtil.waitingDialog) {
                                progressUtil.setDissmiss();
                            }
                            // call, e and id are passed through unchanged, and no toast is shown,
                            // unlike postFileContext.
                            qiYiCallBack.onError(call, e, id);
                        }

                        @Override
                        public void onResponse(String msg, int id) {
                            if (shown != null && shown == ProgressUtil.waitingDialog) {
                                progressUtil.setDissmiss();
                            }
                            try {
                                JSONObject object = new JSONObject(msg);
                                // getString throws when the body is not JSON or has no "code";
                                // qiYiCallBack then gets onError with a null call.
                                String code = object.getString("code");
                                // getString coerces a numeric code to text, so both 20012 and
                                // "20012" match. For that code neither onResponse nor onError is
                                // called, so qiYiCallBack gets no notification.
                                if (!code.equals("20012")) { // 20012：账号在其他地方登录
                                    qiYiCallBack.onResponse(msg, id);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                qiYiCallBack.onError(null, e, id);
                            }
                        }
                    });

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.str_no_net_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * post请求
     *
     * @param mContext
     * @param url
     * @param callback
     */
    public static void postNoParam(Context mContext, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork = isNetworkAvailable((Activity) mContext);
        if (isNetwork) {

            // No parameters at all are attached, not even the accessCode, version, platform or
            // signature fields.
            OkHttpUtils.post()
                    .tag(mContext)
                    .url(url)
                    .build()
                    .execute(callback);
        } else {
            Toast.makeText(mContext, mContext.getString(R.string.str_no_net_msg), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * get请求
     * **/
    public static void get(Context mContext, Map<String, String> params, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork=isNetworkAvailable((Activity) mContext);
        if(isNetwork){
            // Same signing as the three-argument get, but over the caller's map, which is modified
            // in place. When offline it shows a toast instead of opening NoNetWorkAty.
            if(params == null) params = new HashMap<String, String>();
            String version = CommonUtil.getVersionName(mContext).replace(".", "");
            params.put("accessCode", System.currentTimeMillis()+"");
            params.put("version", version);
            params.put("platform", "2");
            String access_token = EncryptionUtil.encryption(params);
            params.put("access_token", access_token);
            OkHttpUtils.get()
                    .tag(mContext)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);
        }else{
            Toast.makeText(mContext,mContext.getString(R.string.str_no_net_msg),Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * post请求 上传文件和参数
     *
     * @param mContext
     * @param params
     * @param fileKey
     * @param file
     * @param url
     * @param callback
     */
    public static void postParamAndFile(Context mContext, Map<String, String> params, String fileKey, File file, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork = isNetworkAvailable((Activity) mContext);
        if (isNetwork) {
            if (params == null) params = new HashMap<String, String>();
            String version = CommonUtil.getVersionName(mContext).replace(".", "");
            params.put("accessCode", System.currentTimeMillis() + "");
            params.put("version", version);
            params.put("platform", "2");
            String access_token = EncryptionUtil.encryption(params);
            params.put("access_token", access_token);
            // With a null file the same signed parameters go out as a plain form post, and fileKey
            // is not used.
            if (file == null) {
                OkHttpUtils.post()
                        .tag(mContext)
                        .url(url)
                        .params(params)
                        .build()
                        .execute(callback);
            } else {
                // The file is sent in a multipart body under form field fileKey, with the file's
                // own name as the upload filename.
                OkHttpUtils.post()
                        .tag(mContext)
                        .addFile(fileKey, file.getName(), file)
                        .url(url)
                        .params(params)
                        .build()
                        .execute(callback);
            }

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.str_no_net_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * post请求 上传文件和参数
     * **/
    public static void postFiles(Context mContext, String fileKey, Map<String, File> files, Map<String, String> params, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork = isNetworkAvailable((Activity) mContext);
        if (isNetwork) {
            if (params == null) params = new HashMap<String, String>();
            String version = CommonUtil.getVersionName(mContext).replace(".", "");
            params.put("accessCode", System.currentTimeMillis() + "");
            params.put("version", version);
            params.put("platform", "2");
            String access_token = EncryptionUtil.encryption(params);
            params.put("access_token", access_token);
            // Every entry of files is attached under the same form field fileKey, next to the
            // signed parameters.
            OkHttpUtils.post()
                    .tag(mContext)
                    .files(fileKey, files)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.str_no_net_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * post请求 上传文件和参数
     * **/
    public static void postFile(Context mContext, String fileKey, File files, Map<String, String> params, String url, StringCallback callback) {
        // 先判断是否有网络
        boolean isNetwork = isNetworkAvailable((Activity) mContext);
        if (isNetwork) {
            if (params == null) params = new HashMap<String, String>();
            // Builds the same userId, authToken and accessToken set as post. files must be
            // non-null, since files.getName() is called on it.
            String version = CommonUtil.getVersionName(mContext).replace(".", "");
            int userId = (int) SharePreferenceUtil.get(mContext, "user_id", -1);
            String authToken = (String) SharePreferenceUtil.get(mContext, "token", "");
            if (-1 != userId) params.put("userId", userId + "");
            if (!CommonUtil.isEmpty(authToken)) params.put("authToken", authToken);
            params.put("accessCode", System.currentTimeMillis() + "");
            params.put("version", version);
            params.put("platform", "2");
            String access_token = EncryptionUtil.encryption(params);
            params.put("accessToken", access_token);
            OkHttpUtils.post()
                    .tag(mContext)
                    .addFile(fileKey, files.getName(), files)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(callback);

        } else {
            Toast.makeText(mContext, mContext.getString(R.string.str_no_net_msg), Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * post请求 上传文件和参数
     **/
    public static void postFileContext(final Context mContext, String fileKey, File files, Map<String, String> params, String url, boolean isShowDialog, final QiYiCallBack qiYiCallBack) {
        // 先判断是否有网络
        boolean isNetwork=isNetworkAvailable((Activity) mContext);
        if(isNetwork){
            if(isShowDialog) {
                // The shared ProgressUtil is replaced in the same way as in postContext.
                progressUtil=new ProgressUtil(mContext,isShowDialog);
                progressUtil.showDialog();
            }
            final MyDialog shown = isShowDialog ? ProgressUtil.waitingDialog : null;
            // params go out unsigned, and files must be non-null. Code 20012 forces a logout;
            // qiYiCallBack receives every other response, and errors.
            OkHttpUtils.post()
                    .tag(mContext)
                    .addFile(fileKey, files.getName(), files)
                    .url(url)
                    .params(params)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(Call call, Exception e, int id) {
                            if(shown != null && shown == ProgressUtil.waitingDialog) {
                                progressUtil.setDissmiss();
                            }
                            // The exception message is toasted before the error is forwarded,
                            // which postContext does not do.
                            ToastUtil.show(mContext, e.getMessage());
                            qiYiCallBack.onError(call, e, id);
                        }


                        @Override
                        public void onResponse(String msg, int id) {
                            if(shown != null && shown == ProgressUtil.waitingDialog) {
                                progressUtil.setDissmiss();
                            }
                            try {
                                JSONObject object=new JSONObject(msg);
                                String code=object.getString("code");
                                if (code.equals("20012")) {
                                    // The toast is shown with mContext before
                                    // ActivityCollector.finishAll runs. qiYiCallBack is not called
                                    // for this code.
                                    MySingleToastUtil.startShortToast("您已掉线，请重新登录",mContext);
                                    // 关闭所有activity
                                    ActivityCollector.finishAll();
                                } else {
                                    qiYiCallBack.onResponse(msg, id);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                qiYiCallBack.onError(null, e, id);
                            }

                        }
                    });

        }else{
            Toast.makeText(mContext,mContext.getString(R.string.str_no_net_msg),Toast.LENGTH_SHORT).show();
        }

    }
    /**
     * 判断是否有网络
     * @return
     */
    public static boolean isNetworkAvailable(Activity activity)
    {
        // activity must be non-null. The system service is looked up on the application context,
        // not on the activity itself.
        Context context = activity.getApplicationContext();
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no ConnectivityManager available, the method reports no network.
        if (connectivityManager == null)
        {
            return false;
        }
        else
        {
            // 获取网络连接管理的对象
            NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
            // Returns true at the first network whose state is CONNECTED. A network that is only
            // CONNECTING does not count, so the method can report no network while a link is still
            // coming up.
            if (info != null && info.length > 0)
            {
                for (int i = 0; i < info.length; i++)
                {
                    // Prints the index, state and type of each network checked to standard output,
                    // up to the first connected one.
                    System.out.println(i + "===状态===" + info[i].getState());
                    System.out.println(i + "===类型===" + info[i].getTypeName());
                    // 判断当前网络状态是否为连接状态
                    if (info[i].getState() == NetworkInfo.State.CONNECTED)
                    {
                        return true;
                    }
                }
            }
        }
        // Reached when the array is null or empty, or when no network in it is CONNECTED.
        return false;
    }
}
