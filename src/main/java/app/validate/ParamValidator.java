/*
 * Checks parameter keys and values for events and status reports, rewriting the given Bundle in
 * place. A key must be non-empty, at most 60 characters long and must not match the illegal
 * patterns; a key that is too long throws ParamLengthException. Values are then typed by the key's
 * suffix. Each suffix branch checks the value's type, removes the suffixed key and re-adds the
 * value under the key with the suffix cut off. Strings longer than 1024 characters, or 10240 for
 * special events, are replaced by "overlong_value_" plus their length.
 */
package app.validate;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.List;

import app.exception.ParamLengthException;
import app.keys.AppKeys;
import org.zenlatec.analytics.biz.Analytics;
import org.zenlatec.analytics.util.BundleUtils;
import org.json.JSONArray;

/**
 * 根据参数的规则，针对这些参数进行校验
 */
@SuppressLint("LongLogTag")
public class ParamValidator {

    private static String keyPrefix = "";

    /**
     * Together with null, these are the only value types an event parameter may have.
     */
    private static boolean isSimpleValue(Object value) {
        return value instanceof Number || value instanceof String || value instanceof Boolean;
    }

    /**
     * 事件参数校验
     *
     * @param eventId 事件Id
     * @param key 参数键
     * @param value 参数值
     * @param param 参数
     * @param isSpecial 是否为特殊键
     */
    public static boolean validateEventParam(String event, int eventId, String key, Object value, Bundle param, boolean isSpecial) {
        // Value checks and bundle rewrites run only after the key passes.
        if (validateKey(event, key, value, "event") && checkEventValue(event, eventId, key, value, param, isSpecial)) {
            return true;
        }
        return false;
    }

    /**
     * 状态值参数校验
     *
     * @param key 参数键
     * @param value 参数值
     * @param param 参数
     * @param originParams 参数
     */
    public static boolean validateStatusParam(String event, String key, Object value, Bundle param, Bundle originParams) {
        if (validateKey(event, key, value, "status")) {
            return checkStatusValue(event, key, value, param, originParams);
        }
        return false;
    }

    /**
     * 参数键校验
     *
     * @param key 参数键
     * @param value 参数值
     */
    private static boolean validateKey(String event, String key, Object value, String aCase) {
        //参数为空的情况
        if (TextUtils.isEmpty(key)) {
            // TextUtils.isEmpty also treats a null key as empty, so null is reported and rejected
            // here.
            Analytics.reportCheck(event, key, "empty_key", "Empty parameter key.", aCase);
            return false;
        } else {
            int keyLen = key.length();
            // Unlike the other checks this one throws instead of returning false. For example, a
            // 61-character key raises ParamLengthException with the event label and length in its
            // message.
            if (keyLen > 60) {
                throw new ParamLengthException(event + " parameter key \"" + key + "\" length can not greater than 60,  current is " + keyLen);
            }
            //非法字符
            if (key.matches("") || key.matches("")) {
                Analytics.reportCheck(event, key, "illegal_key", "Illegal parameter key.", aCase);
                return false;
            } else {
                return true;
            }
        }

    }

    /**
     * 校验状态值事件的数组当中的所有参数，当某一参数超长的时候，将该参数替换为超长标记
     *
     * @param key 对应的键
     * @param index 数组的下标
     * @param value 值
     * @param list 数组
     */
    public static boolean validateListItem(String event, String key, int index, String value, List<String> list) {
        // The caller leaves a null item out of the JSON array instead of replacing it.
        if (value == null) {
            Analytics.reportCheck(event, key, "empty_value", "Array value is NULL.", "status");
            return false;
        }
        //超长情况
        int valLen = value.length();
        if (valLen > 1024) {
            Analytics.reportCheck(event, key, "overlong_value", "Greater than 1024.", "status");
            // The item is replaced inside the caller's list and still counts as valid. For
            // example, a 2000-character value becomes "overlong_value_2000".
            list.set(index, "overlong_value_" + valLen);
        }
        return true;
    }

