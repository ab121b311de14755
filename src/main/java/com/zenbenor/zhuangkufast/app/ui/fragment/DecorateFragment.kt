/*
 * Shows a paged list of decoration companies that can be narrowed by city, area, company type,
 * sort order and a name search. The filter state lives in mutable fields. Each control changes one
 * field, sets pageIndex back to 1 and calls getDecorationCompanyList. That call sends every field
 * in one request, then either replaces the list (page 1) or appends to it. At startup two
 * horizontal chip strips are filled from their own requests, and the city is read from UserDao.
 * The city can be changed through a picker whose locate action looks the city up on the server and
 * writes it back to UserDao. Status bar styling is driven by forwarding lifecycle calls to a
 * SimpleImmersionProxy.
 */
package com.zenbenor.zhuangkufast.app.ui.fragment

import android.Manifest
import android.content.res.Configuration
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.CheckedTextView
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ToastUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.gyf.immersionbar.ImmersionBar
import com.gyf.immersionbar.components.SimpleImmersionOwner
import com.gyf.immersionbar.components.SimpleImmersionProxy
import com.lxj.xpopup.XPopup
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener
import com.zenbenor.app.ui.BaseFragment
import com.zenbenor.app.widget.EmptyView
import com.zenbenor.zhuangkufast.R
import com.zenbenor.zhuangkufast.app.entity.AreaEntity
import com.zenbenor.zhuangkufast.app.entity.CityTabEntity
import com.zenbenor.zhuangkufast.app.entity.DecorateEntity
import com.zenbenor.zhuangkufast.app.entity.MyDecorateFlagEntity
import com.zenbenor.zhuangkufast.app.net.BaseResponse
import com.zenbenor.zhuangkufast.app.net.UserDao
import com.zenbenor.zhuangkufast.app.net.api.RetrofitClient
import com.zenbenor.zhuangkufast.app.net.observable.RecObserver
import com.zenbenor.zhuangkufast.app.ui.activity.NewDecorateDetailActivity
import com.zenbenor.zhuangkufast.app.ui.adapter.DecorateListAdapter
import com.zenbenor.zhuangkufast.app.ui.pop.CompanySortPopup
import com.zenbenor.zhuangkufast.app.ui.pop.ScreenAreaPopup
import com.zenbenor.zhuangkufast.app.ui.pop.ScreenPopup
import com.zenbenor.zhuangkufast.app.utils.XpopImageLoader
import com.zenbenor.zhuangkufast.app.utils.getPicUrl
import com.zenbenor.zhuangkufast.app.utils.requestAppPermissions
import com.zenbenor.zhuangkufast.app.utils.showBottomToast
import com.zenbenor.zhuangkufast.app.utils.showLocationPop
import com.zenbenor.zhuangkufast.app.utils.showScreenAreaPopWindow
import com.zenbenor.zhuangkufast.app.utils.showScreenPopWindow
import com.zenbenor.zhuangkufast.app.utils.showSortPopWindow
import com.zenbenor.zhuangkufast.app.utils.startLocation
import com.zenbenor.zhuangkufast.app.widget.citypicker.CityPicker
import com.zenbenor.zhuangkufast.app.widget.citypicker.CityPickerDialogFragment
import com.zenbenor.zhuangkufast.app.widget.citypicker.adapter.OnPickListener
import com.zenbenor.zhuangkufast.app.widget.citypicker.model.City
import com.zenbenor.zhuangkufast.app.widget.citypicker.model.LocatedCity

/**
 * Implements SimpleImmersionOwner so the immersion library can ask this fragment, through the
 * proxy, for its status bar setup.
 */
class DecorateFragment : BaseFragment(), SimpleImmersionOwner  {
    /**
     * Receives every lifecycle and visibility callback overridden at the end of the class, so it
     * can tell when initImmersionBar should run.
     */
    private val mSimpleImmersionProxy: SimpleImmersionProxy = SimpleImmersionProxy(this)
    /**
     * 公司列表Adapter
     */
    var decorateListAdapter: DecorateListAdapter? = null

