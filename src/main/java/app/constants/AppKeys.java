/*
 * Holds the shared string and int constants that other classes use as keys and codes, so that code
 * writing a value and code reading it agree on one exact spelling. The fragments in this program
 * use PARAM_CONTENT_KEY, PARAM_CONTENT2_KEY and PARAM_BOOLEAN_KEY as argument Bundle keys, and a
 * value put under one constant can only be read back under that same constant. The class has no
 * methods, and DEVICE_UUID is the only field that is not final.
 */
package app.constants;

public class AppKeys {
    public static final String EXO_TAG = "EXO";
    public static final String IJK_TAG = "IJK";

    /**
     * A single semicolon; any code that joins a list with this constant and code that splits it
     * again must use the same value, or the split gives wrong parts.
     */
    public static final String LIST_SEPARATOR = ";";


    public static final String EXAM_RIGHT_COUNT_TO_DEL_KEY = "EXAM_RIGHT_COUNT_TO_DEL";
    public static final String TYPE_ARTICLE_KEY = "TYPE_ARTICLE";
    public static final String TYPE_VIDEO_KEY = "TYPE_VIDEO";
    public static final String TYPE_QA_KEY = "TYPE_QA";
    public static final String TYPE_VIP_KEY = "TYPE_VIP";
    public static final String TYPE_MARKET_KEY = "TYPE_MARKET";
    public static final String IS_WIFI_PLAY_KEY = "IS_WIFI_PLAY";
    public static final String IS_WIFI_DOWN_KEY = "IS_WIFI_DOWN";
    public static final String USER_KEY = "USER";
    public static final String USER_ID_KEY = "USER_ID";
    public static final String USER_ACCOUNT_KEY = "USER_ACCOUNT";
    public static final String USER_NAME_KEY = "USER_NAME";
    public static final String ACCESS_TOKEN_KEY = "ACCESS_TOKEN";
    public static final String IM_TOKEN_KEY = "IM_TOKEN";
    public static final String IM_USER_NAME_KEY = "IM_USER_NAME";
    public static final String IM_KEY_NAME = "IM_KEY";

    public static final String MOB_TOKEN_KEY = "MOB_TOKEN";
    public static final String DEVICE_TOKEN_KEY = "DEVICE_TOKEN";
    public static final String PUSH_COUNTS_KEY = "PUSH_COUNTS";
    public static final String TENANT_ID_KEY = "TENANT_ID";
    /**
     * Unlike most keys here its value is lowercase; keys match by exact string, so "level" and
     * "LEVEL" would count as two different keys.
     */
    public static final String LEVEL_KEY = "level";
    public static final String FRAGMENT_KCBJ_KEY = "FRAGMENT_KCBJ";
    public static final String FRAGMENT_XXFA_KEY = "FRAGMENT_XXFA";

    /**
     * Not final, so any code can reassign it at run time, and every read after that sees the new
     * value instead of this initial one.
     */
    public static String DEVICE_UUID = "2F892021-E8A5-961A-CD82-3A036D252524";
    public static final String FRAGMENT_BJQ_KEY = "FRAGMENT_BJQ";

    public static final String WX_APP_ID = "YOUR_WX_APP_ID";
    public static final String FRAGMENT_XXBG_KEY = "FRAGMENT_XXBG";
    public static final String APP_SECRET = "YOUR_APP_SECRET";


    public static final String FRAGMENT_WDZL_KEY = "FRAGMENT_WDZL";
    /**
     * Request codes sit at 888001 to 888003 and result codes at 666001 to 666002, so no request
     * code equals any result code.
     */
    public static final int REQUEST_CODE_ONE = 888001;
    public static final String SP_SUBJECT_PARENT_ID_KEY = "SP_SUBJECT_PARENT_ID";
    public static final int REQUEST_CODE_TWO = 888002;
    public static final String SP_ORGANIZATION_INFO_KEY = "SP_ORGANIZATION_INFO";
    public static final int REQUEST_CODE_THREE = 888003;
    /**
     * Here the constant name is uppercase but the value is lowercase; only the value is matched,
     * so changing its case makes it a different key.
     */
    public static final String SP_USER_LAST_BUYED_SUBJECT_KEY = "sp_user_last_buyed_subject";
    public static final int RESULT_CODE_ONE = 666001;
    public static final String SP_USER_BUYED_SUBJECT_KEY = "sp_user_buyed_subject";
    public static final int RESULT_CODE_TWO = 666002;
    public static final String SP_SUBJECT_ID_KEY = "SP_SUBJECT_ID";
    public static final String PARAM_TYPE_KEY = "PARAM_TYPE";
    public static final String SP_SUBJECT_NAME_KEY = "SP_SUBJECT_NAME";
    public static final String PARAM_TYPE2_KEY = "PARAM_TYPE2";
    public static final String SP_WITHDRAW_CONFIG_KEY = "sp_withdraw_config";
    public static final String PARAM_ID_KEY = "PARAM_ID";
    public static final String SP_KEY_USE_GRANTED_KEY = "SP_KEY_USE_GRANTED";
    public static final String PARAM_ID2_KEY = "PARAM_ID2";
    public static final String INIT_VIDEO_PLAYER_KEY = "INIT_VIDEO_PLAYER";
    public static final String PARAM_ID3_KEY = "PARAM_ID3";
    /**
     * At 15 items a page, page 1 covers items 1 to 15 and page 3 covers items 31 to 45.
     */
    public static final int REQUEST_PAGE_SIZE = 15;
    public static final String PARAM_ID4_KEY = "PARAM_ID4";
    public static final String IS_WDKC_GUID_SHOWED_KEY = "IS_WDKC_GUID_SHOWED";
    public static final String PARAM_TITLE_KEY = "PARAM_TITLE";

    public static final String RECOMMEND_KEY = "RECOMMEND";
    public static final String PARAM_CONTENT_KEY = "PARAM_CONTENT";
    public static final String QB_TEXT_SIZE_KEY = "QB_TEXT_SIZE";
    public static final String PARAM_CONTENT2_KEY = "PARAM_CONTENT2";
    public static final String PARAM_CONTENT3_KEY = "PARAM_CONTENT3";
    public static final String PARAM_BOOLEAN_KEY = "PARAM_BOOLEAN";
    public static final String PARAM_SERIALIZABLE_KEY = "PARAM_SERIALIZABLE";
    public static final String PARAM_LONG_KEY = "PARAM_LONG";
    public static final String PARAM_PRICE_KEY = "PARAM_PRICE";
    public static final String LOGINOUT_KEY = "LOGINOUT";
    public static final String MOBILE_LOCAL_KEY = "MOBILE_LOCAL";
    public static final String AGREEMENT_KEY = "AGREEMENT";
    public static final String PLAYER_CORE_KEY = "PLAYER_CORE";

}
