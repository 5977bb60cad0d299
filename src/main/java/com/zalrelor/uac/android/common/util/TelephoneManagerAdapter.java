/*
 * Reports SIM card details such as phone ids, slot ids, card type, network type, operator id and
 * name, and ICCID, choosing between two sources. isNativePlatformPhone decides the source: it
 * needs a matching manufacturer, two vendor telephony classes that load by reflection, and a false
 * result from YLClassProxyUtil.isExteriorCooperationTextProduct. On such phones each getter passes
 * the phone id to YLClassProxyUtil. On other phones it falls back to the standard
 * TelephonyManager, which ignores the phone id, or to a fixed default. getAllCards puts these
 * getters together into a list with the preferred card first and, on native platforms with two
 * valid cards, the other card second. Every public getter checks the platform again on each call
 * instead of caching it.
 */
package com.zalrelor.uac.android.common.util;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("rawtypes")
public class TelephoneManagerAdapter {
    // 定义卡槽的id
    public static final int CARDSLOT_ONE = 0x01;
    public static final int CARDSLOT_TWO = 0x02;
    // 定义手机的id
    public static final int PHONEID_ONE = 0x01;
    public static final int PHONEID_TWO = 0x02;
    // 默认的手机的id
    private static final int UNP_PHONEID = 0x01;
    // 定义两个厂牌
    private static final String TAG_YULONG = "yulong";
    private static final String TAG_COOLPAD = "coolpad";
    private static final String TAG = "TelephoneManagerAdapter";
    // 反射相关的类
    private static final String CP_PHONE_MODE_MANAGER = "com.zenlalio.android.internal.telephony.PhoneModeManager";
    private static final String CP_TELEPHONY_MANAGER = "com.zenlalio.android.telephony.CPTelephonyManager";
    // 单例
    private static TelephoneManagerAdapter mTelephoneManager = null;

    /**
     * Used so the ICCID fields in CardBean hold "" rather than null when no serial is available.
     */
    private String NullToEmpty(String s) {
        return s == null ? "" : s;
    }

    /**
     * 根据subid获取iccid
     * 
     * @param subId
     * @param context
     * @return
     */
    private String getICCID(int subId, Context context) {
        // On a native platform the id picks the card; otherwise the single TelephonyManager serial
        // is returned whatever subId is, or null if the service is missing.
        String iccid = null;
        // 支持双卡，需要加上当前卡槽信息
        if (isNativePlatformPhone()) {
            iccid = YLClassProxyUtil.CPTelephonyManager_getDualSimSerialNumber(context, subId);
        }
        else {
            Log.i(TAG, "getOperatorName():it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                iccid = tm.getSimSerialNumber();
            }
            else {
                Log.e(TAG, "getOperatorName(): tm is null");
            }
        }
        return iccid;
    }

    /**
     * 获取单例
     *
     * @return TelephoneManagerAdapter
     */
    public static TelephoneManagerAdapter getInstance() {
        // No lock is taken; the instance is created lazily on the first call.
        if (null == mTelephoneManager) {
            mTelephoneManager = new TelephoneManagerAdapter();
        }
        return mTelephoneManager;
    }

    /**
     * 获取运营商的名字
     *
     * @param phoneId
     * @param context
     * @return String 运营商的名字
     */
    private String getOperatorName(int phoneId, Context context) {
        String operatorName = null;
        // Off the native platform phoneId is ignored and the one network operator name from
        // TelephonyManager is returned.
        if (isNativePlatformPhone()) {
            operatorName = YLClassProxyUtil.CPTelephonyManager_getDualNetworkOperatorName(context, phoneId);
        }
        else {
            Log.i(TAG, "getOperatorName():it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operatorName = tm.getNetworkOperatorName();
            }
            else {
                Log.e(TAG, "getOperatorName(): tm is null");
            }
        }
        return operatorName;
    }

