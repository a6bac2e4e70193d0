/*
 * Holds shared string constants: ten guess identifiers in the 20000xxx range, and a label naming
 * the live module's detail page guess push channel.
 */
package com.mivaro.guess.config;

public class GuessConfig {
    public static final String guessId11 = "20000011";
    public static final String guessId384 = "20000384";
    public static final String guessId385 = "20000385";
    public static final String guessId386 = "20000386";
    public static final String guessId387 = "20000387";
    public static final String guessId388 = "20000388";
    public static final String guessId389 = "20000389";
    public static final String guessId393 = "20000393";
    public static final String guessId394 = "20000394";
    public static final String guessId395 = "20000395";

    public static final String guessChannelLabel = "直播模块-直播详情页-竞猜推送";
}
