/*
 * Routes a click on a tile to one of two callbacks of its TileViewHolder, chosen by a fixed mode,
 * and passes the item the holder has bound at that moment; nothing happens while no item is bound.
 */
package app.ui.actions;

import android.view.View;

import app.feed.StatefulItem;

public final class ActionClickListener implements View.OnClickListener {
    public final int mode;
    public final TileViewHolder owner;

    public ActionClickListener(TileViewHolder owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    // Mode 0 forwards the bound item to the item click handler, any other mode to the options handler.
    @Override
    public final void onClick(View view) {
        switch (mode) {
            case 0:
                TileViewHolder owner = this.owner;
                // The item is read when the click happens, not when the listener is built, so a
                // reused holder reports whichever item it has bound now.
                StatefulItem item = owner.item;
                if (item != null) {
                    owner.onItemClick.invoke(item.getItem());
                    return;
                }
                return;
            default:
                owner = this.owner;
                item = owner.item;
                if (item != null) {
                    owner.onOptionsClick.invoke(item.getItem());
                    return;
                }
                return;
        }
    }
}
