package com.mivaro.assembly.entity;

/**
 * Posted on the RxBus (tag "type_assembly_do_attention") after the user followed or unfollowed;
 * receivers refresh their follow lists.
 */
public class ReceiveAttentionData {
}
