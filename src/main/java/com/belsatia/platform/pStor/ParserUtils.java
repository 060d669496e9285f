/*
 * String and number formatting helpers: isNull substitutes a default for empty text, the decimal
 * helpers round to two places with different handling of zero, MBtoGB turns a megabyte count into
 * gigabyte text through changeTwoDecimal_f2 and decimal2, and gshtime renders a Date as
 * zero-padded text.
 */
package com.belsatia.platform.pStor;

import com.alibaba.druid.util.StringUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.Date;

public class ParserUtils {
    public final static String nullplaceholder = "--";

    /**
     * Returns defualt when v is null or empty, per the druid StringUtils.isEmpty check, otherwise
     * v unchanged.
     */
    public static String isNull(String v,String defualt){

        if(StringUtils.isEmpty(v))
            return defualt;

        return v;
    }


    //保留两位小数
    public static String decimal2 (String strValue){

        // Empty input counts as zero and formats as "0.00"; non-numeric text makes
        // Double.parseDouble throw NumberFormatException.
        if(StringUtils.isEmpty(strValue))
            strValue = "0";

        DecimalFormat df = new DecimalFormat("0.00");
        return df.format(Double.parseDouble(strValue));
    }

    /**
     * Only values below 1048576 are divided by 1024; null, empty, or values at or above that bound
     * return "0". Example: "1536" becomes 1.5 and then "1.50".
     */
    public static String MBtoGB(String data){

        String unitStr="0";

        if(data!=null && !"".equals(data)){
            BigDecimal dd = BigDecimal.valueOf( Double.parseDouble(data));
            if(dd.compareTo(BigDecimal.valueOf(1024L*1024)) == -1){
                unitStr=ParserUtils.changeTwoDecimal_f2(Double.parseDouble(data),1024);
            }
        }
        return unitStr;
    }
    public static  String changeTwoDecimal_f2(double x,double divisor) {
        // Zero returns "0" at once; after dividing, a quotient that formats as "0.00", such as
        // 1/1024, also becomes "0".
        if(x==0) return "0";
        x = x/ divisor;
        String f_x = decimal2(String.valueOf(x));
        String s_x="";
        if("".equals(f_x)) return s_x;
        s_x = f_x;
        double pos_decimal = s_x.indexOf('.');
        if (pos_decimal < 0) {
            pos_decimal = s_x.length();
            s_x += '.';
        }
        while (s_x.length() <= pos_decimal + 2) {
            s_x += '0';
        }
        if("0.00".equals(s_x)) s_x="0";
        return s_x;
    }

    public static String changeTwoDecimal(double value) {
        BigDecimal decimal = new BigDecimal(value);
        //四舍五入保留两位小数
        value = decimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        String result = String.valueOf(value);
        int i = result.indexOf(".");
        // String.valueOf drops trailing zeros, so 2.5 prints as "2.5" and one zero is appended to
        // give "2.50".
        if(result.length()<=i+2){
            result = result+"0";
        }
        // Any value that rounds to zero, 0 itself included, is reported as "0.01" instead of
        // "0.00".
        if(result.equals("0.00")) return "0.01";
        return result;
    }

    public static String changeTwoDecimal_f(double value) {
        BigDecimal decimal = new BigDecimal(value);
        //四舍五入保留两位小数
        value = decimal.setScale(2,BigDecimal.ROUND_HALF_UP).doubleValue();
        String result = String.valueOf(value);
        int i = result.indexOf(".");
        if(result.length()<=i+2){
            result = result+"0";
        }
        // Unlike changeTwoDecimal, a rounded zero comes back as "0".
        if(result.equals("0.00")) return "0";
        return result;
    }

    public static String gshtime(Date time){

        // Uses Date's deprecated field getters, which read the default time zone; output is
        // year-month-day, two spaces, then hour:minute:second, with each field below 10 prefixed
        // by "0".
        int year = time.getYear() + 1900;
        int month = time.getMonth() + 1;
        int day = time.getDate();
        int hh = time.getHours();
        int mm = time.getMinutes();
        int ss = time.getSeconds();
        String result = "";
        result = year + "-";
        if (month < 10)
            result += "0";
        result += month + "-";
        if (day < 10)
            result += "0";
        result += day + " ";

        result += " ";
        if (hh < 10)
            result += "0";
        result += hh + ":";
        if (mm < 10)
            result += "0";
        result += mm + ":";
        if (ss < 10)
            result += "0";
        result += ss;

        return result;
    }

    public static void main(String[] args ){

        // Prints the changeTwoDecimal_f2 result for 1056 divided by 1000.
        System.out.println(ParserUtils.changeTwoDecimal_f2(1056,1000));

    }
}
