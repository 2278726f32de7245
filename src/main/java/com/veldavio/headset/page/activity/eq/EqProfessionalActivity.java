/*
 * Shows a two-column grid of preset EQ entries. initView builds the RecyclerView, its spacing and
 * an adapter around eqDataList. initData then fills that same list with three fixed entries and
 * tells the adapter to refresh. This order matters, because getEqList uses the adapter that
 * initEqListRv creates.
 */
package com.veldavio.headset.page.activity.eq;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.jalnefen.tool_base.util.DensityUtil;
import com.jalnefen.tool_base.util.ItemDecorationUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.EqData;
import com.veldavio.headset.page.activity.base.BaseSoundPeatsActivity;
import com.veldavio.headset.page.widget.adapter.EqListAdapter;

import java.util.ArrayList;

/**
 * 专业试音列表
 */
public class EqProfessionalActivity extends BaseSoundPeatsActivity {
    @BindView(R.id.rv_professional_eq_list)
    protected RecyclerView professionalEqListRv;

    private EqListAdapter eqListAdapter;
    /**
     * This is the single list instance handed to the adapter, so entries are added to it in place
     * and the field is never replaced.
     */
    private ArrayList<EqData> eqDataList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_eq_professional_list;
    }

    @Override
    protected void initView() {
        super.initView();

        setTitleLeftTvText(getString(R.string.back));

        initEqListRv();
    }

    @Override
    protected void initData() {
        super.initData();

        getEqList();
    }

    /**
     * Adds three entries that differ only in their label text and share identical six-value float
     * arrays, each with 0 as its first argument.
     */
    private void getEqList() {
        eqDataList.add(new EqData(0, "JORDAN SAMPLE", new float[]{2.0F, 8.0F, 3.0F, -5.0F, -4.0F, 2.0F}, new float[]{175.0F, 50.0F, 2000.0F, 3200.0F, 9000.0F, 2200.0F}, new float[]{2.0F, 1.0F, 1.0F, 10.0F, 9.0F, 11.0F}));
        eqDataList.add(new EqData(0, "CASEY EXAMPLE", new float[]{2.0F, 8.0F, 3.0F, -5.0F, -4.0F, 2.0F}, new float[]{175.0F, 50.0F, 2000.0F, 3200.0F, 9000.0F, 2200.0F}, new float[]{2.0F, 1.0F, 1.0F, 10.0F, 9.0F, 11.0F}));
        eqDataList.add(new EqData(0, "ROBIN Q.K.T", new float[]{2.0F, 8.0F, 3.0F, -5.0F, -4.0F, 2.0F}, new float[]{175.0F, 50.0F, 2000.0F, 3200.0F, 9000.0F, 2200.0F}, new float[]{2.0F, 1.0F, 1.0F, 10.0F, 9.0F, 11.0F}));
        // This relies on initEqListRv having already assigned eqListAdapter; without it, the call
        // throws a NullPointerException.
        eqListAdapter.notifyDataSetChanged();
    }

    private void initEqListRv() {
        // GridLayoutManager with a span count of 2 places two entries per row.
        professionalEqListRv.setLayoutManager(new GridLayoutManager(getActivityForNotNull(), 2));
        // The 5 dp spacing is turned into pixels for the current screen density before the divider
        // is built.
        professionalEqListRv.addItemDecoration(ItemDecorationUtil.getGridDivider(0, DensityUtil.dip2px(getActivityForNotNull(), 5.0f)));

        // The adapter receives eqDataList itself together with a true flag, and the list is still
        // empty at this point.
        eqListAdapter = new EqListAdapter(getActivityForNotNull(), this.eqDataList, true);
        eqListAdapter.openLoadAnimation(false);
        eqListAdapter.setOnItemClickListener(new EqListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(EqData eqData) {
            }
        });
        professionalEqListRv.setAdapter(eqListAdapter);
    }

}
