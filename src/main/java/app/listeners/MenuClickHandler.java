/*
 * A dialog click listener whose type picks both how target is cast and what a click does; a target
 * of the wrong class for its type fails with ClassCastException. Type 0 cleans up and finishes the
 * main activity. Type 1 starts the account flow again unless it is already active. Type 2 clears
 * all favourites and reloads the favourite list, and any other type clears the history and reloads
 * it.
 */
package app.listeners;

import android.content.DialogInterface;

import app.db.DbManager;
import com.renbevia.MainActivity;

import app.movie.FavoriteFragment;
import app.movie.HistoryFragment;

import account.FocusHelper;

import loader.MovieLoader;

public final class MenuClickHandler implements DialogInterface.OnClickListener {

    public final int type;

    public final Object target;

    public MenuClickHandler(Object obj, int type) {
        this.type = type;
        this.target = obj;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        int type = this.type;
        switch (type) {
            case 0:
                MainActivity mainActivity = (MainActivity) this.target;
                // static read, value unused
                int mainValue = MainActivity.zeroValue;
                dialogInterface.dismiss();
                mainActivity.cleanUp();
                mainActivity.finishAll();
                break;
            case 1:
                MainActivity.MessageHandler messageHandler = (MainActivity.MessageHandler) this.target;
                // static read, value unused
                int handlerValue = MainActivity.MessageHandler.zeroValue;
                dialogInterface.dismiss();
                if (!FocusHelper.getInstance().isActive()) {
                    MainActivity.getExActer(messageHandler.activity).launch(messageHandler.activity, false);
                }
                break;
            case 2:
                FavoriteFragment favoriteFragment = (FavoriteFragment) this.target;
                // static read, value unused
                FavoriteFragment.Companion companion = FavoriteFragment.Companion;
                // The database is cleared before the reload, so the fragment receives the emptied
                // list.
                DbManager.getInstance().clearFavorites();
                MovieLoader.getInstance().loadMovies(favoriteFragment.requireContext(), favoriteFragment.getHandler(), favoriteFragment.getKind(), false, true);
                dialogInterface.dismiss();
                break;
            default:
                HistoryFragment historyFragment = (HistoryFragment) this.target;
                // static read, value unused
                HistoryFragment.Companion companion2 = HistoryFragment.Companion;
                // History is cleared first, so reloadHistory reads the empty history.
                DbManager.getInstance().clearHistory();
                historyFragment.reloadHistory();
                dialogInterface.dismiss();
                break;
        }
    }
}
