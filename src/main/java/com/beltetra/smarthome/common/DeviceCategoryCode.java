/*
 * Holds numeric device category codes and maps a code to an R.mipmap drawable id. Each group has
 * an ALL code, and its member codes count up from it in the last digits: for example, KGALL is
 * 80200100 and KG1 to KG6 are 80200101 to 80200106. getDeviceIcon switches on these constants to
 * choose an icon.
 */
package com.beltetra.smarthome.common;

import com.beltetra.smarthome.R;

public class DeviceCategoryCode {

    //网关
    public static final int WG = 80000100;
    //灯泡
    public static final int DDALL = 80100100;
    /**
     * DD1_C is DDALL plus 1, up to DD5_RGBCW at plus 6. DD4_RGBW and DD4_RGBC share the digit 4 in
     * their names but their values differ by one.
     */
    public static final int DD1_C = 80100101;
    public static final int DD2_CW = 80100102;
    public static final int DD3_RGB = 80100103;
    public static final int DD4_RGBW = 80100104;
    public static final int DD4_RGBC = 80100105;
    public static final int DD5_RGBCW = 80100106;

    /**
     * This group sits on a 1000 boundary, so its members end in 3001 to 3006 rather than 01 to 06
     * after a 100 boundary.
     */
    public static final int TDALL = 80103000;
    public static final int TD1_C = 80103001;
    public static final int TD2_CW = 80103002;
    public static final int TD3_RGB = 80103003;
    public static final int TD4_RGBW = 80103004;
    public static final int TD4_RGBC = 80103005;
    public static final int TD5_RGBCW = 80103006;

    //开关
    public static final int KGALL = 80200100;
    public static final int KG1 = 80200101;
    public static final int KG2 = 80200102;
    public static final int KG3 = 80200103;
    public static final int KG4 = 80200104;
    public static final int KG5 = 80200105;
    public static final int KG6 = 80200106;

    //插座
    public static final int CZALL = 80200200;
    public static final int CZ1 = 80200201;
    public static final int CZ2 = 80200202;
    public static final int CZ3 = 80200203;
    public static final int CZ4 = 80200204;
    public static final int CZ5 = 80200205;
    public static final int CZ6 = 80200206;

    /**
     * Like the TD group, this one starts on a 1000 boundary, at 80204000.
     */
    public static final int CJALL = 80204000;
    public static final int CJ1 = 80204001;
    public static final int CJ2 = 80204002;
    public static final int CJ3 = 80204003;
    public static final int CJ4 = 80204004;
    public static final int CJ5 = 80204005;
    public static final int CJ6 = 80204006;

    //窗帘
    public static final int CLDJ = 80400100;

    /**
     * XJDALL and ZGQALL end in 0000, which is below the specific codes in their ranges, such as
     * CLDJ at 80400100 and RTGYQ at 80300200.
     */
    public static final int XJDALL = 80400000;

    public static final int RTCZGYQ = 80300300;

    public static final int ZGQALL = 80300000;

    /**
     * These four codes step by 100, from 80303000 to 80303300.
     */
    public static final int WCDZGQ = 80303000;  //温传感
    public static final int SQZGQ = 80303100; //湿传感
    public static final int LDZGQ = 80303200; //亮传感
    public static final int YLZGQ = 80303300;//雨量传感

    //人体红外传感器
    public static final int RTGYQ = 80300200;

    //门磁传感器
    public static final int MCC = 80300100;

    public static final int JJAN = 80300400;

    public static final int RQBJQ = 80306000;
    public static final int YWBJQ = 80306100;


    /**
     * Any code without its own case falls to default and gets the same icon as DD1_C. This
     * includes every ALL code, KG5, KG6, the TD group, CZ's neighbours CJ excepted, and the
     * unlisted sensor codes; for example, getDeviceIcon(80200105) returns ic_dengdai.
     */
    public static int getDeviceIcon(int code) {
        switch (code) {
            //插座
            case CZ1:
            case CZ2:
            case CZ3:
            case CZ4:
            case CZ5:
            case CZ6:
                return R.mipmap.ic_cz1;
            //网关
            case WG:
                return R.mipmap.ic_k1mb;
           //灯泡
            case DD1_C:
                return R.mipmap.ic_dengdai;
            //窗帘
            case CLDJ:
                return R.mipmap.ic_cl;
            //开关
            case KG1:
                return R.mipmap.ic_k1mb;
            case KG2:
                return R.mipmap.ic_k2mb;
            case KG3:
                return R.mipmap.ic_k3mb;
            case KG4:
                return R.mipmap.ic_k4mb;
            //人体红外传感器
            case RTGYQ:
                return R.mipmap.ic_rtgyq;
            case MCC:
                return R.mipmap.ic_mcczgq;
            case WCDZGQ:
                return R.mipmap.ic_wsdzgq;
            case YWBJQ:
                return R.mipmap.ic_ywbjq;
            // CJ1 to CJ6 fall through to ic_k1mb, the KG1 icon, rather than the CZ icon.
            case CJ1:
            case CJ2:
            case CJ3:
            case CJ4:
            case CJ5:
            case CJ6:
                return R.mipmap.ic_k1mb;
            default:
                return R.mipmap.ic_dengdai;
        }
    }
}
