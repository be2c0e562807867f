/*
 * Binds the CR live screen: the video player, the channel and kind lists with their containers,
 * the info bar, the time text, the loading image and a centre anchor view, each resolved once
 * under the given root.
 */
package bindings;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.models.vod.views.medias.IjkVideoView;

/**
 * Binding of layout/fragment_live_cr.
 */
public class FragmentLiveCrBinding extends ViewDataBinding {
    /**
     * Typed as plain View, so any view class may carry this id in the layout.
     */
    public final View centerAnchor;
    public final LinearLayout channelContainer;
    public final RecyclerView channelListRv;
    public final LinearLayout infoBar;
    public final LinearLayout kindContainer;
    public final RecyclerView kindListRv;
    public final ImageView loadingImgV;
    public final TextView timeText;
    public final IjkVideoView videoView;

    /**
     * Unlike the live screen binding, these ids name the player video_view and the clock
     * time_text, so the two layouts cannot be swapped between the bindings.
     */
    public FragmentLiveCrBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        centerAnchor = root.findViewById(R.id.center_anchor);
        channelContainer = root.findViewById(R.id.channel_container);
        channelListRv = root.findViewById(R.id.channel_list_rv);
        infoBar = root.findViewById(R.id.info_bar);
        kindContainer = root.findViewById(R.id.kind_container);
        kindListRv = root.findViewById(R.id.kind_list_rv);
        loadingImgV = root.findViewById(R.id.loading_img_v);
        timeText = root.findViewById(R.id.time_text);
        videoView = root.findViewById(R.id.video_view);
    }
}
