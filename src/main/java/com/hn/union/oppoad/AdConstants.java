/*
 * Holds the oppoad adapter's shared constants: the name and version strings that open every
 * OppoAdImpl log prefix, the JSON keys used to read position arguments and config objects, and
 * message text. It also provides the percentage roll that SplashAdHelper uses to decide whether a
 * splash request goes ahead.
 */
package com.hn.union.oppoad;

import com.hn.union.ad.sdk.Ut;

public class AdConstants {

    public static final int DEFAULT_FLAG = 1;

    /**
     * Joined with SDK_VERSION at the start of the log format in OppoAdImpl.
     */
    public static final String AD_NAME = "oppoad";

    /**
     * 广告sdk版本
     */
    public static final String SDK_VERSION = "5.6.0.beta";

    /**
     * Shared zero-length array; with no elements there is nothing in it a caller can change.
     */
    public static final String[] EMPTY_STRING_ARRAY = new String[0];

    public static final String MOB_AD_MANAGER_CLASS_NAME = "com.heytap.msp.mobad.api.MobAdManager";

    // ***************** 公共参数 KEY ***************** //

    /**
     * 显示百分比参数
     */
    public static final String X_OFFSET_PERCENT_KEY = "x_offset_percent";

    public static final String Y_OFFSET_PERCENT_KEY = "y_offset_percent";

    public static final String WIDTH_SIZE_PERCENT_KEY = "width_size_percent";

    public static final String ALIGN_LEFT_OR_RIGHT_KEY = "alignLeftOrRight";

    public static final String ASPECT_RATIO_KEY = "aspect_ratio";

    public static final String TOUCH_Y_PERCENT_KEY = "touchYPercent";

    public static final String TOUCH_X_PERCENT_KEY = "touchXPercent";

    public static final String TOUCH_SW_KEY = "touchSw";

    public static final String TOUCH_SHOW_COUNT_KEY = "touchShowCount";

    public static final String TOUCH_INTERVAL_KEY = "touchInterval";

    public static final String TOUCH_PLAY_TIME_KEY = "touchPlayTime";

    public static final String EXT_SP_ID_KEY = "extSpId";

    public static final String OPPO_APP_ID_KEY = "oppo_appid";

    public static final String OPPO_APP_TITLE_KEY = "oppo_apptitle";

    public static final String OPPO_APP_DESC_KEY = "oppo_appdesc";

    public static final String OPPO_IS_DEBUG_KEY = "oppo_isDebug";

    public static final String PLATFORM_SWITCH_KEY = "dcllssc";

    public static final String CLOSE_POS_KEY = "closePos";

    public static final String IS_CLOSE_LOAD_TIP_KEY = "isCloseLoadTip";

    /**
     * This key and the next two are read by SplashAdHelper.loadConfig to set its no-show
     * threshold, show probability and maximum show count.
     */
    public static final String NO_SHOW_COUNT_KEY = "noShowCount";

    public static final String SHOW_MAX_COUNT_KEY = "showMaxCount";

    public static final String SHOW_PROBABILITY_KEY = "showProbability";

    public static final String BANNER_REFRESH_TIME_KEY = "bannerRefreshTime";

    public static final String BANNER_REFRESH_SWITCH_KEY = "bannerRefreshSwitch";

    public static final String TOGETHER_BANNER_KEY = "togetherBanner";

    public static final String FEED_REFRESH_TIME_KEY = "feedRefreshTime";

    public static final String FEED_REFRESH_SWITCH_KEY = "feedRefreshSwitch";

    public static final String FEED_STYLE_TYPE_KEY = "feedStyleType";

    public static final String FEED_SW_KEY = "feedSw";

    public static final String FEED_CL_N_KEY = "feedClN";

    public static final String FEED_C_PERCENT_KEY = "feedCPercent";

    public static final String FEED_CC_PREFIX = "feedCC_";

    public static final String FEED_CS_PREFIX = "feedCS_";

    public static final String MY_FEED_ID_KEY = "myFeedId";

    public static final String OPPO_FETCH_TIMEOUT_KEY = "oppo_fetchTimeout";

    /**
     * OppoAdImpl reads this key from posArgs, defaulting to an empty string, to fill the second
     * slot of its log prefix.
     */
    public static final String SRC_POS_ID_KEY = "srcPosId";

    /**
     * Holds the same string as SRC_POS_ID_KEY, so reading with either key returns the same entry.
     */
    public static final String SRC_POS_ID_ALT_KEY = "srcPosId";

    public static final String SHOW_AD_DELAY_TIME_KEY = "showAdDelayTime";

    public static final String NEW_USER_EVENT_KEY = "newUserEvent";

    public static final String ONLINE_TIME_KEY = "onlineTime";

    // ***************** 用于拼接信息 ***************** //

    public static final String MSG_JAR_MAIN_CLASS_MISSING = "找不到jar主类...";

    /**
     * Fixed message text, kept here so it can be joined with other details before logging.
     */
    public static final String MSG_APP_ID_EMPTY = "参数或者appid为空,初始化失败...";

    public static final String MSG_INIT_FAILED = "初始化失败:";

    /**
     * These instance fields have the same defaults (0, 50, 8) that SplashAdHelper starts with and
     * restores in loadConfig; rollProbability is static and does not read them.
     */
    private int noShowCount = 0;

    private int showProbability = 50;

    private int showMaxCount = 8;

    /**
     * Succeeds in about probability out of 100 calls by drawing an integer ret from 1 to 100 and
     * checking probability against it. A probability at or below 0, or above 100, returns false
     * without drawing, so 100 always passes and 101 never does.
     */
    public static boolean rollProbability(int probability) {
        if (probability > 0 && probability <= 100) {
            // Math.random() lies in [0,1), so times 100 plus 1 lies in [1,101) and the int cast
            // gives 1 to 100; for example 0.4237 gives 43.37, which becomes 43.
            int ret = (int) (Math.random() * 100 + 1);
            Ut.logD("传入的成功概率是：" + probability + ", 算是的结果为：" + ret);
            // With probability 30, a ret of 30 passes and 31 fails, so exactly 30 of the 100
            // possible values succeed.
            if (probability >= ret)
                return true;

        }
        return false;
    }
}
