/*
 * Shows one construction site: a header card with picture, name, house facts and introduction,
 * followed by the site's photos with notes. The header is inflated and added to the adapter before
 * any data, and the reply callback later fills that same header view and replaces the photo list.
 */
package com.zenbenor.app.ui.decorate.activity

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.zenbenor.app.R
import com.zenbenor.app.entity.SitesDetailEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import com.zenbenor.app.utils.getPicUrl
import com.zenbenor.app.utils.image.loadImgRadius
import com.zenbenor.app.utils.showBigImage
import com.zenbenor.app.utils.showCenterToast
import kotlinx.android.synthetic.main.activity_sites_detail_layout.*

/**
 * One construction site, by the "id" extra: its card, then its photos with their notes.
 */
class SitesDetailActivity : BaseActivity() {
    private val imgAdapter = ImgAdapter()

    override fun setLayoutId() = R.layout.activity_sites_detail_layout

    override fun init() {
        ImmersionBar.with(this).statusBarDarkFont(true, 0.2f).fitsSystemWindows(true).statusBarColor(R.color.colorWhite).init()
        tv_back.setOnClickListener { finish() }
        tv_title.text = "工地详情"
        recyclerView.layoutManager = LinearLayoutManager(this)
        // Inflated against the RecyclerView without attaching, so it gets the list's layout
        // params; the adapter then holds it as a header.
        val header = LayoutInflater.from(this).inflate(R.layout.header_sites_detail_layout, recyclerView, false)
        imgAdapter.addHeaderView(header)
        recyclerView.adapter = imgAdapter
        RetrofitClient.getInstance().invokePostBody(this, "TBuilding/GetTBuildingModel", mapOf("Id" to intent.getIntExtra("id", 0)))
            .subscribe(object : RecObserver<BaseResponse<List<SitesDetailEntity>>>(this, true, false) {
                override fun onSuccess(t: BaseResponse<List<SitesDetailEntity>>?) {
                    // Null or empty data leaves the title 工地详情, an empty header and no photos.
                    if (t?.data.isNullOrEmpty()) return
                    // Only the first entry is read; with no _TBuildImg the header stays empty but
                    // the photos can still load.
                    t!!.data[0]._TBuildImg?.let {
                        // The bar title is replaced by the site's name.
                        tv_title.text = it.name
                        loadImgRadius(this@SitesDetailActivity, header.findViewById<ImageView>(R.id.iv_pic), getPicUrl(it.image ?: ""), 3)
                        header.findViewById<TextView>(R.id.tv_name).text = it.name
                        // houseType A, area 90, price 50 and floor 6 give "A | 90㎡ | 50万 | 6".
                        header.findViewById<TextView>(R.id.tv_info).text = "${it.houseType} | ${it.area}㎡ | ${it.price}万 | ${it.floor}"
                        header.findViewById<TextView>(R.id.tv_intro).text = it.introducing
                    }
                    // The photos are copied into a mutable list for the adapter; a null list
                    // leaves the rows empty.
                    t.data[0]._ImgList?.let { imgAdapter.setNewInstance(it.toMutableList()) }
                }

                override fun onFail(msg: String, code: Int) {
                    showCenterToast(msg)
                }
            })
    }

    class ImgAdapter : BaseQuickAdapter<SitesDetailEntity.ImgListBean, BaseViewHolder>(R.layout.item_sites_img_layout) {
        override fun convert(holder: BaseViewHolder, item: SitesDetailEntity.ImgListBean) {
            val iv = holder.getView<ImageView>(R.id.iv_pic)
            loadImgRadius(context, iv, getPicUrl(item.url ?: ""), 3)
            // A tap opens the same URL full size; the note below comes from detail.
            iv.setOnClickListener { showBigImage(context, iv, getPicUrl(item.url ?: "")) }
            holder.setText(R.id.tv_detail, item.detail)
        }
    }
}
