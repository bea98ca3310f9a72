package app.keys;

import android.util.Base64;

import java.util.Collections;
import java.util.Set;

import org.app.request.Header;

/**
 * 统计 SDK 的内置常量
 */
public class AppKeys {

    /** 实时模式下仍按普通队列上报的事件 */
    public static final Set<Integer> immediateEvents = Collections.emptySet();

    /** 允许参数键不带类型后缀的事件 */
    public static final Set<Integer> primaryCodes = Collections.emptySet();

    /** 加密上报数据所用 AES 密钥的 RSA 公钥（X.509），type 为密钥版本；对应的私钥由上报服务器持有 */
    public static final Header publicKeyHolder = new Header((byte) 1, Base64.decode(
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA6IjI8ukumo3Wb7OTWII972jmxZlzmkVw3jI0ARlHv99cgbWy2XHyYqB+Euru56YB"
            + "cTJfLPt8QJJwILvQfm1578TqDMVCO899jqjvm1ji9fBcPUjMdqbiwtNofOlsdAzztoeN74b90fPLcQ7EBY8bn2lmgOkH0AS6bnefqk/jMRst"
            + "uM1+7YE6IhHaAOvvzUE6i2UpKYulKFZfqM2Nr9DpVbKRJGlIZPfqHrV8OvucSi6vGGK4YkbJgY7LjUere+VW1/XG1HfnYzZmt+0V8HS7FHUn"
            + "Qi8nAdwHfjmXqklc4p8ShGHKV82K5X0wujrDPlA2DSYpz4AH2TmOvXVIRin4eQIDAQAB", Base64.NO_WRAP));
}
