/*
 * Masks the middle digits of a mobile number, or returns 暂无 when the input is not a valid mobile
 * number.
 */
package com.jalnevan.luxuriant.utils;

import com.benefit.buy.library.utils.tools.ToolsKit;
import com.benefit.buy.library.utils.tools.ToolsRegex;

public class MobileInVisible {
    /**
     * 把中间的四位用*代替
     *
     * @param mobile
     * @return
     */
    public static String maskPhone(String mobile) {
        String str = "暂无";
        if (ToolsRegex.isMobileNumber(mobile) && !ToolsKit.isEmpty(mobile)){
            // Keeps characters 0-2 and 7 onward, so 13800001234 becomes 138****1234.
            str = mobile.substring(0, 3) + "****" + mobile.substring(7, mobile.length());
        }
        return str;
    }
}