    /**
     * One-based page number shared by the first load, refresh, load-more and every filter change.
     * Any new query must reset it to 1 before fetching, or the response would be appended to stale
     * rows.
     */
    var pageIndex = 1

    /**
     * Fills the non-interactive flag strip; no click listener is attached to it.
     */
    var flagAdapter: FlagAdapter?= null
    /**
     * Fills the selectable type strip, where at most one chip is checked at a time.
     */
    var typeAdapter: TypeAdapter? = null
    /**
     * Stays null when the fragment has no activity at init time; in that case the adapter gets no
     * empty view.
     */
    var emptyView: EmptyView? = null

    /**
     * 每页显示的个数
     */
    val pageSize = 20
    /**
     * 获取到的城市名称
     */
    var cityName: String = "重庆"
    /**
     * 地区Id
     */
    var cityId: Int? = 1
    /**
     * 商圈id
     */
    var areaId: Int? = 0
    /**
     * 公司类型
     */
    var gsType: String? = "65"

    /**
     * Nothing in this class changes it, so each list request sends 0 for IsReassOption.
     */
    var isReassOption: Int = 0
    /**
     * 排序
     */
    var sort: Int? = 0
    /**
     * 公司搜索关键字
     */
    var gsName: String = ""

    /**
     * Layout inflated by BaseFragment. Every findViewById in init relies on the ids in this
     * layout.
     */
    override fun setLayoutId(): Int {
        return R.layout.fragment_decorate_layout
    }

    /**
     * Runs after the view exists, since every step calls requireView(). The order sets up the
     * adapters and stored city first, then starts the three network loads and wires the filter
     * controls.
     */
    override fun init() {
        decorateListAdapter = DecorateListAdapter(activity)

        // The stored city name overrides the default only when it is non-empty. cityId, by
        // contrast, is taken from UserDao unconditionally.
        if (!TextUtils.isEmpty(UserDao.getCityName())) {
            cityName = UserDao.getCityName()
        }

        requireView().findViewById<TextView>(R.id.tv_location).text = cityName
        cityId = UserDao.getCityId()

        typeAdapter = TypeAdapter()
        // Clicking the chip that is already checked does nothing, so no duplicate request is made
        // for the current type.
        typeAdapter?.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.getItem(position) as MyDecorateFlagEntity
            if (!entity.isChecked) {
                gsType = entity.key
                // Moves the check mark before the fetch, so the strip updates at once while the
                // request is in flight.
                typeAdapter?.setChecked(position)
                pageIndex = 1
                getDecorationCompanyList()
            }
        }


        //横向
        val layoutManager = LinearLayoutManager(activity)
        // Both chip strips scroll sideways, each with its own LinearLayoutManager, because a
        // layout manager cannot be shared between RecyclerViews.
        layoutManager.orientation = LinearLayoutManager.HORIZONTAL
        requireView().findViewById<RecyclerView>(R.id.type_recyclerView).layoutManager = layoutManager
        requireView().findViewById<RecyclerView>(R.id.type_recyclerView).adapter = typeAdapter
        // Asynchronous; the strip stays empty until the response arrives.
        getTypeList()

        val layoutManager1 = LinearLayoutManager(activity)
        layoutManager1.orientation = LinearLayoutManager.HORIZONTAL
        flagAdapter = FlagAdapter()
        requireView().findViewById<RecyclerView>(R.id.flag_recyclerView).layoutManager = layoutManager1
        requireView().findViewById<RecyclerView>(R.id.flag_recyclerView).adapter = flagAdapter

        getScreenFlagList()



