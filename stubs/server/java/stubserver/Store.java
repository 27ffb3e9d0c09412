/*
 * Stand-in for the app's backend (platform.example / upload.example): the server's data and
 * rules. Starts from seed.json and keeps in memory what it is sent, for the life of the server.
 * Not part of the app.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.annotations.SerializedName;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Every public-facing method answers the whole reply object (the envelope
 * {"code":0,"message":"","data":...}) or throws ApiError for a non-zero code.
 */
final class Store {

    static final String HOST = "http://platform.example";

    static final int ERR_INVALID_VERIFY_CODE = 1; // LoginResponse.INVALID_VERIFY_CODE
    static final int ERR_BAD_PARAM = 2;
    static final int ERR_NOT_FOUND = 3;
    static final int ERR_UPLOAD = 4;

    static final String[] CATEGORIES = {"scenic", "school", "city", "other"};

    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    static final class Spot {
        @SerializedName("id") long id;
        @SerializedName("scenic_id") long scenicId;
        @SerializedName("title") String title;
        @SerializedName("summary") String summary;
        @SerializedName("area") String area;
        @SerializedName("province") String province;
        @SerializedName("city") String city;
        @SerializedName("county") String county;
        @SerializedName("tag") String tag;
        @SerializedName("lat") double lat;
        @SerializedName("lng") double lng;
        @SerializedName("zip_code") String zip;
        @SerializedName("thumb_url") String thumb;
        @SerializedName("sphere_url") String sphere;
        @SerializedName("vr_edit_url") String editUrl;
    }

    static final class Account {
        @SerializedName("id") String id;
        @SerializedName("userid") String userid;
        @SerializedName("login_password") String password;
        @SerializedName("email") String email;
        @SerializedName("mobile") String mobile;
        @SerializedName("weixin_id") String weixinId;
        @SerializedName("unionid") String unionid;
        @SerializedName("weibo_id") String weiboId;
        @SerializedName("nickname") String nickname;
        @SerializedName("gender") int gender;
        @SerializedName("birthday") String birthday;
        @SerializedName("province") String province;
        @SerializedName("city") String city;
        @SerializedName("county") String county;
        @SerializedName("country") String country;
        @SerializedName("head_img") String headImg;
        @SerializedName("create_time") long createTime;
    }

    static final class Album {
        @SerializedName("id") String id;
        @SerializedName("name") String name;
        @SerializedName("description") String description;
        @SerializedName("userid") String userid;
        @SerializedName("head_img") String headImg;
        @SerializedName("hot") int hot;
        @SerializedName("scenic_id") String scenicId;
        @SerializedName("scenic_spot_id") String scenicSpotId;
        @SerializedName("create_time") long createTime;
        @SerializedName("thumb_url") String thumb;
        @SerializedName("sphere_url") String sphere;
        @SerializedName("province") String province;
        @SerializedName("city") String city;
        @SerializedName("county") String county;
        @SerializedName("title") String scenicTitle;
        /** The "contents" of the uploaded config.txt, with the zip's files kept by name. */
        transient JsonArray contents = new JsonArray();
        transient Map<String, byte[]> files = new HashMap<>();
        /** Order of creation, for "newest first" (clock values may tie). */
        transient int seq;
    }

    static final class Seed {
        @SerializedName("spots") List<Spot> spots;
        @SerializedName("accounts") List<Account> accounts;
        @SerializedName("albums") List<Album> albums;
    }

    static final class Upload {
        byte[] data;
        int next;
        boolean done;
    }

    static final class Blob {
        final String contentType;
        final byte[] data;

        Blob(String contentType, byte[] data) {
            this.contentType = contentType;
            this.data = data;
        }
    }

    private final List<Spot> spots = new ArrayList<>();
    private final List<Account> accounts = new ArrayList<>();
    private final List<Album> albums = new ArrayList<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private final Map<String, Blob> heads = new HashMap<>();
    private final Random random = new Random();
    private int lastAccountId = 0;
    private int lastAlbumId = 0;
    private int lastHeadId = 0;