    /**
     * 协议：判断设备是否为原生平台
     *
     * @return boolean 原生平台返回true; 否者返回false
     */
    public static boolean isNativePlatformPhone() {
        Class phoneModeManagerClass = null;
        Class cpTelephonyManagerClass = null;

        try {
            // A missing or unlinkable class leaves the reference null, which makes the final
            // result false, and no exception reaches the caller.
            phoneModeManagerClass = Class.forName(CP_PHONE_MODE_MANAGER);
        }
        catch (LinkageError e) {

        }
        catch (ClassNotFoundException e) {

        }
        try {
            cpTelephonyManagerClass = Class.forName(CP_TELEPHONY_MANAGER);
        }
        catch (LinkageError e) {

        }
        catch (ClassNotFoundException e) {

        }
        // 获取手机制造商
        boolean isYulongMannufatrue = Build.MANUFACTURER.equalsIgnoreCase(TAG_YULONG)
                || Build.MANUFACTURER.equalsIgnoreCase(TAG_COOLPAD);
        // All four conditions must hold; for example, a matching manufacturer whose build lacks
        // either class gives false.
        return isYulongMannufatrue && phoneModeManagerClass != null && cpTelephonyManagerClass != null && !YLClassProxyUtil.isExteriorCooperationTextProduct();
    }

    /**
     * 厂牌匹配且型号为8295或7295的手机为特殊用户。SIM card 可插在卡槽1或卡槽2，由客户选择。
     * 
     * @return
     */
    public static boolean isSpecialYulongPhone() {
        // Checks only the brand, not the manufacturer; a model string containing "8295" anywhere,
        // such as "X8295A", matches.
        return Build.BRAND.equalsIgnoreCase(TAG_COOLPAD)
                 && (Build.MODEL.contains("8295") || Build.MODEL.contains("7295"));
    }
    
    /**
     * 制造商与厂牌匹配，且型号不是8295、7295、9150W的手机返回true
     * 
     * @return
     */
    public static boolean isYulongPhone() {
        // Example: manufacturer and brand both matching with model "8295" gives false, while the
        // same phone with model "5200" gives true.
        return (Build.MANUFACTURER.equalsIgnoreCase(TAG_YULONG) || Build.MANUFACTURER.equalsIgnoreCase(TAG_COOLPAD))
                && Build.BRAND.equalsIgnoreCase(TAG_COOLPAD) && !Build.MODEL.contains("8295") && !Build.MODEL.contains("7295") && !Build.MODEL.contains("9150W");
    }

    /**
     * 获得卡槽1的iccid
     * 
     * @param context
     * @return
     */
    public String gSimCard1Info(Context context) {
        TelephoneManagerAdapter instance = TelephoneManagerAdapter.getInstance();
        // Uses the preferred phone id, not a fixed slot; off the native platform that id is
        // PHONEID_ONE. The serial lookup goes to YLClassProxyUtil with no platform check.
        int preferredPhone = instance.getPreferredPhoneId(context);
        return YLClassProxyUtil.CPTelephonyManager_getDualSimSerialNumber(context, preferredPhone);
    }

    /**
     * 获得卡槽2的iccid
     * 
     * @param context
     * @return
     */
    public String gSimCard2Info(Context context) {
        TelephoneManagerAdapter instance = TelephoneManagerAdapter.getInstance();
        int preferredPhone = instance.getPreferredPhoneId(context);
        // getSecondPhoneId gives PHONEID_TWO only on a native platform with preferred id
        // PHONEID_ONE; in every other case it gives PHONEID_ONE.
        int secondPhoneId = instance.getSecondPhoneId(preferredPhone);
        return YLClassProxyUtil.CPTelephonyManager_getDualSimSerialNumber(context, secondPhoneId);
    }

    /**
     * 协议：得到其他手机id所对应的卡是否处于激活的状态，多卡时适用
     *
     * @param phoneId 手机的id
     * @param context 上下文
     * @return int 激活状态标志码，如果当前的平台不是原生平台，返回值为2
     */
    public int getActivityStateByPhoneId(Context context, int phoneId) {
        // Stays 2 off the native platform, as the doc comment states.
        int activityState = 2;
        // 只有多卡平台和非友商平台才能调用这个方法
        if (isNativePlatformPhone()) {
            activityState = YLClassProxyUtil.PhoneModeManager_isActivePhoneByPhoneId(context, phoneId);
        }
        return activityState;
    }

