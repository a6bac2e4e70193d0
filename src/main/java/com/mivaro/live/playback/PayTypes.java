/*
 * Reduces the different pay fields that content items carry to one set of pay-type ints. Each
 * abstract source class reads its raw string codes through abstract getters that a data class
 * implements. Its final getPayType then applies a fixed decoding table, so every source yields the
 * same constants. PayTypeProvider is the common base, and the holder interfaces let items expose
 * these fields.
 */
package com.mivaro.live.playback;

/**
 * 支付类型相关工具类的集合
 */
public class PayTypes {
    // region 通用支付类型常量
    public static final int PAY_NONE = 0;
    public static final int PAY_VIP = 2;
    public static final int PAY_SINGLE = 1;
    public static final int PAY_PACK = 4;

    public static final int PAY_TYPE_FIVE = 5;
    public static final int PAY_TYPE_TEN = 10;
    public static final int PAY_TYPE_SIX = 6;
    // endregion

    // region 支付字段选项备选值
    public static final String CODE_0 = "0";
    public static final String CODE_1 = "1";
    public static final String CODE_2 = "2";
    public static final String CODE_3 = "3";
    public static final String CODE_4 = "4";
    public static final String CODE_5 = "5";
    public static final String CODE_6 = "6";
    public static final String CODE_7 = "7";
    public static final String CODE_8 = "8";
    public static final String CODE_9 = "9";
    public static final String CODE_10 = "10";
    public static final String CODE_11 = "11";
    public static final String CODE_12 = "12";
    public static final String CODE_13 = "13";
    public static final String CODE_14 = "14";
    public static final String CODE_15 = "15";
    public static final String CODE_16 = "16";
    public static final String CODE_17 = "17";
    public static final String CODE_18 = "18";
    public static final String CODE_19 = "19";
    public static final String CODE_20 = "20";
    // with a suffix of alt. points to an alternate value of "1".
    public static final String CODE_1_ALT = "1";
    // endregion


    public static abstract class PayCodeSource extends PayTypeProvider {
        public abstract String getPay();

        /**
         * Only codes 0, 1, 2, 3, 10 and 12 are recognised, e.g. "2" gives PAY_PACK (4) and "3"
         * gives PAY_SINGLE (1). Any other code, or null, gives PAY_NONE, because equals is called
         * on the constant and so a null pay cannot throw.
         */
        @Override
        public final int getPayType() {
            String pay = getPay();
            int payType = PAY_NONE;
            if (CODE_0.equals(pay)) {
                // nothing
            } else if (CODE_1.equals(pay)) {
                payType = PAY_VIP;
            } else if (CODE_2.equals(pay)) {
                payType = PAY_PACK;
            } else if (CODE_3.equals(pay)) {
                payType = PAY_SINGLE;
            } else if (CODE_10.equals(pay)) {
                payType = PAY_TYPE_TEN;
            } else if (CODE_12.equals(pay)) {
                payType = PAY_TYPE_SIX;
            }
            return payType;
        }
    }

    public static abstract class PayIconSource extends PayTypeProvider {
        public abstract String getPay();
        public abstract String getIcon();

        /**
         * The result follows the icon code: "1" gives PAY_VIP, "2" gives PAY_PACK, and anything
         * else, null included, gives PAY_NONE.
         */
        @Override
        public final int getPayType() {
            String pay = getPay();
            String icon = getIcon();
            int payType = PAY_NONE;
            if (CODE_0.equals(icon)) {
                //no pay
            } else if (CODE_1.equals(icon)) {
                payType = PAY_VIP;
            } else if (CODE_2.equals(icon)) {
                payType = PAY_PACK;
            }
            return payType;
        }
    }

    public static abstract class PayThreeCodeSource extends PayTypeProvider {
        public abstract String getPrimaryCode();

        public abstract String getSecondaryCode();

        public abstract String getTertiaryCode();

        /**
         * The checks run in priority order: a secondary code of "1" means VIP, then a primary "2"
         * means pack, then a tertiary "1" means single. So primary "2" with secondary "1" yields
         * PAY_VIP, not PAY_PACK.
         */
        @Override
        public final int getPayType() {
            String fps = this.getPrimaryCode();
            String fps1 = this.getSecondaryCode();
            String fps2 = this.getTertiaryCode();
            if (CODE_1.equals(fps1)) {
                return PAY_VIP;
            } else if (CODE_2.equals(fps)) {
                return PAY_PACK;
            } else if (CODE_1_ALT.equals(fps2)) {
                return PAY_SINGLE;
            } else {
                return PAY_NONE;
            }
        }
    }

    public static abstract class PayTwoCodeSource extends PayTypeProvider {
        /**
         * The first code picks the family and the second refines it. A first code of "1" means
         * VIP, or type five when the second is "11". A first code of "2" means pack by default,
         * type ten for a second "10" and type six for "12". Any other first code, including null,
         * yields PAY_NONE.
         */
        @Override
        public final int getPayType() {
            String fp = getFirstPay();
            String sp = getSecondPay();
            int payType = PAY_NONE;
            if (CODE_0.equals(fp)) {
                // none
            } else if (CODE_1.equals(fp)) {
                if (CODE_11.equals(sp)) {
                    payType = PAY_TYPE_FIVE;
                } else {
                    payType = PAY_VIP;
                }
            } else if (CODE_2.equals(fp)) {
                if (CODE_2.equals(sp)) {
                    payType = PAY_PACK;
                } else if (CODE_10.equals(sp)) {
                    payType = PAY_TYPE_TEN;
                } else if (CODE_12.equals(sp)) {
                    payType = PAY_TYPE_SIX;
                } else {
                    payType = PAY_PACK;
                }
            }
            return payType;
        }

        public abstract String getFirstPay();

        public abstract String getSecondPay();
    }

    /**
     * Common base, so callers can read getPayType without knowing which code layout a source uses.
     */
    public static abstract class PayTypeProvider {
        public abstract int getPayType();
    }

    public interface Recommendable {
        int getRecommend();
    }

    public static abstract class Icon {
        public abstract String getIcon();
    }

    public interface HasIcon {
        Icon getIconField();
    }

    /** 有支付字段的持有者 */
    public interface PayFieldHolder {
        PayTypeProvider getPayField();
    }
}
