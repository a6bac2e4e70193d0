package com.mivaro.live.logic.model.base;

/**
 * Marker for anything the live lists show as a row; ItemTypeResolver picks the row type from the
 * sub-interface an entity implements.
 */
public interface ListEntity {
}
