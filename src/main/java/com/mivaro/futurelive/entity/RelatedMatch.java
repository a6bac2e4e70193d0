package com.mivaro.futurelive.entity;

import java.io.Serializable;

/**
 * The match related to the one shown, as sent with the match actions. It is only kept with the
 * match data; nothing here reads its content.
 */
public class RelatedMatch implements Serializable {
}
