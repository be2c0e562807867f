/*
 * Shows a toast joining a live channel's name with a favorite message; kinds 0 and 1 use the
 * fav_add string, any other kind uses fav_del.
 */
package app.movie;

import com.android.blast.tv.ex.R;
import com.vallarex.live.LiveChalData;
import com.utils.AppMain;
import refs.ValueHolder;
import kotlin.jvm.internal.Intrinsics;

public final class FavoriteAddNotifyTask implements Runnable {
    public final int kind;
    public final ValueHolder channel;

    public FavoriteAddNotifyTask(ValueHolder channel, int kind) {
        this.kind = kind;
        this.channel = channel;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0 -> {
                // Throws if channel is null; the holder's value must be a LiveChalData, since it
                // is cast to read the name that heads the message.
                Intrinsics.checkNotNullParameter(channel, "$channel");
                AppMain.showToast(
                        AppMain.concat(((LiveChalData) channel.value).getName(),
                                AppMain.res().getString(R.string.fav_add)));
            }
            case 1 -> {
                Intrinsics.checkNotNullParameter(channel, "$channel");
                AppMain.showToast(
                        AppMain.concat(((LiveChalData) channel.value).getName(),
                                AppMain.res().getString(R.string.fav_add)));
            }
            // The default case is the only one that uses fav_del, so a kind of 2 reports a removal
            // rather than an addition.
            default -> {
                Intrinsics.checkNotNullParameter(channel, "$channel");
                AppMain.showToast(
                        AppMain.concat(((LiveChalData) channel.value).getName(),
                                AppMain.res().getString(R.string.fav_del)));
            }
        }
    }
}
