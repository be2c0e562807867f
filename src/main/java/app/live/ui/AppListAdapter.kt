package app.live.ui

import android.content.pm.PackageManager
import android.widget.ImageView
import com.android.blast.tv.ex.R
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.vallarex.MAPP
import adapter.BaseListAdapter

/**
 * The row of installed apps on the home page: each app's icon and name.
 */
class AppListAdapter : BaseListAdapter<MAPP, BaseViewHolder>(R.layout.app_item) {

    override fun convert(holder: BaseViewHolder, item: MAPP) {
        holder.setText(R.id.app_item_name, item.name)
        val icon = holder.getView<ImageView>(R.id.app_item_icon)
        // An app removed since the list was stored keeps the plain tile.
        try {
            icon.setImageDrawable(context.packageManager.getApplicationIcon(item.packageName))
        } catch (e: PackageManager.NameNotFoundException) {
            icon.setImageDrawable(null)
        }
    }
}
