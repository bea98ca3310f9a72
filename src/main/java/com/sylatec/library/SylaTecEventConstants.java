package com.sylatec.library;

/**
 * 游戏平台统一事件结构体
 */

public class SylaTecEventConstants {

    /**
     * 注册
     */
    public final static int XGAME_REGISTER = 84047989;
    /**
     * 用户ID,游戏方进行设置
     */
    public final static String XGAME_REGISTER_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 渠道名
     */
    public final static String XGAME_REGISTER_ACCOUNT_TYPE_STRING = "account_type_s";
    /**
     * 注册区ID
     */
    public final static String XGAME_REGISTER_SERVER_ID_STRING = "server_id_s";
    /**
     * 注册时年龄
     */
    public final static String XGAME_REGISTER_AGE_INT = "age_l";
    /**
     * 注册时性别
     */
    public final static String XGAME_REGISTER_GENDER_STRING = "gender_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_REGISTER_APP_ID_STRING = "app_id_s";

    /**
     * 登录
     */
    public final static int XGAME_LOGIN = 84048245;
    /**
     * 用户ID,游戏方进行配置
     */
    public final static String XGAME_LOGIN_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 登陆服务器ID
     */
    public final static String XGAME_LOGIN_SERVER_ID_STRING = "server_id_s";
    /**
     * 用户等级
     */
    public final static String XGAME_LOGIN_ACCOUNT_LEVEL_STRING = "account_level_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_LOGIN_APP_ID_STRING = "app_id_s";

    /**
     * 货币变化
     */
    public final static int XGAME_ECONOMY = 84047733;
    /**
     * 游戏内用户ID
     */
    public final static String XGAME_ECONOMY_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 游戏内用户登录的区ID
     */
    public final static String XGAME_ECONOMY_SERVER_ID_STRING = "server_id_s";
    /**
     * 游戏内用户等级
     */
    public final static String XGAME_ECONOMY_ACCOUNT_LEVEL_STRING = "account_level_s";
    /**
     * 应用名简称或ID
     */
    public final static String XGAME_ECONOMY_APP_ID_STRING = "app_id_s";
    /**
     * 购买类型：购买/出售/制作
     */
    public final static String XGAME_ECONOMY_DEAL_TYPE_STRING = "deal_type_s";
    /**
     * 物品名字
     */
    public final static String XGAME_ECONOMY_ITEM_NAME_STRING = "item_name_s";
    /**
     * 物品数量
     */
    public final static String XGAME_ECONOMY_ITEM_NUM_INT = "item_num_l";
    /**
     * 物品总价
     */
    public final static String XGAME_ECONOMY_ITEM_TOTAL_PRICE_DOUBLE = "item_total_price_d";

    /**
     * 任务
     */
    public final static int XGAME_QUEST = 84046965;
    /**
     * 用户ID,游戏方进行配置
     */
    public final static String XGAME_QUEST_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 登陆服务器ID
     */
    public final static String XGAME_QUEST_SERVER_ID_STRING = "server_id_s";
    /**
     * 任务类型
     */
    public final static String XGAME_QUEST_QUEST_TYPE_STRING = "quest_type_s";
    /**
     * 任务ID
     */
    public final static String XGAME_QUEST_QUEST_ID_STRING = "quest_id_s";
    /**
     * 角色等级
     */
    public final static String XGAME_QUEST_ACCOUNT_LEVEL_STRING = "account_level_s";
    /**
     * 任务名字
     */
    public final static String XGAME_QUEST_QUEST_NAME_STRING = "quest_name_s";
    /**
     * 任务状态(开始,完成)
     */
    public final static String XGAME_QUEST_QUEST_STATUS_STRING = "quest_status_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_QUEST_APP_ID_STRING = "app_id_s";
    /**
     * 第n次进行该任务(开始任务时)
     */
    public final static String XGAME_QUEST_TIMES_INT = "times_l";
    /**
     * 任务进行序列号(比如开始任务ID，游戏自行设置；然后完成任务的序列号是相同的，也可以用来统计任务完成率和完成金币等数据)
     */
    public final static String XGAME_QUEST_QUEST_INDEX_INT = "quest_index_l";
    /**
     * 任务进度(关卡场景这种有第几阶段的可以用这个统计,完成时)
     */
    public final static String XGAME_QUEST_PROGRESS_INT = "progress_l";

