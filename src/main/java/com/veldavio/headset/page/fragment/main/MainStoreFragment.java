/*
 * Shows a two-column grid of products fetched from the device API and opens a product's detail
 * page when one is tapped. initView builds the grid and its adapter around productDataList.
 * initData then requests the list while a loading dialog is shown. A good response adds its
 * records to that list and redraws the adapter, while an empty or failed response shows a toast
 * instead. Every path closes the loading dialog.
 */
package com.veldavio.headset.page.fragment.main;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.bean.RecordData;
import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.ItemDecorationUtil;
import com.jalnefen.tool_base.util.ToastUtil;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.page.activity.ProductDetailActivity;
import com.veldavio.headset.page.fragment.BaseSoundPeatsFragment;
import com.veldavio.headset.page.widget.adapter.MainProductListAdapter;
import com.veldavio.headset.util.net.RetrofitFactory;

import java.util.ArrayList;

public class MainStoreFragment extends BaseSoundPeatsFragment {
    public static final String TAG = "MainStoreFragment";

    @BindView(R.id.rv_product_list)
    protected RecyclerView productListRv;

    /**
     * Handed to the adapter when it is built and filled later by the request callback.
     */
    private ArrayList<ProductData> productDataList = new ArrayList<>();
    private MainProductListAdapter mainProductListAdapter;

    @Override
    protected int getContentViewId() {
        return R.layout.fragment_main_store;
    }

    @Override
    protected void initView(View view) {
        super.initView(view);
        initProductListRv();
    }

    @Override
    protected void initData() {
        super.initData();
        getProductList();
    }

    /**
     * 获取商品列表数据
     */
    private void getProductList() {
        // The dialog opened here is closed in every branch of both callbacks below.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        RetrofitFactory.getDeviceApi().getProductList()
                .compose(RetrofitUtil.schedulersTransformer()).subscribe(new BaseObserver<RecordData<ProductData>>() {
            @Override
            protected void onSuccees(BaseEmpty<RecordData<ProductData>> t) throws Exception {
                // A null response, null data or null record list is treated like a failure and
                // shows the same toast as a network error.
                if (t != null && t.getData() != null && t.getData().getRecords() != null) {
                    // Records are appended without clearing the list first. mainProductListAdapter
                    // must already exist at this point, so initView has to run before this
                    // response arrives.
                    productDataList.addAll(t.getData().getRecords());
                    DialogUtil.dismissLoadingDialog();
                    mainProductListAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil.show(getActivityForNotNull(), getString(R.string.get_product_list_fail));
                    DialogUtil.dismissLoadingDialog();
                }
            }

            @Override
            protected void onFailure(Throwable e, boolean isNetWorkError) throws Exception {
                ToastUtil.show(getActivityForNotNull(), getString(R.string.get_product_list_fail));
                DialogUtil.dismissLoadingDialog();
            }
        });
    }

    /**
     * 初始化商品列表视图
     */
    private void initProductListRv() {
        // A span count of 2 puts two products in each row.
        productListRv.setLayoutManager(new GridLayoutManager(getActivityForNotNull(), 2));
        productListRv.addItemDecoration(ItemDecorationUtil.getGridDivider(0, DensityUtil.dip2px(getActivityForNotNull(), 28), 0, DensityUtil.dip2px(getActivityForNotNull(), 7), 0));
        // Built over productDataList while it is still empty, so rows appear only after the
        // request fills the list and notifyDataSetChanged runs.
        mainProductListAdapter = new MainProductListAdapter(getActivityForNotNull(), productDataList);
        mainProductListAdapter.openLoadAnimation(false);
        // Tapping a product starts ProductDetailActivity with the intent that its initIntent
        // builds from the tapped item.
        mainProductListAdapter.setOnItemClickListener(new MainProductListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductData data) {
                //跳转商品详情页
                startActivity(ProductDetailActivity.initIntent(getActivityForNotNull(), data));
            }
        });
        productListRv.setAdapter(mainProductListAdapter);
    }
}
