/*
 * Binds the home screen's views for callers. These are the section entries (live, movies, TV,
 * variety, anime, adult, playback), the apps recycler, the search box, the clock text and the main
 * fragment container. There are also four featured-movie tiles, each a root layout with its own
 * image and title, found by parallel ids numbered 1 to 4. All lookups happen once in the
 * constructor and are kept in final fields.
 */
package bindings;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;

/**
 * Binding of layout/fragment_home.
 */
public class FragmentHomeBinding extends ViewDataBinding {
    public final TextView adultRootV;
    public final TextView animeRootV;
    public final RecyclerView appsRecycler;
    /**
     * The tiles repeat the same root, image and title triple, so a fifth tile would need three new
     * fields and three lookups in the same pattern.
     */
    public final ImageView homeMovies1Image;
    public final LinearLayout homeMovies1RootV;
    public final TextView homeMovies1Title;
    public final ImageView homeMovies2Image;
    public final LinearLayout homeMovies2RootV;
    public final TextView homeMovies2Title;
    public final ImageView homeMovies3Image;
    public final LinearLayout homeMovies3RootV;
    public final TextView homeMovies3Title;
    public final ImageView homeMovies4Image;
    public final LinearLayout homeMovies4RootV;
    public final TextView homeMovies4Title;
    public final EditText homeSearchV;
    public final TextView homeTimeText;
    public final TextView liveRootV;
    /**
     * The favourites and history layouts use the same id for their containers, but each binding
     * resolves it only within its own root.
     */
    public final FrameLayout mainFragmentContainer;
    public final TextView moviesRootV;
    public final TextView playbackRootV;
    public final TextView tvRootV;
    public final TextView varietyRootV;

    /**
     * Lookups search from the root passed in, so it must be the inflated home layout; a missing id
     * leaves its field null instead of failing here.
     */
    public FragmentHomeBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        adultRootV = root.findViewById(R.id.adult_root_v);
        animeRootV = root.findViewById(R.id.anime_root_v);
        appsRecycler = root.findViewById(R.id.apps_recycler);
        homeMovies1Image = root.findViewById(R.id.home_movies1_image);
        homeMovies1RootV = root.findViewById(R.id.home_movies1_root_v);
        homeMovies1Title = root.findViewById(R.id.home_movies1_title);
        homeMovies2Image = root.findViewById(R.id.home_movies2_image);
        homeMovies2RootV = root.findViewById(R.id.home_movies2_root_v);
        homeMovies2Title = root.findViewById(R.id.home_movies2_title);
        homeMovies3Image = root.findViewById(R.id.home_movies3_image);
        homeMovies3RootV = root.findViewById(R.id.home_movies3_root_v);
        homeMovies3Title = root.findViewById(R.id.home_movies3_title);
        homeMovies4Image = root.findViewById(R.id.home_movies4_image);
        homeMovies4RootV = root.findViewById(R.id.home_movies4_root_v);
        homeMovies4Title = root.findViewById(R.id.home_movies4_title);
        homeSearchV = root.findViewById(R.id.home_search_v);
        homeTimeText = root.findViewById(R.id.home_time_text);
        liveRootV = root.findViewById(R.id.live_root_v);
        mainFragmentContainer = root.findViewById(R.id.main_fragment_container);
        moviesRootV = root.findViewById(R.id.movies_root_v);
        playbackRootV = root.findViewById(R.id.playback_root_v);
        tvRootV = root.findViewById(R.id.tv_root_v);
        varietyRootV = root.findViewById(R.id.variety_root_v);
    }
}
