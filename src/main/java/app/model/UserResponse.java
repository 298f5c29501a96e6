/*
 * Parses a user reply: a status flag with no getter and a UserProfile holding name, family,
 * mobile, member code and a list of CouponInfo entries under "special_company_name". Both nested
 * types are non-static inner classes with only getters, so their values come only from JSON.
 */
package app.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserResponse {

    /**
     * Primitive boolean, so a missing "status" key reads as false rather than null.
     */
    @SerializedName("status")
    private boolean status;

    @SerializedName("user")
    private UserProfile user;

    public UserProfile getUser() {
        return user;
    }

    public class UserProfile {

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("family")
        private String family;

        @SerializedName("mobile")
        private String mobile;

        @SerializedName("member_code")
        private String memberCode;

        /**
         * Null when the key is absent; each element is a CouponInfo with a value, a remaining
         * count and an expiry string.
         */
        @SerializedName("special_company_name")
        private ArrayList<CouponInfo> specialCompanyNames;

        public String getFamily() {
            return family;
        }

        public String getMobile() {
            return mobile;
        }

        public String getMemberCode() {
            return memberCode;
        }

        public String getName() {
            return name;
        }

        public ArrayList<CouponInfo> getSpecialCompanyNames() {
            return specialCompanyNames;
        }
    }

    public class CouponInfo {

        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("plan_name")
        private String planName;

        @SerializedName("coupon_value")
        private int couponValue;

        @SerializedName("coupon_remaining")
        private int couponRemaining;

        /**
         * Kept as the raw string from JSON; no date parsing happens here.
         */
        @SerializedName("date_expire")
        private String dateExpire;

        public int getCouponRemaining() {
            return couponRemaining;
        }

        public int getCouponValue() {
            return couponValue;
        }

        public String getDateExpire() {
            return dateExpire;
        }

        public String getName() {
            return name;
        }

        public String getPlanName() {
            return planName;
        }
    }
}
