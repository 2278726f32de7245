/*
 * Lets the user pick a product from a list fetched from the device API and returns the choice to
 * the caller. initView builds the RecyclerView and an adapter over productDataList. initData reads
 * the previously chosen product and starts the request, which appends records to that same list,
 * marks the one whose id matches the earlier choice and refreshes the adapter. Tapping an item
 * makes it the only selected one, sets it as the RESULT_OK result and finishes. The adapter must
 * exist before the request succeeds, since the success callback notifies it.
 */
package com.veldavio.headset.page.activity.menu;

import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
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
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.page.widget.adapter.ChooseDeviceListAdapter;
import com.veldavio.headset.util.net.RetrofitFactory;

import java.util.ArrayList;

public class ChooseDeviceListActivity  extends BaseSoundPeatsActivity {
    @BindView(R.id.rv_choose_device)
    protected RecyclerView chooseDeviceRv;

    /**
     * Shared with the adapter and only ever appended to, never replaced, so the adapter sees new
     * records after notifyDataSetChanged.
     */
    private ArrayList<ProductData> productDataList = new ArrayList<>();
    private ChooseDeviceListAdapter chooseDeviceListAdapter;
    /**
     * May be null; then the loaded items keep the selection flags they were received with.
     */
    private ProductData selectedProductData;

    public static Intent initIntent(Context context, ProductData productData) {
        Intent intent = new Intent(context, ChooseDeviceListActivity.class);
        intent.putExtra("selectedProductData", productData);
        return intent;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_choose_device_list;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleContent(getString(R.string.choose_device));
        initChooseDeviceRv();
    }

    @Override
    protected void initData() {
        super.initData();
        selectedProductData = (ProductData) getIntent().getSerializableExtra("selectedProductData");
        getProductList();
    }

    private void getProductList() {
        // Each of the three outcomes below dismisses this dialog: records received, an empty
        // response, or a failure.
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        RetrofitFactory.getDeviceApi().getProductList()
                .compose(RetrofitUtil.schedulersTransformer())
                .subscribe(new BaseObserver<RecordData<ProductData>>() {
                    @Override
                    protected void onSuccees(BaseEmpty<RecordData<ProductData>> t) throws Exception {
                        // A null response, data or record list counts as a failure and shows the
                        // same toast as a network error.
                        if (t != null && t.getData() != null && t.getData().getRecords() != null) {
                            productDataList.addAll(t.getData().getRecords());
                            if (selectedProductData != null) {
                                for (ProductData productData : productDataList) {
                                    // equals is called on the earlier choice's id, so that id must
                                    // be non-null. E.g. an earlier id 5 marks only the loaded
                                    // record with id 5 and clears every other flag.
                                    productData.setSelected(selectedProductData.getId().equals(productData.getId()));
                                }
                            }
                            DialogUtil.dismissLoadingDialog();
                            chooseDeviceListAdapter.notifyDataSetChanged();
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
     * 设置选择设备列表数据
     */
    private void initChooseDeviceRv() {
        // The adapter is handed the same list instance that getProductList later fills, and items
        // are separated by a horizontal divider built with a 6dp argument.
        chooseDeviceRv.setLayoutManager(new LinearLayoutManager(getActivityForNotNull()));
        chooseDeviceRv.addItemDecoration(ItemDecorationUtil.getHorDivider(
                getActivityForNotNull(), 0, DensityUtil.dip2px(getActivityForNotNull(), 6)));
        chooseDeviceListAdapter =
                new ChooseDeviceListAdapter(getActivityForNotNull(), productDataList);
        chooseDeviceListAdapter.openLoadAnimation(false);
        chooseDeviceListAdapter.setOnItemClickListener(new ChooseDeviceListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ProductData productData) {
                // Clearing every flag first leaves exactly one item selected when the result is
                // returned.
                for (ProductData productData1 : productDataList) {
                    productData1.setSelected(false);
                }
                productData.setSelected(true);
                chooseDeviceListAdapter.notifyDataSetChanged();
                //setResult
                Intent intent = new Intent();
                // The result reuses the key of the incoming extra, selectedProductData.
                intent.putExtra("selectedProductData", productData);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        chooseDeviceRv.setAdapter(chooseDeviceListAdapter);
    }
}
