package com.mivaro.live.entity.livedetial;

/** A way to pay for a stream; it builds the URL of the purchase page. */
public interface PayType {
    String generateUrl();
}
