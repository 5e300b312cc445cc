/*
 * Converts between strings and numbers and treats empty input as zero.
 */
package com.melvetix.utils;

public class TypeConvert {

    private static final String TAG = TypeConvert.class.getSimpleName();

    public static int toInt(String str){
        int i = 0;
        if(!Util.isStringEmpty(str)){
            try {
                // Parsing through Double accepts decimals and truncates them, so "3.9" gives 3.
                // Out-of-range values clamp, so "1e10" gives Integer.MAX_VALUE. Text that cannot
                // be parsed leaves 0.
                i = Double.valueOf(str).intValue();
            }catch (Exception e){

            }
        }
        return i;
    }

    public static String toStr(int i){
        return String.valueOf(i);
    }

    public static double toDouble(String str){
        double i =0;
        if(Util.isStringEmpty(str)){
            return i;
        }else{
            // Non-numeric text throws NumberFormatException here, and toFloat behaves the same
            // way.
            return Double.valueOf(str);
        }
    }

    public static float toFloat(String str){
        float i = (float) 0.0;
        if(Util.isStringEmpty(str)){
            return i;
        }else{
            return Float.valueOf(str);
        }
    }

}