    /**
     * 协议： 得到卡的List集合，其中集合的第一个元素是LoginActivity中按键所对应的卡 <br>
     * 如果是单卡单待手机 那么只返回LoginActivity中按键所对应的卡的信息<br>
     * 如果是双卡双待的手机，先返回LoginActivity中按键所对应的卡的信息，再返回剩余的卡的信息，剩余卡中卡的个数要小于2<br>
     *
     * @param context 上下文参数
     * @return List 装载了卡信息的集合
     */
    public List<CardBean> getAllCards(Context context) {
        List<CardBean> allCardList = new ArrayList<CardBean>();
        int currentCardNum = getCurrentCardNum(context);
        Log.i(TAG, "getAllCards(): the current number of card: " + currentCardNum);
        // A count of zero returns an empty list, never null.
        if (currentCardNum > 0) {
            // 获取输入登录用户名所对应的卡信息
            // 该卡信息应该放于集合的第一个
            CardBean preCardInfo = new CardBean();
            // 获取优先卡的手机id
            int preferredPhoneId = getPreferredPhoneId(context);
            // 获取优先开的network type typeId
            int preNetTypeId = getNetworkType(preferredPhoneId, context);
            // 首选卡的卡槽id
            int preCardSlotId = getSlotId(context, preferredPhoneId);
            // 首选卡的卡类型，UIM或NONE
            int preCardType = getCardType(context, preCardSlotId);
            // 首选卡的运营商id
            String preOperatorId = getOperatorId(preferredPhoneId, context);
            // 首选卡的运营商名称
            String preOperatorName = getOperatorName(preferredPhoneId, context);
            // 首选卡的ICCID
            String preICCID = NullToEmpty(getICCID(preferredPhoneId, context));
            preCardInfo.mPhoneId = preferredPhoneId;
            preCardInfo.mSlotId = preCardSlotId;
            preCardInfo.mCardType = preCardType;
            // 1 marks the preferred entry; the second card, if added, gets 0.
            preCardInfo.mIsPreferred = 1;
            preCardInfo.mNetworkType = preNetTypeId;
            preCardInfo.mOperatorId = preOperatorId;
            preCardInfo.mOperatorName = preOperatorName;
            preCardInfo.mICCID = preICCID;
            allCardList.add(preCardInfo);

            // 在所获得的卡信息的数目大于1时才执行的分支
            if (currentCardNum > 1 && isNativePlatformPhone()) { // 在多卡平台上，只有selectcard一种附加卡
                // 获取剩余卡的信息
                CardBean backCardInfo = new CardBean();
                // Example: preferred id 2 gives a second id of 1, and preferred id 1 gives 2.
                int backCardPhoneId = getSecondPhoneId(preferredPhoneId);
                int backNetTypeId = getNetworkType(backCardPhoneId, context);
                // 辅助卡的卡槽id
                int backCardSlotId = getSlotId(context, backCardPhoneId);
                // 辅助卡的卡类型
                int backCardType = getCardType(context, backCardSlotId);
                // 辅助卡的运营商id
                String backOperatorId = getOperatorId(backCardPhoneId, context);
                // 辅助卡的运营商名称
                String backOperatorName = getOperatorName(backCardPhoneId, context);
                // 辅助卡的ICCID
                String backICCID = NullToEmpty(getICCID(backCardPhoneId, context));
                backCardInfo.mPhoneId = backCardPhoneId;
                backCardInfo.mSlotId = backCardSlotId;
                backCardInfo.mCardType = backCardType;
                backCardInfo.mIsPreferred = 0;
                backCardInfo.mNetworkType = backNetTypeId;
                backCardInfo.mOperatorId = backOperatorId;
                backCardInfo.mOperatorName = backOperatorName;
                backCardInfo.mICCID = backICCID;
                // 添加辅助卡
                allCardList.add(backCardInfo);
            }
        }
        // 单卡单待什么也不执行
        return allCardList;
    }

    /**
     * 得到对应卡槽id的卡的类型
     *
     * @param context 上下文资源
     * @param slotId 卡槽id
     * @return int 卡槽的类型。
     */
    public int getCardType(Context context, int slotId) {
        // 0 is returned off the native platform; no TelephonyManager fallback exists for card
        // type.
        int cardType = 0;
        if (isNativePlatformPhone()) {
            cardType = YLClassProxyUtil.PhoneModeManager_getCardTypeBySlotId(context, slotId);
        }
        else {
            Log.i(TAG, "getCardType(): it is not native platform phone");
        }
        return cardType;
    }

