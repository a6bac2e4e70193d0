package com.mivaro.live2.entity.model;

/** Marks a message as the arrival of a VIP in the room. */
public class VIPPresence {
}
