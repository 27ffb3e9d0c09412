/*
 * Response carrying a verification code record under data: the code, the mobile number and the
 * send time, each record printable as JSON.
 */
package com.evralix.pa.api.resp;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class GetVerifyCodeResponse extends BaseResponse {
    @SerializedName("data")
    public VerifyCode code;

    public class VerifyCode {
        @SerializedName("sms_code")
        public String code;
        @SerializedName("mobile")
        public String mobile;
        @SerializedName("send_time")
        public long timestamp;

        @Override
        public String toString() {
            return new Gson().toJson(this);
        }
    }
}
