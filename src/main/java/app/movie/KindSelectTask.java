package app.movie;

import app.live.ui.KindListAdapter;
import com.rendara.utils.Utils;
import com.models.vod.datas.KindBean;

import java.util.ArrayList;

public final class KindSelectTask implements Runnable {
  public final KindListAdapter adapter;
  public final MovieFragment fragment;
  public final ArrayList kinds;

  public KindSelectTask(MovieFragment movieFragment, ArrayList arrayList, KindListAdapter kindListAdapter) {
    this.fragment = movieFragment;
    this.kinds = arrayList;
    this.adapter = kindListAdapter;
  }

  /**
   * The kinds list must be non-empty, because the first get throws on an empty list. Message 32 is
   * sent only after currentKind and the selection are set.
   */
  @Override
  public final void run() {
    // select the first kind and let the fragment reload
    this.fragment.currentKind = (KindBean) this.kinds.get(0);
    this.adapter.selectedPosition = 0;
    this.adapter.marketFocusV();
    Utils.sendMsg(this.fragment.getHandler(), 32);
  }
}