        // The empty view is shown by the adapter whenever its data list is empty, including after
        // a first page with no matches.
        emptyView = activity?.let { EmptyView(it) }
        emptyView?.let { decorateListAdapter?.setEmptyView(it) }
        requireView().findViewById<RecyclerView>(R.id.decorate_recyclerView).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.decorate_recyclerView).adapter = decorateListAdapter
        // Opens the detail screen for the tapped row, keyed by its gsId; the activity null check
        // skips this if the fragment is detached.
        decorateListAdapter?.setOnItemClickListener { adapter, view, position ->
            val entity = adapter.data[position] as DecorateEntity

            activity?.let { NewDecorateDetailActivity.start(it, entity.gsId) }
        }

        // Requests phone-state and fine-location permissions before opening the city picker.
        requireView().findViewById<TextView>(R.id.tv_location).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.let {it1 ->
                    it1.requestAppPermissions(arrayOf(Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.ACCESS_FINE_LOCATION)
                    ) {
                        // The picker is shown whether or not the permissions were granted; a
                        // denial only adds a warning toast, because a city can still be picked by
                        // hand.
                        if (!it) {
                            "获取位置权限失败，定位功能可能出现异常".showBottomToast()
                        }
                        showLocation()
                    }
                }
            }

        })
        // 点击公司图标查看大图
        decorateListAdapter?.addChildClickViewIds(R.id.iv_pic)
        // Registered for iv_pic through addChildClickViewIds above. Rows whose gsLogo is null do
        // not react to the tap.
        decorateListAdapter?.setOnItemChildClickListener { adapter, view, position ->
            val entity = adapter.data[position] as DecorateEntity
            if (view.id == R.id.iv_pic) {
                entity.gsLogo?.let { loadBigImage(view as ImageView, it.getPicUrl()) }
            }
        }

        // Loads page 1 with the default or stored filters before the refresh listener is attached.
        getDecorationCompanyList()
        // Pull-to-refresh restarts at page 1, while load-more asks for the next page. Both rely on
        // getDecorationCompanyList to stop the indicators.
        requireView().findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout).setOnRefreshLoadMoreListener(object : OnRefreshLoadMoreListener{
            override fun onLoadMore(refreshLayout: RefreshLayout) {
                pageIndex++
                getDecorationCompanyList()
            }

            override fun onRefresh(refreshLayout: RefreshLayout) {
                pageIndex = 1
                getDecorationCompanyList()
            }
        })
        // Bounds are set by hand because setCompoundDrawables draws nothing for a drawable whose
        // bounds are empty, unlike the WithIntrinsicBounds variant. Both drawables are shared by
        // the three filter headers.
        val down = resources.getDrawable(R.mipmap.icon_decorate_down, null)
        down.setBounds(0, 0, down.minimumWidth, down.minimumHeight)

        val up = resources.getDrawable(R.mipmap.icon_decorate_up, null)
        up.setBounds(0, 0, up.minimumWidth, up.minimumHeight)
        // Opening the area popup darkens its header and flips the arrow up. The popup's dismiss
        // callback restores the lighter colour and the down arrow, whether or not an item was
        // picked.
        requireView().findViewById<RelativeLayout>(R.id.layout_screen1).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_area).setTextColor(Color.parseColor("#343434"))
            requireView().findViewById<TextView>(R.id.tv_area).setCompoundDrawables(null, null, up, null)
            activity?.let {it1 ->
                it1.showScreenAreaPopWindow(requireView().findViewById<RelativeLayout>(R.id.layout_screen1), cityName,object : ScreenAreaPopup.AreaClickListener {
                    override fun itemClick(item: AreaEntity) {
                        // A picked area replaces areaId and the header text, then reloads from
                        // page 1. The type and search filters are kept.
                        areaId = item.areaid
                        requireView().findViewById<TextView>(R.id.tv_area).text = item.areaname
                        pageIndex = 1
                        getDecorationCompanyList()
                    }
                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_area).setTextColor(Color.parseColor("#727272"))
                        requireView().findViewById<TextView>(R.id.tv_area).setCompoundDrawables(null, null, down, null)

                    }

                })
            }
        }

        // These three buttons set gsType directly, without changing the type strip's check mark.
        requireView().findViewById<RelativeLayout>(R.id.tv_html5).setOnClickListener {
            gsType = "65"
            pageIndex = 1
            getDecorationCompanyList()
        }

        requireView().findViewById<RelativeLayout>(R.id.tv_html6).setOnClickListener {
            gsType = "66"
            pageIndex = 1
            getDecorationCompanyList()
        }
        requireView().findViewById<RelativeLayout>(R.id.tv_html7).setOnClickListener {
            gsType = "145"
            pageIndex = 1
            getDecorationCompanyList()
        }

        // Same open and close styling as the area header. Here a pick replaces gsType and shows
        // the picked label.
        requireView().findViewById<RelativeLayout>(R.id.layout_type).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#343434"))
            requireView().findViewById<TextView>(R.id.tv_type).setCompoundDrawables(null, null, up, null)
            activity?.let { it1 ->
                it1.showScreenPopWindow(requireView().findViewById<TextView>(R.id.tv_type), object : ScreenPopup.OnItemClickListener {
                    override fun itemClick(item: MyDecorateFlagEntity) {
                        gsType = item.key.toString()
                        requireView().findViewById<TextView>(R.id.tv_type).text = item.value
                        pageIndex = 1
                        getDecorationCompanyList()
                    }
                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_type).setTextColor(Color.parseColor("#727272"))
                        requireView().findViewById<TextView>(R.id.tv_type).setCompoundDrawables(null, null, down, null)
                    }
                })
            }
        }

        // Same pattern for sort order. The picked key is parsed from its string to an Int before
        // it is stored in sort.
        requireView().findViewById<RelativeLayout>(R.id.layout_sort).setOnClickListener {
            requireView().findViewById<TextView>(R.id.tv_sort).setTextColor(Color.parseColor("#343434"))
            requireView().findViewById<TextView>(R.id.tv_sort).setCompoundDrawables(null, null, up, null)
            activity?.let { it1 ->
                it1.showSortPopWindow(requireView().findViewById<RelativeLayout>(R.id.layout_sort), object : CompanySortPopup.OnItemClickListener {
                    override fun itemClick(item: MyDecorateFlagEntity) {
                        sort = item.key.toInt()
                        requireView().findViewById<TextView>(R.id.tv_sort).text = item.value
                        pageIndex = 1
                        getDecorationCompanyList()
                    }
                    override fun dismiss() {
                        requireView().findViewById<TextView>(R.id.tv_sort).setTextColor(Color.parseColor("#727272"))
                        requireView().findViewById<TextView>(R.id.tv_sort).setCompoundDrawables(null, null, down, null)
                    }
                })
            }
        }

        // Both the unspecified action and the search action are handled, because the Enter key on
        // the keyboard can arrive as either.
        requireView().findViewById<EditText>(R.id.tv_search).setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_UNSPECIFIED || actionId == EditorInfo.IME_ACTION_SEARCH) {
                        // The keyboard's search key first comes with a null event; as false is
                        // returned below, the editor sends it again with its Enter KeyEvent, which
                        // searches, so each press searches once.
                        if (event != null) {
                            //搜索框内容
                            val searchText = requireView().findViewById<EditText>(R.id.tv_search).text
                            // A blank box clears gsName, so searching with an empty box drops the
                            // name filter and keeps the other filters.
                            gsName = if (!TextUtils.isEmpty(searchText)) searchText.toString() else ""
                            pageIndex = 1
                            getDecorationCompanyList()

                        }
                }

                return false
            }

        })
    }

    /**
     * Shows the city picker. onPick switches city, and onLocate finds the device city and hands it
     * back to the picker through getLocation.
     */
    fun showLocation(){
        showLocationPop(object : OnPickListener {
            // A new city resets the area to 0 and its header label, and sets gsType to "all". The
            // new filters are then fetched from page 1. The type strip's check mark is left as it
            // was.
            override fun onPick(position: Int, data: City?) {
                requireView().findViewById<TextView>(R.id.tv_location).text = data?.cityname
                requireView().findViewById<TextView>(R.id.tv_area).text = "位置"
                // The safe-call result is turned into a string here, so a null pick stores the
                // text "null" rather than null.
                cityName = data?.cityname.toString()
                cityId = data?.cityid
                areaId = 0
                gsType = "all"
                pageIndex = 1
                getDecorationCompanyList()
            }

            override fun onLocate() {
                // startLocation may return null, for example when no position is available. In
                // that case nothing happens and the picker keeps waiting.
                val mCity = activity?.let { it1 -> startLocation(it1) }
                if (mCity != null) {
                    getLocation(mCity.locality ?: "", mCity.locality ?: "", mCity.subLocality ?: "")
                }
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Opens a full-screen viewer that animates from the tapped thumbnail and loads the image
     * through XpopImageLoader.
     */
    fun loadBigImage(imageView: ImageView, url: String) {
        XPopup.Builder(context).asImageViewer(imageView, url, XpopImageLoader()).show()
    }

    /**
     * Binds only the value text of each flag; it has no check state and no click handling.
     */
    class FlagAdapter: BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_decorate_flag_layout) {

        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            holder.setText(R.id.tv_area1, item.value)
        }

    }

    /**
     * Keeps the selection in each entity's isChecked field rather than in the adapter, so convert
     * simply mirrors that field.
     */
    class TypeAdapter: BaseQuickAdapter<MyDecorateFlagEntity, BaseViewHolder>(R.layout.item_decorate_list_flag_layout) {

        override fun convert(holder: BaseViewHolder, item: MyDecorateFlagEntity) {
            val checked = holder.getView<CheckedTextView>(R.id.checkbox)
            checked.text = item.value
            checked.isChecked = item.isChecked

        }

        /**
         * Clears every entity before checking the one at position, so at most one chip is checked.
         * The full rebind then redraws both the old and the new chip.
         */
        fun setChecked(position: Int) {
            val size = data.size
            for (i in 0 until size) data[i].isChecked = false
            data[position].isChecked = true
            notifyDataSetChanged()
        }

        /**
         * Same clearing loop without a new check, leaving no chip selected.
         */
        fun clearCheck() {
            val size = data.size
            for (i in 0 until size) data[i].isChecked = false
            notifyDataSetChanged()
        }
    }

    /**
     * Fills the type strip. The first returned entry is marked checked to match the first load,
     * and failures are ignored, leaving the strip empty.
     */
    private fun getTypeList() {
        RetrofitClient.getInstance().invokePostBody(context, "Zsgs/GetCompanyNeedType", emptyMap())
            .subscribe(object: RecObserver<BaseResponse<List<MyDecorateFlagEntity>?>?>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>?>?) {
                    if (t?.data != null && t?.data!!.isNotEmpty()) {
                        t?.data?.get(0)?.isChecked = true
                        typeAdapter?.setNewInstance(t.data as MutableList<MyDecorateFlagEntity>)
                    }
                }


                override fun onFail(msg: String, code: Int) {
                }

            })
    }

    /**
     * Fills the flag strip with the entries at indices 1 through 4 of the response, that is up to
     * four items after skipping the first. Failures are ignored.
     */
    private fun getScreenFlagList() {
        RetrofitClient.getInstance().invokePostBody(context, "Zsgs/GetCompanyType", emptyMap())
            .subscribe(object: RecObserver<BaseResponse<List<MyDecorateFlagEntity>?>?>(context, false, false) {
                override fun onSuccess(t: BaseResponse<List<MyDecorateFlagEntity>?>?) {
                    if (t?.data != null && t?.data!!.isNotEmpty()) {
                        flagAdapter?.setNewInstance(t.data.subList(1, 5) as MutableList<MyDecorateFlagEntity>)
                    }
                }

                override fun onFail(msg: String, code: Int) {
                }

            })
    }

    /**
     * Sends the located place names to the server and uses the first matching city in the
     * response.
     */
    private fun getLocation(province: String, city: String, area: String) {
        val map: MutableMap<String, Any> = HashMap<String, Any>()
        map["Province"] = province
        map["City"] = city
        map["Area"] = area
        RetrofitClient.getInstance().invokePostBody(activity,"Citytbl/GetLocation",map)
            .subscribe(object : RecObserver<BaseResponse<List<CityTabEntity>?>?>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<CityTabEntity>?>?) {
                    if (t?.data != null && t?.data!!.isNotEmpty()) {
                        // Reports the match to the open picker as a successful location and saves
                        // its name and id in UserDao, where init reads them the next time the
                        // fragment starts.
                        CityPicker.from(this@DecorateFragment)
                            .locateComplete(LocatedCity(t?.data!![0].cityname, t?.data!![0].cityname, t?.data!![0].cityid.toString()), CityPickerDialogFragment.LOCATE_SUCCESS)
                        UserDao.setCityName(t?.data!![0].cityname)
                        UserDao.setCityId(t?.data!![0].cityid)
                    }

                }


                // Unlike the strip loaders, a failed lookup is shown to the user as a toast.
                override fun onFail(msg: String, code: Int) {
                    ToastUtils.showShort(msg)
                }

            })

    }

    /**
     * Sends every filter field, including nulls, in one POST body. Each call reads the fields at
     * that moment, so callers set them before calling.
     */
    fun getDecorationCompanyList() {
        val map: MutableMap<String, Any?> = HashMap<String, Any?>()
        map["PageIndex"] = pageIndex
        map["PageSize"] = pageSize
        map["GsType"] = gsType
        map["CityId"] = cityId
        map["AreaId"] = areaId
        map["IsReassOption"] = isReassOption
        map["GsName"] = gsName
        map["Sort"] = sort
        RetrofitClient.getInstance().invokePostBody(activity, "Zsgs/GetCompanyNewListSy", map)
            .subscribe(object : RecObserver<BaseResponse<List<DecorateEntity>?>?>(activity, false, false) {
                override fun onSuccess(t: BaseResponse<List<DecorateEntity>?>?) {
                    // Both indicators are stopped whichever action started the request, since
                    // stopping one that is not running has no visible effect.
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                    // Page 1 replaces the whole list, so a refresh or filter change drops rows
                    // from the old query. Later pages are appended.
                    if (pageIndex == 1) {
                        // A page shorter than pageSize is taken as the last one. For example, 45
                        // matches arrive as 20, 20 and 5, and only the third response turns off
                        // further loading.
                        if (t?.data != null && t?.data!!.size < pageSize) {
                            view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefreshWithNoMoreData()
                        }
                        // On page 1 a null body is passed straight to the adapter, which leaves
                        // the list empty and shows the empty view.
                        decorateListAdapter?.setNewInstance(t?.data as MutableList<DecorateEntity>?)
                    }else {
                        if (t?.data != null && t?.data!!.size < pageSize) {
                            view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMoreWithNoMoreData()
                        }
                        t?.data?.let { decorateListAdapter?.addData(it) }
                    }
                }

                // Both indicators are stopped on failure too, so the spinner does not stay on
                // screen, and a failed later page is asked for again by the next load-more.
                override fun onFail(msg: String, code: Int) {
                    if (pageIndex > 1) pageIndex--
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishRefresh()
                    view?.findViewById<SmartRefreshLayout>(R.id.decorate_refreshLayout)?.finishLoadMore()
                    ToastUtils.showShort(msg)
                }

            })
    }

    /**
     * 初始化沉浸式状态栏
     */
    override fun initImmersionBar() {
        // Called through the proxy. It pads the layout for the status bar, uses dark status bar
        // icons and paints the bar with the layout background colour.
        ImmersionBar.with(this)
            .fitsSystemWindows(true)
            .statusBarDarkFont(true, 0.2f)
            .statusBarColor(R.color.layout_background)
            .init()

    }

    /**
     * Each of these overrides calls super first and then forwards the same callback to the proxy,
     * which cannot observe fragment lifecycle on its own.
     */
    override fun onDestroy() {
        super.onDestroy()
        mSimpleImmersionProxy.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        mSimpleImmersionProxy.onHiddenChanged(hidden)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        mSimpleImmersionProxy.onConfigurationChanged(newConfig)
    }

    /**
     * Forwarded so the proxy can apply the status bar style when this fragment becomes the visible
     * page.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        mSimpleImmersionProxy.setUserVisibleHint(isVisibleToUser)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        mSimpleImmersionProxy.onActivityCreated(savedInstanceState)
    }

    /**
     * Always true, so the proxy applies initImmersionBar for this fragment.
     */
    override fun immersionBarEnabled(): Boolean {
        return true
    }
}