    /**
     * 广告
     */
    public final static int XGAME_ADV_OPERATION = 84038773;
    /**
     * 用户ID,游戏方进行配置
     */
    public final static String XGAME_ADV_OPERATION_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 登陆服务器ID
     */
    public final static String XGAME_ADV_OPERATION_SERVER_ID_STRING = "server_id_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_ADV_OPERATION_APP_ID_STRING = "app_id_s";
    /**
     * 广告类型
     */
    public final static String XGAME_ADV_OPERATION_AD_TYPE_STRING = "ad_type_s";
    /**
     * 广告状态
     */
    public final static String XGAME_ADV_OPERATION_STATUS_STRING = "status_s";
    /**
     * 广告触发点
     */
    public final static String XGAME_ADV_OPERATION_TRIGGER_STRING = "trigger_s";
    /**
     * 广告源是否ready
     */
    public final static String XGAME_ADV_OPERATION_IS_READY_INT = "is_ready_l";

    /**
     * 礼包购买
     */
    public final static int XGAME_PAYMENT = 84047477;
    /**
     * 用户ID,游戏方进行配置
     */
    public final static String XGAME_PAYMENT_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 登陆服务器ID
     */
    public final static String XGAME_PAYMENT_SERVER_ID_STRING = "server_id_s";
    /**
     * 充值档次
     */
    public final static String XGAME_PAYMENT_IAP_NUM_INT = "iap_num_l";
    /**
     * 每次充值的游戏币
     */
    public final static String XGAME_PAYMENT_VIRTUAL_COIN_NUM_INT = "virtual_coin_num_l";
    /**
     * 购买使用的真实货币
     */
    public final static String XGAME_PAYMENT_REAL_COIN_NUM_DOUBLE = "real_coin_num_d";
    /**
     * 本地的货币类型（本币），人民币\美元
     */
    public final static String XGAME_PAYMENT_CURRENCY_TYPE_STRING = "currency_type_s";
    /**
     * 充值渠道
     */
    public final static String XGAME_PAYMENT_PAYMENT_TYPE_STRING = "payment_type_s";
    /**
     * 充值档次名称(iap 价格)
     */
    public final static String XGAME_PAYMENT_IAP_NAME_STRING = "iap_name_s";
    /**
     * 用户等级
     */
    public final static String XGAME_PAYMENT_ACCOUNT_LEVEL_STRING = "account_level_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_PAYMENT_APP_ID_STRING = "app_id_s";
    /**
     * 交易ID
     */
    public final static String XGAME_PAYMENT_TRANSACTION_ID_STRING = "transaction_id_s";

    /**
     * 程序startup和alive
     */
    public final static int XGAME_STARTUP = 84048757;
    /**
     * 用户ID,游戏方进行配置
     */
    public final static String XGAME_STARTUP_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 登陆服务器ID
     */
    public final static String XGAME_STARTUP_SERVER_ID_STRING = "server_id_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_STARTUP_APP_ID_STRING = "app_id_s";
    /**
     * 唯一的设备分辨率标识(比如  800/400)
     */
    public final static String XGAME_STARTUP_RESOLUTION_STRING = "resolution_s";

    /**
     * 用户第一次登录
     */
    public final static int XGAME_INSTALL = 84048501;
    /**
     * 用户ID,游戏方进行设定
     */
    public final static String XGAME_INSTALL_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 应用名简称
     */
    public final static String XGAME_INSTALL_APP_ID_STRING = "app_id_s";

    /**
     * 自定义事件跟踪
     */
    public final static int XGAME_EVENT = 84047221;
    /**
     * 游戏内用户ID
     */
    public final static String XGAME_EVENT_ACCOUNT_ID_STRING = "account_id_s";
    /**
     * 游戏内用户登录的区ID
     */
    public final static String XGAME_EVENT_SERVER_ID_STRING = "server_id_s";
    /**
     * 应用名简称或ID
     */
    public final static String XGAME_EVENT_APP_ID_STRING = "app_id_s";
    /**
     * 事件名
     */
    public final static String XGAME_EVENT_NAME_STRING = "name_s";
    /**
     * 用户自定义字段,Map结构
     */
    public final static String XGAME_EVENT_CUSTOM_PARAMS_STRING = "custom_params_s";
}
