/*
 * Creates the callback a presenter hands to its holder on each bind.
 */
package com.mivaro.live.logic.model.base;

public interface ListenerFactory<I extends ListItem, C extends ListItemPresenter.ItemCallback> {

    public C createCallback(I item);
}
