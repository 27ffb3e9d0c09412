/*
 * Holds one user account as filled from JSON, with each field taking the key named in its
 * @SerializedName. getGender turns the numeric sex code into a localized label through the
 * application context, and toString hands the whole object to GsonUtil.toJson.
 */
package com.evralix.pa.profile;

import com.google.gson.annotations.SerializedName;
import com.evralix.pa.R;
import com.evralix.pa.base.BaseApplication;
import com.evralix.pa.util.GsonUtil;

public class AccountInfo {

    @SerializedName("id")
    public String id;
    /**
     * JSON key login_password fills password, so the field name and the wire key differ; renaming
     * the annotation changes which key is read.
     */
    @SerializedName("login_password")
    public String password;//登录密码
    @SerializedName("userid")
    public String userId;//用户id
    @SerializedName("weibo_id")
    public String weiboId;//微博id
    @SerializedName("unionid")
    public String unionid;//唯一id
    @SerializedName("weixin_id")
    public String weixinId;//微信id
    /**
     * create_time arrives as a number kept in a long, and it stays 0 when the key is absent.
     */
    @SerializedName("create_time")
    public long timestamp;//创建时间
    @SerializedName("mobile")
    public String mobile;//手机
    @SerializedName("email")
    public String email;//邮箱
    @SerializedName("head_img")
    public String headimgurl;//头像
    /**
     * JSON key gender fills sex; getGender reads 1 as male, 2 as female and any other value,
     * including the default 0 when the key is missing, as unknown.
     */
    @SerializedName("gender")
    public int sex;//性别
    @SerializedName("birthday")
    public String birthday;//出生年月
    @SerializedName("nickname")
    public String nickname;//昵称
    @SerializedName("province")
    public String province;//省份
    @SerializedName("city")
    public String city;//地区
    @SerializedName("country")
    public String country;//国家
    /**
     * JSON key hot fills popularity.
     */
    @SerializedName("hot")
    public int popularity;//人气

    /**
     * 获取性别
     */
    public String getGender() {
        //1表示男 2 表示女 其他表示未知
        if (sex == 1) {
            return BaseApplication.context().getString(R.string.gender_male);
        } else if (sex == 2) {
            return BaseApplication.context().getString(R.string.gender_female);
        } else {
            return BaseApplication.context().getString(R.string.gender_unknown);
        }
    }

    @Override
    public String toString() {
        return GsonUtil.toJson(this);
    }
}
