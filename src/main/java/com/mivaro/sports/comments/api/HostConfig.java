package com.mivaro.sports.comments.api;

import com.mivaro.sports.modulepublic.common.CommonConstants;

/** The comment service's host. */
public class HostConfig {

    /** The comment service of the test environment (placeholder host). */
    public static final String COMMENT_HOST = "http://comment-sit.example/comment-web";

    /** Points the comment URLs at the environment's comment host; called once at start-up. */
    public static void switchHost() {
        CommonConstants.setCommentHost(COMMENT_HOST);
    }
}