    /**
     * 检查事件的值的合法性
     *
     * @param eventId 事件Id
     * @param key 参数的键
     * @param value 参数的值
     * @param params 传入的参数
     * @param isSpecial 是否为特殊的参数，特殊的参数对参数的长度特殊对待
     */
    private static boolean checkEventValue(String event, int eventId, String key, Object value, Bundle params, boolean isSpecial) {
        // A Bundle, list or other object is rejected here without a report. Null passes on so the
        // suffix branches can map it.
        if (value != null && !isSimpleValue(value)) {//其它格式类型不支持
            return false;
        }
        // Suffix handling runs before the length check and may already have moved the value under
        // the stripped key.
        if (applyEventSuffix(event, eventId, key, value, params)) {
            //超长情况
            if (value instanceof String) {
                int valLen = ((String) value).length();

                if (isSpecial) {
                    // For example, a 12000-character value on a special event becomes
                    // "overlong_value_12000". A 9000-character value is kept.
                    if (valLen > 10240) {
                        Analytics.reportCheck(event, key, "overlong_value", "Greater than 10240.", "event");
                        params.putString(key, "overlong_value_" + valLen);
                    }
                } else {
                    if (valLen > 1024) {
                        Analytics.reportCheck(event, key, "overlong_value", "Greater than 1024.", "event");
                        params.putString(key, "overlong_value_" + valLen);
                    }
                }

            }

        } else {
            return false;
        }
        return true;
    }

    /**
     * 校验状态值参数的类型，并处理超长的字符串值
     *
     * @param key 键名
     * @param value 参数值
     * @param params 传入的参数
     * @param originParams 源bundle的数据
     * @return 值是否合法
     */
    private static boolean checkStatusValue(String event, String key, Object value, Bundle params, Bundle originParams) {
        // The type conversion must succeed first, and it may already have rewritten params.
        if (!applyStatusSuffix(event, key, value, params, originParams)) {
            return false;
        }
        //超长情况：字符串超过1024位时替换为超长标记
        if (value instanceof String) {
            int valLen = ((String) value).length();
            // For example, a 1500-character value becomes "overlong_value_1500". Exactly 1024
            // characters is kept.
            if (valLen > 1024) {
                Analytics.reportCheck(event, key, "overlong_value", "Greater than 1024.", "status");
                params.putString(key, "overlong_value_" + valLen);
            }
        }
        return true;
    }


    /**
     * 按照参数名称的后缀，将参数值转换为后缀声明的java原生类型
     */
    private static boolean applyEventSuffix(String event, int eventId, String key, Object value, Bundle params) {
        // A key with this prefix is accepted unchanged and skips every type check.
        if (key.startsWith("")) {
            return true;
        }
        // String branch: a null value is allowed and stored as a null String under the stripped
        // key. Any other non-string value is reported and rejected.
        if (key.endsWith("")) {
            //字符串类型的参数
            if (!BundleUtils.isString(value)) {
                if (value != null) {
                    Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect String.", "event");
                    return false;
                }
                params.remove(key);
                // The stripped key is the key with as many characters as the suffix removed from
                // its end.
                params.putString(key.substring(0, key.length() - "".length()), (String) null);
            } else {
                params.remove(key);
                params.putString(key.substring(0, key.length() - "".length()), (String) value);
            }

        } else if (key.endsWith("")) {
            // Integer is re-added with putInt and Long with putLong, so the stored width matches
            // the input.
            if (!BundleUtils.isIntegral(value)) {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect Integer.", "event");
                return false;
            }
            params.remove(key);
            if (value instanceof Integer) {
                params.putInt(key.substring(0, key.length() - "".length()), (Integer) value);
            } else if (value instanceof Long) {
                params.putLong(key.substring(0, key.length() - "".length()), (Long) value);
            }

        } else if (key.endsWith("")) {
            // Double is re-added with putDouble and Float with putFloat, so the original precision
            // is kept.
            if (!BundleUtils.isDecimal(value)) {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect Decimal.", "event");
                return false;
            }
            params.remove(key);
            if (value instanceof Double) {
                params.putDouble(key.substring(0, key.length() - "".length()), (double) value);
            } else if (value instanceof Float) {
                params.putFloat(key.substring(0, key.length() - "".length()), (float) value);
            }

        } else if (key.endsWith("")) {
            if (!BundleUtils.isBoolean(value)) {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect Boolean.", "event");
                return false;
            }
            params.remove(key);
            // The Boolean is unboxed for putBoolean.
            params.putBoolean(key.substring(0, key.length() - "".length()), (boolean) value);

        } else {
            // A key with no recognised suffix is allowed only for IDs in AppKeys.primaryCodes, and
            // then stays unchanged in params.
            if (!AppKeys.primaryCodes.contains(eventId)) {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter key. Not Expect Key Type.", "event");
                return false;
            }
        }
        return true;

    }

