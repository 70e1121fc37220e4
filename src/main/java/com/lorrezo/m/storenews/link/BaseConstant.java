package com.lorrezo.m.storenews.link;

/**
 * <p>基本常量类</p>
 *
 */
public class BaseConstant {

    /** 聊天个人模式默认库 */
    public static String ID_PERSONAL_PREFIX = "social_chat_1_";

    /** 聊天群模式默认库 */
    public static String ID_GROUP_PREFIX = "social_chat_2_";

    /** 聊天小组模式默认库 */
    public static String ID_DISCUSSION_PREFIX = "social_chat_3_";

    /** 生活圈默认库 */
    public static String ID_TIMELINE = "social_timeline_";

    /** 表情分类icon文件默认库 */
    public static String ID_ICON = "social_icon_";

    /** 其他模式默认库 */
    public static String ID_OTHERS = "others";

    /** 语音个人模式默认库 */
    public static String ID_AUDIO_PERSONAL_PREFIX = "social_audio_1_";

    /** 语音群模式默认库 */
    public static String ID_AUDIO_GROUP_PREFIX = "social_audio_2_";
}
