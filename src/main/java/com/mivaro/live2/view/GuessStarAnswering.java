package com.mivaro.live2.view;

/**
 * The "guess star" answering view of the live room. So far only its answering flag, which the
 * room's back key reads: while answering, back leaves the answering first.
 */
public class GuessStarAnswering {

    /** Whether a user is answering questions right now (one room at a time). */
    public static boolean isAnswering;
}
