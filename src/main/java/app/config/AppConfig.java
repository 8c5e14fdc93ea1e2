/*
 * Holds integer codes and string keys as public static final constants with no behaviour of their
 * own. Each is initialised with a constant expression, so Java copies its value into every class
 * that uses it at compile time. A changed value therefore takes effect only in code recompiled
 * against this class.
 */
package app.config;

public class AppConfig {
    /**
     * statusNone through statusTwo cover 0, 1 and 2. statusOneAlias repeats 1, so a value compared
     * against either constant matches both.
     */
    public static final int statusNone = 0;
    public static final int statusOne = 1;
    public static final int statusOneAlias = 1;
    public static final int statusTwo = 2;

    public static final int sourceTypeFour = 4;

    public static final int sourceTypeFive = 5;
    public static final int sourceTypeSix = 6;

    public static final String disableSaleSingleCourseKey = "disableSaleSingleCourse";

    public static final String allowCustomerProfilePhotoKey = "allowCustomerProfilePhoto";
    public static final String userAgreementKey = "userAgreement";
    public static final String privacyAgreementKey = "privacyAgreement";

    /**
     * The key strings mix snake_case, camelCase, PascalCase and upper-case styles. String equality
     * treats differently cased text as different, so a re-cased value would no longer equal the
     * same key written elsewhere.
     */
    public static final String questionReplyDetailsIdKey = "question_reply_details_id";
    public static final String questionReplyListKey = "question_reply_list";
    public static final String questionListKey = "question_list";
    public static final String questionIdKey = "question_id";
    public static final String nickNameKey = "nickName";
    public static final String coverPicKey = "coverPic";
    public static final String resultKey = "result";
    public static final String beanKey = "bean";
    public static final String keywordKey = "Keyword";
    public static final String typeKey = "type";
    public static final String liveIdKey = "liveId";
    public static final String appLogoKey = "AppLogo";
    public static final String canDownloadResKey = "CAN_DOWNLOAD_RES";
    public static final String payWithoutSignAgreementKey = "ENABLE_PAY_WHEN_HAS_NO_SIGN_AGREEMENT";
    public static final String appNavbarShowMyCourseKey = "APP_NAVBAR_SHOW_MY_COURSE";
    public static final String defaultDomainKey = "DEFAULT_DOMAIN";
    public static final String savePlayRecordKey = "savePlayRecord";
    public static final String orderIdKey = "orderId";

    public static final String adminBaseResourceIdKey = "AdminBaseResourceId";
    public static final String mgIdKey = "MG_ID";
    public static final String gIdKey = "G_ID";
    public static final String vIdKey = "V_ID";

    public static final String nameKey = "name";
    /**
     * coverPicUrlKey holds the same string as coverPicKey, so the two constants are equal and
     * interchangeable wherever they are compared or used as a key.
     */
    public static final String coverPicUrlKey = "coverPic";
    public static final String priceKey = "cPrice";
    public static final String teachersKey = "teachers";
    public static final String joinPaymentTypeKey = "jionPaymentType";

    public static final String activityIdKey = "activityId";
    public static final String siteNameKey = "siteName";
    public static final String groupPurchaseDetailIdKey = "GroupPurchaseDetailId";
    public static final String marketingTypeKey = "marketingTypeEnum";

    public static final String showOnlySelfMessageKey = "isOnlyShowSelfMessage";
    public static final String couponIdKey = "couponId";
    public static final String couponPrizeKey = "couponPrize";

    public static final String multiGroupTypeKey = "MULTI_GROUP";
    public static final String multiGroupPriceKey = "MULTI_GROUP_PRICE";
}