    /**
     * 用来对状态值数据类型没后缀与数据转换,只有数据类型校验通过了才会返回true，不然就是返回false
     *
     * @param key 数据的键名
     * @param value 数据的值
     * @param params 要清洗的数据集合
     * @param originParams 数据原始集合：特定于与需要进行进一步判断的状态值的类型！！！
     * @return true:类型匹配，false：类型不正确
     */
    private static boolean applyStatusSuffix(String event, String key, Object value, Bundle params, Bundle originParams) {
        // As for events, a key with this prefix passes untouched.
        if (key.startsWith("")) {
            return true;
        } else if (key.endsWith("")) {//字符串类型的参数
            if (BundleUtils.isString(value)) {
                params.remove(key);//删除该记录
                params.putString(key.substring(0, key.length() - "".length()), (String) value);//重新增加调整过后的键值对，去除了后缀信息
                return true;
            } else {
                if (value != null) {
                    Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect String.", "status");
                    return false;
                } else {
                    // A null value passes and is stored as a null String under the stripped key.
                    params.remove(key);
                    //put the empty key as null str
                    params.putString(key.substring(0, key.length() - "".length()), (String) null);
                    return true;
                }
            }

        } else if (key.endsWith("")) {
            if (BundleUtils.isIntegral(value)) {
                params.remove(key);//删除该记录
                if (value instanceof Integer) {
                    params.putInt(key.substring(0, key.length() - "".length()), (Integer) value);
                } else if (value instanceof Long) {
                    params.putLong(key.substring(0, key.length() - "".length()), (Long) value);
                }
                return true;
            } else {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect Integer.", "status");
                return false;
            }

        } else if (key.endsWith("")) {
            if (BundleUtils.isDecimal(value)) {
                params.remove(key);//删除该记录
                if (value instanceof Double) {
                    params.putDouble(key.substring(0, key.length() - "".length()), (double) value);
                } else if (value instanceof Float) {
                    params.putFloat(key.substring(0, key.length() - "".length()), (float) value);
                }
                return true;
            } else {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect Decimal.", "status");
                return false;
            }

        } else if (key.endsWith("")) {
            if (BundleUtils.isBoolean(value)) {
                params.remove(key);//删除该记录
                params.putBoolean(key.substring(0, key.length() - "".length()), (boolean) value);
                return true;
            } else {
                Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect Boolean.", "status");
                return false;
            }

        } else if (key.endsWith("")) {
            // The list is read from originParams, the unmodified bundle, because earlier keys may
            // already have rewritten params. Overlong items are replaced inside this list.
            List<String> list = originParams.getStringArrayList(key);//需要使用原始的未清洗的数据

            JSONArray jsonArray = new JSONArray();
            //对list当中的各个参数进行清洗的工作
            if (list != null) {
                int len = list.size();
                // list.get(i) is read again after validation because validateListItem may have
                // swapped in an overlong marker. Items that fail validation are left out of the
                // JSON array.
                for (int i = 0; i < len; i++) {
                    String valueI = list.get(i);
                    boolean result = validateListItem(event, key, i, valueI, list);
                    if (result) {//通过了校验之后，将该item加入到json列表当中
                        jsonArray.put(list.get(i));
                    }
                }
                //数据类型的校验
                if (BundleUtils.isList(value)) {
                    params.remove(key);//删除该记录
                    //将数组列表转换为字符串进行传值
                    params.putString(key.substring(0, key.length() - "".length()), jsonArray.toString());
                    return true;
                } else {
                    if (value != null) {
                        Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter type. Expect ArrayList<String>.", "status");
                        return false;
                    } else {//特殊情况：如果是空，那么则返回为空
                        params.remove(key);//删除该记录
                        params.putString(key.substring(0, key.length() - "".length()), (String) null);
                        return true;
                    }

                }

            } else {//原值为空时也算校验通过
                // When originParams holds no list, a null String is stored under the stripped key
                // and the check passes.
                params.remove(key);//删除该记录
                params.putString(key.substring(0, key.length() - "".length()), (String) null);
                return true;
            }

        } else {
            // Unlike events, a status key without a recognised suffix is rejected for every
            // caller.
            Analytics.reportCheck(event, key, "suffix_key", "Invalid parameter key. Not Expect Key Type.", "status");
            return false;
        }

    }


}