    Store(InputStream seedJson) {
        Seed seed = new Gson().fromJson(new InputStreamReader(seedJson, StandardCharsets.UTF_8), Seed.class);
        spots.addAll(seed.spots);
        for (Account a : seed.accounts) {
            accounts.add(a);
            lastAccountId = Math.max(lastAccountId, Integer.parseInt(a.id));
        }
        for (Album a : seed.albums) {
            Spot s = spotById(Long.parseLong(a.scenicSpotId));
            a.scenicId = String.valueOf(s.scenicId);
            a.thumb = s.thumb;
            a.sphere = s.sphere;
            a.province = s.province;
            a.city = s.city;
            a.county = s.county;
            a.scenicTitle = s.title;
            a.contents = new JsonArray();
            a.files = new HashMap<>();
            lastAlbumId = Math.max(lastAlbumId, Integer.parseInt(a.id));
            a.seq = lastAlbumId;
            albums.add(a);
        }
    }

    // ---------------------------------------------------------------- VrAlbum

    synchronized JsonObject albumList(Map<String, String> p) throws ApiError {
        int start = intParam(p, "start");
        int rows = intParam(p, "rows");
        List<Album> all = newestFirst(albums);
        JsonArray data = new JsonArray();
        for (Album a : page(all, start, rows)) {
            a.hot++; // it was seen
            data.add(albumJson(a));
        }
        return list(data, all.size());
    }

    synchronized JsonObject myAlbums(Map<String, String> p) throws ApiError {
        Account user = userParam(p, "user_id");
        int start = intParam(p, "start");
        int rows = intParam(p, "rows");
        List<Album> mine = new ArrayList<>();
        for (Album a : albums) {
            if (user.userid.equals(a.userid)) {
                mine.add(a);
            }
        }
        mine = newestFirst(mine);
        JsonArray data = new JsonArray();
        for (Album a : page(mine, start, rows)) {
            data.add(albumJson(a));
        }
        return list(data, mine.size());
    }

    /**
     * One chunk of the album zip. Answers the offset the next chunk must start at; -1 when the
     * upload cannot go on (the client then stops).
     */
    synchronized JsonObject uploadChunk(Map<String, Multipart.Part> parts) {
        JsonObject reply;
        try {
            Account user = accountByUserid(text(parts, "user_id"));
            if (user == null) {
                throw new ApiError(ERR_NOT_FOUND, "unknown user");
            }
            String filename = text(parts, "filename");
            int filesize = toInt(text(parts, "filesize"), "filesize");
            int offset = toInt(text(parts, "offset"), "offset");
            int len = toInt(text(parts, "len"), "len");
            Multipart.Part file = parts.get("file");
            if (filename == null || filename.isEmpty() || file == null) {
                throw new ApiError(ERR_BAD_PARAM, "missing filename or file");
            }
            if (filesize <= 0 || offset < 0 || len <= 0 || len > file.data.length || (long) offset + len > filesize) {
                throw new ApiError(ERR_BAD_PARAM, "bad chunk: offset " + offset + ", len " + len + ", filesize " + filesize);
            }
            String key = user.userid + "/" + filename;
            Upload up = uploads.get(key);
            if (up == null || up.data.length != filesize) {
                up = new Upload();
                up.data = new byte[filesize];
                uploads.put(key, up);
            }
            if (up.done) {
                reply = envelope(0, "");
                reply.addProperty("offset", filesize);
                return reply;
            }
            if (offset != up.next) {
                reply = envelope(0, "expected offset " + up.next);
                reply.addProperty("offset", up.next);
                return reply;
            }
            System.arraycopy(file.data, 0, up.data, offset, len);
            up.next = offset + len;
            reply = envelope(0, "");
            if (up.next == filesize) {
                Album album;
                try {
                    album = albumFromUpload(up.data, text(parts, "checksum"), user);
                } catch (ApiError e) {
                    uploads.remove(key);
                    throw e;
                }
                up.done = true;
                reply.add("data", albumJson(album));
            }
            reply.addProperty("offset", up.next);
        } catch (ApiError e) {
            reply = envelope(e.code, e.getMessage());
            reply.addProperty("offset", -1);
        }
        return reply;
    }

