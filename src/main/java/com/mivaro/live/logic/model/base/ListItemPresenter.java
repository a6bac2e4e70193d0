/*
 * Base for row presenters. It holds the row's data item and an optional ListenerFactory, and
 * implements the adapter-facing bind by asking the factory for a callback. It then forwards the
 * item, callback, context and extra value to the holder.
 */
package com.mivaro.live.logic.model.base;

import android.content.Context;

public abstract class ListItemPresenter<D extends ListEntity, C extends ListItemPresenter.ItemCallback, A> implements
        ListItem<D, A> {

    private D item;
    private ListenerFactory listenerFactory;

    public ListItemPresenter(D item) {
        this.item = item;
    }

    public D getItem() {
        return item;
    }

    protected ListenerFactory getListenerFactory() {
        return listenerFactory;
    }

    public void setListenerFactory(ListenerFactory<? extends ListItemPresenter, ? extends ItemCallback> listenerFactory) {
        this.listenerFactory = listenerFactory;
    }

    @Override
    public final void bind(ListItemHolder holder, Context context, A a) {
        ItemCallback callback = null;
        // With no factory set, the holder receives a null callback.
        if (listenerFactory != null) {
            callback = listenerFactory.createCallback(this);
        }
        holder.bind(getItem(), callback, context, a);
    }

    public interface ItemCallback {
    }

}
