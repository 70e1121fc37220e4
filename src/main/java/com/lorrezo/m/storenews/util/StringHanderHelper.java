/*
 * Shortens a string to a given length and marks the cut with three dots at either the start or the
 * end.
 */
package com.lorrezo.m.storenews.util;

import com.alipay.mobile.common.utils.StringUtils;

public class StringHanderHelper {
    
    public static String subStringWitHellipsis(boolean beginHellipsis/*是否前三点，否则后三点*/,String str,int subLength/*根据左对齐，截取的字串长度*/){
        // A length of 0 means 10, and a negative length or one of at least str.length() returns
        // str unchanged. E.g. "abcdefghijkl" with length 0 gives "abcdefghij...", or
        // "...cdefghijkl" when beginHellipsis is set.
        if(subLength==0){
            subLength=10;
        }
        
        if(StringUtils.isEmpty(str)){
            return str;
        }else if(subLength<0 || subLength >= str.length()){
            return str;
        }else if(beginHellipsis){
            str="..."+str.substring(str.length()-subLength);
        }else{
            str=str.substring(0, subLength)+"...";
        }
        
        return str;
    }
    
}