    private Album albumFromUpload(byte[] zip, String checksum, Account uploader) throws ApiError {
        if (checksum == null || !checksum.equalsIgnoreCase(md5(zip))) {
            throw new ApiError(ERR_UPLOAD, "checksum mismatch");
        }
        Map<String, byte[]> files = new LinkedHashMap<>();
        try {
            ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip));
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                if (!entry.isDirectory()) {
                    String name = entry.getName();
                    files.put(name.substring(name.lastIndexOf('/') + 1), readAll(in));
                }
            }
        } catch (IOException e) {
            throw new ApiError(ERR_UPLOAD, "bad zip: " + e.getMessage());
        }
        byte[] conf = files.get("config.txt");
        if (conf == null) {
            throw new ApiError(ERR_UPLOAD, "config.txt missing from the zip");
        }
        JsonObject config;
        try {
            config = JsonParser.parseString(new String(conf, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new ApiError(ERR_UPLOAD, "bad config.txt: " + e.getMessage());
        }
        JsonObject user = obj(config, "user");
        JsonObject scenic = obj(config, "scenic");
        JsonObject userAlbum = obj(config, "album");
        if (scenic == null || userAlbum == null) {
            throw new ApiError(ERR_UPLOAD, "config.txt has no scenic or album");
        }

        Album a = new Album();
        a.id = String.valueOf(++lastAlbumId);
        a.seq = lastAlbumId;
        a.name = str(userAlbum, "title");
        a.description = str(userAlbum, "desc");
        Account owner = user == null ? null : accountByUserid(str(user, "userid"));
        if (owner == null) {
            owner = uploader;
        }
        a.userid = owner.userid;
        a.headImg = user == null ? null : str(user, "head_img");
        a.hot = 0;
        a.scenicId = str(scenic, "scenic_id");
        a.scenicSpotId = str(scenic, "id");
        a.thumb = str(scenic, "thumb_url");
        a.sphere = str(scenic, "sphere_url");
        a.scenicTitle = str(scenic, "title");
        JsonObject area = obj(scenic, "areaInfo");
        if (area != null) {
            a.province = str(area, "province");
            a.city = str(area, "city");
            a.county = str(area, "county");
        }
        a.createTime = now();
        if (userAlbum.has("contents") && userAlbum.get("contents").isJsonArray()) {
            a.contents = userAlbum.getAsJsonArray("contents");
        }
        a.files = files;
        albums.add(a);
        return a;
    }

    // ---------------------------------------------------------------- VrProduct

    synchronized JsonObject search(Map<String, String> p) throws ApiError {
        String key = required(p, "key");
        JsonObject data = new JsonObject();
        data.add("summary", summary(key));
        JsonArray list = new JsonArray();
        for (Spot s : spots) {
            if (holds(s, key)) {
                list.add(spotJson(s));
            }
        }
        data.add("list", list);
        return ok(data);
    }

    /** Path form: /key/{key}/tag/{tag}/s/{start}/r/{rows}. */
    synchronized JsonObject categoryList(String pathParams) throws ApiError {
        Map<String, String> p = new HashMap<>();
        String[] seg = pathParams.split("/", -1);
        for (int i = 0; i + 1 < seg.length; i += 2) {
            p.put(seg[i], seg[i + 1]);
        }
        String key = required(p, "key");
        String tag = required(p, "tag");
        int start = intParam(p, "s");
        int rows = intParam(p, "r");
        List<Spot> found = new ArrayList<>();
        for (Spot s : spots) {
            if (tag.equals(s.tag) && holds(s, key)) {
                found.add(s);
            }
        }
        JsonObject data = new JsonObject();
        data.add("summary", summary(key));
        JsonArray list = new JsonArray();
        for (Spot s : page(found, start, rows)) {
            list.add(spotJson(s));
        }
        data.add("list", list);
        return ok(data);
    }

    synchronized JsonObject nearby(Map<String, String> p) throws ApiError {
        final double lat = doubleParam(p, "lat");
        final double lng = doubleParam(p, "lng");
        String tag = required(p, "tag");
        int start = intParam(p, "start");
        int rows = intParam(p, "rows");
        List<Spot> found = new ArrayList<>();
        for (Spot s : spots) {
            if (tag.equals(s.tag)) {
                found.add(s);
            }
        }
        Collections.sort(found, new Comparator<Spot>() {
            @Override
            public int compare(Spot a, Spot b) {
                return Double.compare(distance(lat, lng, a.lat, a.lng), distance(lat, lng, b.lat, b.lng));
            }
        });
        JsonArray data = new JsonArray();
        for (Spot s : page(found, start, rows)) {
            data.add(spotJson(s));
        }
        return list(data, found.size());
    }

    private JsonObject summary(String key) {
        JsonObject summary = new JsonObject();
        int albumCount = 0;
        for (Album a : albums) {
            if (a.name != null && contains(a.name, key)) {
                albumCount++;
            }
        }
        summary.addProperty("album", albumCount);
        for (String cat : CATEGORIES) {
            int n = 0;
            for (Spot s : spots) {
                if (cat.equals(s.tag) && holds(s, key)) {
                    n++;
                }
            }
            summary.addProperty(cat, n);
        }
        return summary;
    }

    private static boolean holds(Spot s, String key) {
        return contains(s.title, key) || contains(s.area, key);
    }

    private static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }

    /** Great-circle distance in metres. */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371000 * Math.asin(Math.sqrt(h));
    }

    // ---------------------------------------------------------------- VrUser

    synchronized JsonObject login(Map<String, String> p) throws ApiError {
        String email = required(p, "email");
        String password = required(p, "password");
        for (Account a : accounts) {
            if (email.equalsIgnoreCase(a.email) && password.equals(a.password)) {
                return ok(accountJson(a));
            }
        }
        throw new ApiError(ERR_NOT_FOUND, "邮箱或密码错误");
    }

    synchronized JsonObject userInfo(Map<String, String> p) throws ApiError {
        return ok(accountJson(userParam(p, "user_id")));
    }

    /** GET fields, or a multipart POST whose "headimgurl" file part becomes the head image. */
    synchronized JsonObject updateUserInfo(Map<String, String> p, Multipart.Part head) throws ApiError {
        Account a = userParam(p, "userid");
        int gender = a.gender;
        if (p.containsKey("sex")) {
            gender = toInt(p.get("sex"), "sex");
            if (gender < 0 || gender > 2) {
                throw new ApiError(ERR_BAD_PARAM, "bad sex: " + gender);
            }
        }
        if (head != null && head.data.length == 0) {
            throw new ApiError(ERR_BAD_PARAM, "empty head image");
        }
        a.gender = gender;
        if (p.containsKey("nickname")) {
            a.nickname = p.get("nickname");
        }
        if (p.containsKey("birthday")) {
            a.birthday = p.get("birthday");
        }
        if (p.containsKey("province")) {
            a.province = p.get("province");
        }
        if (p.containsKey("city")) {
            a.city = p.get("city");
        }
        if (p.containsKey("county")) {
            a.county = p.get("county");
        }
        if (head != null) {
            String ext = "png";
            if (head.filename != null && head.filename.lastIndexOf('.') >= 0) {
                ext = head.filename.substring(head.filename.lastIndexOf('.') + 1).toLowerCase();
            }
            String name = a.userid + "-" + (++lastHeadId) + "." + ext;
            heads.put(name, new Blob(head.contentType == null ? "image/png" : head.contentType, head.data));
            a.headImg = HOST + "/upload/head/" + name;
        }
        return ok(accountJson(a));
    }

    synchronized JsonObject sendSmsCode(Map<String, String> p) throws ApiError {
        String mobile = required(p, "mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new ApiError(ERR_BAD_PARAM, "bad mobile number");
        }
        String code = String.format("%04d", random.nextInt(10000));
        smsCodes.put(mobile, code);
        JsonObject data = new JsonObject();
        data.addProperty("sms_code", code);
        data.addProperty("mobile", mobile);
        data.addProperty("send_time", now());
        return ok(data);
    }

    synchronized JsonObject reg(Map<String, String> p) throws ApiError {
        String type = required(p, "type");
        int sex = p.containsKey("sex") ? toInt(p.get("sex"), "sex") : 0;
        Account a;
        if (type.equals("mobile")) {
            String mobile = required(p, "mobile");
            String code = p.get("sms_code");
            if (code == null || !code.equals(smsCodes.get(mobile))) {
                throw new ApiError(ERR_INVALID_VERIFY_CODE, "验证码错误");
            }
            a = find("mobile", mobile);
            if (a == null) {
                a = newAccount();
                a.mobile = mobile;
            }
        } else if (type.equals("wx")) {
            String openid = required(p, "openid");
            a = find("wx", openid);
            if (a == null) {
                a = newAccount();
                a.weixinId = openid;
                a.unionid = p.get("unionid");
                fillProfile(a, p, sex);
                a.country = p.get("country");
            }
        } else if (type.equals("wb")) {
            String weiboid = required(p, "weiboid");
            a = find("wb", weiboid);
            if (a == null) {
                a = newAccount();
                a.weiboId = weiboid;
                fillProfile(a, p, sex);
            }
        } else {
            throw new ApiError(ERR_BAD_PARAM, "unknown type: " + type);
        }
        return ok(accountJson(a));
    }

    private static void fillProfile(Account a, Map<String, String> p, int sex) {
        a.nickname = p.get("nickname");
        a.gender = sex;
        a.province = p.get("province");
        a.city = p.get("city");
        a.headImg = p.get("headimgurl");
    }

    private Account find(String how, String value) {
        for (Account a : accounts) {
            String v = how.equals("mobile") ? a.mobile : how.equals("wx") ? a.weixinId : a.weiboId;
            if (value.equals(v)) {
                return a;
            }
        }
        return null;
    }

    private Account newAccount() {
        Account a = new Account();
        a.id = String.valueOf(++lastAccountId);
        a.userid = String.valueOf(10000 + lastAccountId);
        a.createTime = now();
        accounts.add(a);
        return a;
    }

    // ---------------------------------------------------------------- files served over http

    synchronized Spot spotById(long id) {
        for (Spot s : spots) {
            if (s.id == id) {
                return s;
            }
        }
        return null;
    }

    synchronized Album albumById(String id) {
        for (Album a : albums) {
            if (a.id.equals(id)) {
                return a;
            }
        }
        return null;
    }

    synchronized Blob head(String name) {
        return heads.get(name);
    }

    synchronized Account accountByUserid(String userid) {
        if (userid == null) {
            return null;
        }
        for (Account a : accounts) {
            if (userid.equals(a.userid)) {
                return a;
            }
        }
        return null;
    }

    // ---------------------------------------------------------------- JSON

    static JsonObject envelope(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject o = envelope(0, "");
        o.add("data", data);
        return o;
    }

    private static JsonObject list(JsonArray data, int count) {
        JsonObject o = ok(data);
        o.addProperty("count", count);
        return o;
    }

    static String albumUrl(Album a) {
        return HOST + "/album/" + a.id + ".html";
    }

    private JsonObject albumJson(Album a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("name", a.name);
        o.addProperty("description", a.description);
        o.addProperty("album_url", albumUrl(a));
        o.addProperty("userid", a.userid);
        Account owner = accountByUserid(a.userid);
        o.addProperty("head_img", owner != null && owner.headImg != null ? owner.headImg : a.headImg);
        o.addProperty("hot", a.hot);
        o.addProperty("scenic_id", a.scenicId);
        o.addProperty("scenic_spot_id", a.scenicSpotId);
        o.addProperty("create_time", a.createTime);
        JsonObject scene = new JsonObject();
        scene.addProperty("thumb_url", a.thumb);
        scene.addProperty("sphere_url", a.sphere);
        o.add("scenicInfo", scene);
        JsonObject area = new JsonObject();
        area.addProperty("province", a.province);
        area.addProperty("city", a.city);
        area.addProperty("county", a.county);
        area.addProperty("title", a.scenicTitle);
        o.add("areaInfo", area);
        return o;
    }

    private static JsonObject spotJson(Spot s) {
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("scenic_id", s.scenicId);
        o.addProperty("vr_edit_url", s.editUrl);
        o.addProperty("title", s.title);
        o.addProperty("summary", s.summary);
        o.addProperty("zip_code", s.zip);
        o.addProperty("area", s.area);
        o.addProperty("thumb_url", s.thumb);
        o.addProperty("sphere_url", s.sphere);
        o.addProperty("tag", s.tag);
        o.addProperty("lat", s.lat);
        o.addProperty("lng", s.lng);
        JsonObject area = new JsonObject();
        area.addProperty("province", s.province);
        area.addProperty("city", s.city);
        area.addProperty("county", s.county);
        o.add("areaInfo", area);
        return o;
    }

    /** AccountInfo's keys; the password is never sent back. "hot" sums the user's albums. */
    private JsonObject accountJson(Account a) {
        JsonObject o = new JsonObject();
        o.addProperty("id", a.id);
        o.addProperty("userid", a.userid);
        o.addProperty("email", a.email);
        o.addProperty("mobile", a.mobile);
        o.addProperty("weixin_id", a.weixinId);
        o.addProperty("unionid", a.unionid);
        o.addProperty("weibo_id", a.weiboId);
        o.addProperty("nickname", a.nickname);
        o.addProperty("gender", a.gender);
        o.addProperty("birthday", a.birthday);
        o.addProperty("province", a.province);
        o.addProperty("city", a.city);
        o.addProperty("county", a.county);
        o.addProperty("country", a.country);
        o.addProperty("head_img", a.headImg);
        o.addProperty("create_time", a.createTime);
        int hot = 0;
        for (Album al : albums) {
            if (a.userid.equals(al.userid)) {
                hot += al.hot;
            }
        }
        o.addProperty("hot", hot);
        return o;
    }

    // ---------------------------------------------------------------- helpers

    private static List<Album> newestFirst(List<Album> list) {
        List<Album> sorted = new ArrayList<>(list);
        Collections.sort(sorted, new Comparator<Album>() {
            @Override
            public int compare(Album a, Album b) {
                return b.seq - a.seq;
            }
        });
        return sorted;
    }

    private static <T> List<T> page(List<T> list, int start, int rows) {
        if (start >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(start, (int) Math.min(list.size(), (long) start + rows));
    }

    private static String required(Map<String, String> p, String name) throws ApiError {
        String v = p.get(name);
        if (v == null) {
            throw new ApiError(ERR_BAD_PARAM, "missing parameter: " + name);
        }
        return v;
    }

    private static int intParam(Map<String, String> p, String name) throws ApiError {
        int v = toInt(required(p, name), name);
        if (v < 0) {
            throw new ApiError(ERR_BAD_PARAM, "bad parameter: " + name + "=" + v);
        }
        return v;
    }

    private static double doubleParam(Map<String, String> p, String name) throws ApiError {
        String v = required(p, name);
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_BAD_PARAM, "bad parameter: " + name + "=" + v);
        }
    }

    private static int toInt(String v, String name) throws ApiError {
        if (v == null) {
            throw new ApiError(ERR_BAD_PARAM, "missing parameter: " + name);
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            throw new ApiError(ERR_BAD_PARAM, "bad parameter: " + name + "=" + v);
        }
    }

    private Account userParam(Map<String, String> p, String name) throws ApiError {
        Account a = accountByUserid(required(p, name));
        if (a == null) {
            throw new ApiError(ERR_NOT_FOUND, "unknown user: " + p.get(name));
        }
        return a;
    }

    private static String text(Map<String, Multipart.Part> parts, String name) {
        Multipart.Part part = parts.get(name);
        return part == null ? null : part.value();
    }

    private static JsonObject obj(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    static String md5(byte[] data) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }
}
