/*
 * Binds the live TV screen: the video player view, the channel and kind lists with their layouts,
 * the info layout, the channel number and time texts, the loading image, a voice state view and
 * the parent frame. The constructor fetches each once by id under the root and keeps it in a final
 * field.
 */
package bindings;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.android.blast.tv.ex.R;
import com.models.vod.views.medias.IjkVideoView;
import com.views.VoiceStateView;

/**
 * Binding of layout/fragment_live.
 */
public class FragmentLiveBinding extends ViewDataBinding {
    public final LinearLayout channelLayout;
    public final RecyclerView channelListRv;
    public final TextView channelNumTv;
    public final LinearLayout infoLayout;
    public final LinearLayout kindLayout;
    public final LinearLayout listLayer;
    public final RecyclerView kindListRv;
    public final ImageView loadingImgV;
    public final FrameLayout parentLayout;
    public final TextView timeTv;
    /**
     * The player and voice views are the app's own view classes, so the layout must declare those
     * exact types under these ids, or the assignment throws a class cast error.
     */
    public final IjkVideoView videoview;
    public final VoiceStateView voiceV;

    public FragmentLiveBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
        channelLayout = root.findViewById(R.id.channel_layout);
        channelListRv = root.findViewById(R.id.channel_list_rv);
        channelNumTv = root.findViewById(R.id.channel_num_tv);
        infoLayout = root.findViewById(R.id.info_layout);
        kindLayout = root.findViewById(R.id.kind_layout);
        listLayer = root.findViewById(R.id.list_layer);
        kindListRv = root.findViewById(R.id.kind_list_rv);
        loadingImgV = root.findViewById(R.id.loading_img_v);
        parentLayout = root.findViewById(R.id.parent_layout);
        timeTv = root.findViewById(R.id.time_tv);
        videoview = root.findViewById(R.id.videoview);
        voiceV = root.findViewById(R.id.voice_v);
    }
}
