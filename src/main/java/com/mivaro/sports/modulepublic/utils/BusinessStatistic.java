package com.mivaro.sports.modulepublic.utils;

import android.util.Log;

/**
 * Business error reports: a product line, the module code and the error code of the failure,
 * and a message, written to the log as "LIVE-1008-1006: message".
 */
public class BusinessStatistic {

    static final String TAG = "BusinessStatistic";

    public enum ProductLine {
        LIVE, LOGIN
    }

    public enum ModuleErrCode {
        MODULE_ERR_CODE_1001("1001"), MODULE_ERR_CODE_1002("1002"), MODULE_ERR_CODE_1003("1003"),
        MODULE_ERR_CODE_1004("1004"), MODULE_ERR_CODE_1005("1005"), MODULE_ERR_CODE_1006("1006"),
        MODULE_ERR_CODE_1007("1007"), MODULE_ERR_CODE_1008("1008"), MODULE_ERR_CODE_1009("1009");

        private final String code;

        ModuleErrCode(String code) {
            this.code = code;
        }

        public String getCode() {
            return code;
        }
    }

    private BusinessStatistic() {
    }

    public static void report(ProductLine line, ModuleErrCode module, ModuleErrCode error, String message) {
        Log.w(TAG, line + "-" + (module == null ? "" : module.getCode()) + "-"
                + (error == null ? "" : error.getCode()) + ": " + message);
    }
}
