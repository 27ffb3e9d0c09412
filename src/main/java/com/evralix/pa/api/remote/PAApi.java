/*
 * Builds the HTTP calls for the panorama service and passes each one to ApiHttpClient along with
 * the caller's ResultCallback. The endpoints are fixed strings derived from HOST when the class
 * loads. Most calls fill a string map of parameters for ApiHttpClient.get. The avatar upload and
 * the email login instead build an OkHttp POST request themselves and hand it to
 * ApiHttpClient.post.
 */
package com.evralix.pa.api.remote;

import com.evralix.pa.api.ApiHttpClient;
import com.evralix.pa.api.ResultCallback;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class PAApi {

    private static final int ALBUM_PAGE_SIZE = 10;

    private static final String HOST_PRODUCT = "http://platform.example";
    private static final String HOST_DEV = "http://192.168.199.16";

    /**
     * Every endpoint below is concatenated onto this host, so changing it redirects all of these
     * requests.
     */
    private static final String HOST = "https://platform.example";

    private static final String ALBUM_LIST_URL = HOST + "/Api/VrAlbum/albumList"; // 全景揭秘主页
    private static final String SEARCH_BY_CATEGORY_URL = HOST + "/Api/VrProduct/categoryList"; // 全景单品
    private static final String SEARCH_URL = HOST + "/Api/VrProduct/search"; // 全景搜索
    private static final String SEARCH_NEARBY_URL = HOST + "/Api/VrProduct/getNearby"; // 全景搜索--附近
    private static final String GET_ALBUM_URL = HOST + "/Api/VrAlbum/getMyAlbum"; // 获取个人相册
    public static final String URL_UPLOAD = HOST + "/Api/VrAlbum/createAlbum"; // 上传相册
    private static final String LOGIN_URL = HOST + "/Api/VrUser/login"; // 登陆
    private static final String USER_INFO_URL = HOST + "/Api/VrUser/userInfo"; // 获取用户信息
    private static final String USER_EDIT_URL = HOST + "/Api/VrUser/updateUserInfo"; // 修改用户信息
    private static final String REGISTER_URL = HOST + "/Api/VrUser/reg"; // 用户注册
    private static final String SMS_CODE_URL = HOST + "/Api/VrUser/sendSmsCode"; // 获取短信验证码

    // 全景揭秘首页
    public static void getDiscoveryAlbums(int start, int rows, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("start", String.valueOf(start));
        params.put("rows", String.valueOf(rows));
        ApiHttpClient.get(ALBUM_LIST_URL, params, callback);
    }

    // 搜索全景单品
    public static void searchScenic(String key, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // Only the key is sent; this search takes no paging parameters.
        params.put("key", key);
        ApiHttpClient.get(SEARCH_URL, params, callback);
    }

    // 搜索全景单品——附近
    public static void nearScenic(double lat, double lng, String key, int start, int rows, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("lat", String.valueOf(lat));
        params.put("lng", String.valueOf(lng));
        // The search keyword goes to the server under the name tag, not key.
        params.put("tag", key);
        params.put("start", String.valueOf(start));
        params.put("rows", String.valueOf(rows));
        ApiHttpClient.get(SEARCH_NEARBY_URL, params, callback);
    }

    // 按类别搜索全景单品
    public static void getScenicList(String province, String cate, int page, int row, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // 参数直接拼在url路径中
        StringBuilder url = new StringBuilder();
        // The map passed below stays empty. For example, province "a", cate "b", page 2 and row 10
        // give the category URL followed by /key/a/tag/b/s/2/r/10. Values are appended unescaped,
        // and a null string becomes the text null.
        url.append(SEARCH_BY_CATEGORY_URL).append("/")
           .append("key/").append(province).append("/")
           .append("tag/").append(cate).append("/")
           .append("s/").append(page).append("/")
           .append("r/").append(row);
        ApiHttpClient.get(url.toString(), params, callback);
    }

    // 获取个人相册
    public static void getAlbumsByUser(String userID, int start, int rows, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        params.put("user_id", userID);
        params.put("start", String.valueOf(start));
        params.put("rows", String.valueOf(rows));
        ApiHttpClient.get(GET_ALBUM_URL, params, callback);
    }

    // 微信登录
    public static void userWechatLogin(String openID, String nick, int gender, String province, String city,
              String country, String headUrl, String unionID, ResultCallback callback) {
        Map<String, String> params = new HashMap<>();
        // The same REGISTER_URL serves WeChat, Weibo and SMS sign-in. Only the type value (wx
        // here, wb and mobile below) and the set of fields differ.
        params.put("type", "wx");
        params.put("openid", openID);
        params.put("nickname", nick);
        params.put("sex", String.valueOf(gender));
        params.put("province", province);
        params.put("city", city);
        params.put("country", country);
        params.put("headimgurl", headUrl);
        params.put("unionid", unionID);
        ApiHttpClient.get(REGISTER_URL, params, callback);
    }

    // 微博登录
    public static void userWeiboLogin(String openID, String nick, int gender, int province, int city, String location,
              String headUrl, ResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("type", "wb");
        // Weibo sends its id as weiboid rather than openid, and its numeric province and city
        // codes as decimal strings.
        param.put("weiboid", openID);
        param.put("nickname", nick);
        param.put("sex", String.valueOf(gender));
        param.put("province", String.valueOf(province));
        param.put("city", String.valueOf(city));
        param.put("location", location);
        param.put("headimgurl", headUrl);
        ApiHttpClient.get(REGISTER_URL, param, callback);
    }

    // 获取用户信息
    public static void getUserInfo(String userID, ResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("user_id", userID);
        ApiHttpClient.get(USER_INFO_URL, param, callback);
    }

    // 编辑用户信息
    public static void updateUserInfo(String userID, String nick, int gender, String birthday, String province, String city, String area, ResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        // userid is always sent. Each other field is added only when it carries a value, so
        // callers pass null or "" to omit it.
        param.put("userid", userID);
        if (nick != null && !nick.equals("")) {
            param.put("nickname", nick);
        }
        // Only 1 and 2 are sent as sex; any other number, such as 0, leaves it out.
        if (gender == 1 || gender == 2) {
            param.put("sex", String.valueOf(gender));
        }
        if (birthday != null && !birthday.equals("")) {
            param.put("birthday", birthday);
        }
        if (province != null && !province.equals("")) {
            param.put("province", province);
        }
        if (city != null && !city.equals("")) {
            param.put("city", city);
        }
        if (area != null && !area.equals("")) {
            // The area argument goes out under the name county.
            param.put("county", area);
        }
        ApiHttpClient.get(USER_EDIT_URL, param, callback);
    }

    // 上传头像
    public static void updateUserHead(String userID, String path, ResultCallback callback) {
        // A multipart form with the user id as a text part. The image is posted to the same edit
        // endpoint that updateUserInfo uses.
        MultipartBody.Builder builder = new MultipartBody.Builder()
                .setType(MultipartBody.FORM);
        builder.addFormDataPart("userid", userID);
        File file = new File(path);
        if (file != null) {
            // The part is named headimgurl and labeled image/png, whatever the file's real format,
            // and it carries the file's own name. OkHttp reads the file contents when the body is
            // written.
            builder.addFormDataPart("headimgurl", file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
        }
        RequestBody body = builder.build();
        Request request = new Request
                .Builder()
                .url(USER_EDIT_URL)
                .post(body)
                .build();
        ApiHttpClient.post(request, callback);
    }

    // 邮箱账户登录: 密码放在POST表单里, 不进url
    public static void login(String email, String pwd, ResultCallback callback) {
        RequestBody body = new FormBody.Builder()
                .add("email", email)
                .add("password", pwd)
                .build();
        Request request = new Request
                .Builder()
                .url(LOGIN_URL)
                .post(body)
                .build();
        ApiHttpClient.post(request, callback);
    }

    // 获取验证码
    public static void getVerifyCode(String mobile, ResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        // loginWithMobile later sends the same mobile key, together with sms_code, to the
        // registration endpoint.
        param.put("mobile", mobile);
        ApiHttpClient.get(SMS_CODE_URL, param, callback);
    }

    // 短信验证码登录
    public static void loginWithMobile(String mobile, String code, ResultCallback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("mobile", mobile);
        // Here type is mobile, and the code goes out as sms_code.
        param.put("type", "mobile");
        param.put("sms_code", code);
        ApiHttpClient.get(REGISTER_URL, param, callback);
    }

}
