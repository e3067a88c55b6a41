/*
 * Compares two dotted numeric version strings part by part and returns -1, 0 or 1, treating
 * missing trailing parts as zero.
 */
package com.evnetec.view;

public class CompareVersion {
    private String version1;
    private String version2;
    public CompareVersion() {
    }
    public CompareVersion(String version1, String version2){
        this.version1 = version1;
        this.version2 = version2;
    }
    public static int compareVersion(String version1, String version2) {
        if (version1.equals(version2)) {
            return 0;
        }
        // split takes a regex, so the dot is escaped; each part must be a decimal integer or
        // parseInt throws NumberFormatException.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        //  循环判断每位的大小
        while (index < minLen && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }

        if (diff != 0) {
            return diff > 0 ? 1 : -1;
        }
        //每位大小都相等，比较较长版本号的剩余部分
        for (int i = index; i < version1Array.length; i++) {
            // Only nonzero leftover parts decide the result: "4.4.2" against "4.4" returns 1,
            // while "1.0" against "1" returns 0.
            if (Integer.parseInt(version1Array[i]) > 0) {
                return 1;
            }
        }
        for (int i = index; i < version2Array.length; i++) {
            if (Integer.parseInt(version2Array[i]) > 0) {
                return -1;
            }
        }
        return 0;
    }
}
