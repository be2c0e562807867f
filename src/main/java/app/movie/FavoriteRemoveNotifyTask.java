/*
 * Shows a toast joining a live channel's name with a favorite message; kind 0 uses fav_del, while
 * kind 1 and any other kind use fav_add.
 */
package app.movie;

import com.android.blast.tv.ex.R;
import com.vallarex.live.LiveChalData;
import com.utils.AppMain;
import refs.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteRemoveNotifyTask implements Runnable {
    public final int kind;
    public final ValueHolder channel;

    public FavoriteRemoveNotifyTask(ValueHolder channel, int kind) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                // Throws if channel is null; the holder's value is cast to LiveChalData to read
                // the name placed first in the message.
                Intrinsics.checkNotNullParameter(channel, "$channel");
                AppMain.showToast(
                        AppMain.concat(((LiveChalData) channel.value).getName(),
                                AppMain.res().getString(R.string.fav_del)));
            }
            // Kind 1 gives the same message as the default case, so only kind 0 reports a removal.
            case 1 -> {
                Intrinsics.checkNotNullParameter(channel, "$channel");
                AppMain.showToast(
                        AppMain.concat(((LiveChalData) channel.value).getName(),
                                AppMain.res().getString(R.string.fav_add)));
            }
            default -> {
                Intrinsics.checkNotNullParameter(channel, "$channel");
                AppMain.showToast(
                        AppMain.concat(((LiveChalData) channel.value).getName(),
                                AppMain.res().getString(R.string.fav_add)));
            }
        }
    }
}
