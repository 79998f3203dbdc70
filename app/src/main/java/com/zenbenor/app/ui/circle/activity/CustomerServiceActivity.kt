/*
 * Shows the shared list layout for customer-service notices and requests them once from the server
 * when the activity starts.
 */
package com.zenbenor.app.ui.circle.activity

import com.zenbenor.app.R
import com.zenbenor.app.entity.CustomerServiceEntity
import com.zenbenor.app.net.BaseResponse
import com.zenbenor.app.net.api.RetrofitClient
import com.zenbenor.app.net.observable.RecObserver
import com.zenbenor.app.ui.BaseActivity
import kotlinx.android.synthetic.main.base_list_activity.*

class CustomerServiceActivity : BaseActivity() {
    override fun setLayoutId(): Int {
        return R.layout.base_list_activity
    }

    override fun init() {
        // Both pull gestures are off, so getDataList in init is the only load.
        refreshLayout.apply {
            setEnableRefresh(false)
            setEnableLoadMore(false)
        }
        getDataList()
    }

    private fun getDataList(){
        // An empty map is posted as the body, so the request carries no parameters.
        RetrofitClient.getInstance().invokePostBody(this,"Social/GetCustomerNoticeList", emptyMap())
            .subscribe(object :RecObserver<BaseResponse<List<CustomerServiceEntity>>>(this,false,false){
                override fun onSuccess(t: BaseResponse<List<CustomerServiceEntity>>?) {
                    // Only a non-null, non-empty data list passes this check.
                    if(t?.data!=null && t.data.isNotEmpty()){

                    }
                }

                override fun onFail(msg: String?, code: Int) {

                }
            })
    }
}