    /**
     * 协议：得到当前available的卡的数目
     *
     * @param context 上下文
     * @return int 卡槽中可用卡的数目
     */
    public int getCurrentCardNum(Context context) {
        int currentCardNum = 0;
        if (isNativePlatformPhone()) {
            currentCardNum = YLClassProxyUtil.PhoneModeManager_getValidCardNum(context);
        }
        else {
            Log.i(TAG, "getCurrentCardNum(): it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                // The standard API can report only whether an ICC card is present, so the count is
                // 1 or 0 here.
                currentCardNum = tm.hasIccCard() ? 1 : 0;
            }
            else {
                Log.e(TAG, "getCurrentCardNum(): tm is null");
            }
        }

        return currentCardNum;
    }

    /**
     * Maps a raw network type to 1 or 2: inputs 1, 2, 3, 8, 9 and 10 give 2, inputs 4 to 7 give 1,
     * and any other input, 0 or 13 for example, falls through to 0.
     */
    public int getDisplayNetType(int netType) {
        int intNetType = 0;
        switch (netType) {
            case 1:
            case 2:
                intNetType = 2;
                break;
            case 4:
            case 5:
            case 6:
            case 7:
                intNetType = 1;
                break;
            case 3:
            case 8:
            case 9:
            case 10:
                intNetType = 2;
                break;
        }
        return intNetType;
    }

    /**
     * 协议：获取网络类型的typeId
     *
     * @param context 上下文资源
     * @param phoneId 手机的id
     * @return int 网络类型的typeId
     */
    public int getNetworkType(int phoneId, Context context) {
        // Off the native platform phoneId is ignored and the single TelephonyManager network type
        // is returned; with no service the result is 0.
        int networkType = 0;
        if (isNativePlatformPhone()) {
            networkType = YLClassProxyUtil.CPTelephonyManager_getDualNetworkType(context, phoneId);
        }
        else {
            Log.i(TAG, "getNetworkType(): it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                networkType = tm.getNetworkType();
            }
            else {
                Log.e(TAG, "getNetworkType(): tm is null");
            }
        }
        return networkType;
    }

    /**
     * 协议：得到运营商的id
     *
     * @param context 上下文资源
     * @param phoneId 手机的id
     * @return String 返回得到的唯一标识的id,如果在无卡或者id没有则返回null
     */
    public String getOperatorId(int phoneId, Context context) {
        String operatorId = null;
        if (isNativePlatformPhone()) {
            // Returns null when YLClassProxyUtil or TelephonyManager supplies none, or when the
            // service is missing.
            operatorId = YLClassProxyUtil.CPTelephonyManager_getDualNetworkOperator(context, phoneId);
        }
        else {
            Log.i(TAG, "getOperatorId(): it is not native platform phone");
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (tm != null) {
                operatorId = tm.getNetworkOperator();
            }
            else {
                Log.e(TAG, "getOperatorId(): tm is null");
            }
        }
        return operatorId;
    }

    /**
     * 协议：获取优先卡的phone id
     *
     * @return phoneId 优先卡的手机id
     */
    public int getPreferredPhoneId(Context context) {
        // Starts at UNP_PHONEID, so non-native phones always report phone id 1 as preferred.
        int preferredPhoneId = UNP_PHONEID;
        // 无需考虑友商手机来背该调用中
        if (isNativePlatformPhone()) {
            // 得到优先卡的手机id
            preferredPhoneId = YLClassProxyUtil.CPTelephonyManager_getPreferredPhoneId(context);
        }
        return preferredPhoneId;
    }

    /**
     * 协议：获取辅助卡的手机的id
     *
     * @param preferredPhoneId 优先手机的id
     * @return int 辅助卡的手机id，如果不是原生平台，返回PHONEID_ONE
     */
    public int getSecondPhoneId(int preferredPhoneId) {
        // 如果优先卡的id为PHONEID_ONE,那么返回PHONEID_TWO；否则返回PHONEID_ONE
        return (isNativePlatformPhone() && (PHONEID_ONE == preferredPhoneId)) ? PHONEID_TWO : PHONEID_ONE;
    }

    /**
     * 协议：获取卡槽的slotId
     *
     * @param context 上下文资源
     * @return int 卡槽索引
     */

    public int getSlotId(Context context, int phoneId) {
        // Slot 0 is returned off the native platform, which getCardType then also maps to 0 there.
        int slotId = 0;
        if (isNativePlatformPhone()) {
            slotId = YLClassProxyUtil.PhoneModeManager_convertPhoneIdToSlotId(context, phoneId);
        }
        else {
            Log.i(TAG, "getSlotId(): it is not native platform phone");
        }
        return slotId;
    }
}
