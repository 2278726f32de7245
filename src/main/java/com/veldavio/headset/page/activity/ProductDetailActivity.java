/*
 * Shows one product's detail HTML in the inherited web view and puts a buy button in the title
 * bar. Pressing it requests a key/value list for the product from the server, picks a purchase
 * link by the app's language, and opens it through an ACTION_VIEW intent.
 */
package com.veldavio.headset.page.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.obririx.widget.utils.DialogUtil;
import com.jalnefen.tool_base.bean.BaseEmpty;
import com.jalnefen.tool_base.util.Constants;
import com.jalnefen.tool_base.util.net.BaseObserver;
import com.jalnefen.tool_base.util.net.RetrofitUtil;
import com.veldavio.headset.R;
import com.veldavio.headset.bean.ProductData;
import com.veldavio.headset.page.activity.base.BaseWebViewActivity;
import com.veldavio.headset.util.SoundPeatsConstants;
import com.veldavio.headset.util.net.RetrofitFactory;
import com.veldavio.headset.util.net.Urls;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 产品详情
 */
public class ProductDetailActivity extends BaseWebViewActivity {
    /**
     * Null when the intent lacks the extra; then the page stays empty and buying does nothing.
     */
    private ProductData productData;

    /**
     * 跳转
     * @param context 上下文对象
     * @param productData 产品信息
     */
    public static Intent initIntent(Context context, ProductData productData) {
        Intent intent = new Intent(context, ProductDetailActivity.class);
        intent.putExtra("productData", productData);
        return intent;
    }

    @Override
    protected void initView() {
        super.initView();
        setTitleLeftTvText(getString(R.string.back));
        setRightContent(getString(R.string.buy), 0);
    }

    @Override
    protected void initData() {
        super.initData();
        productData = (ProductData) getIntent().getSerializableExtra("productData");
        if (productData != null) {
            setTitleContent(productData.getProductType());
            String htmlData = Constants.getHtmlData(productData.getProductDetail());
            // The detail text is wrapped by Constants.getHtmlData and loaded as an in-memory UTF-8
            // HTML string with no base URL.
            webView.loadDataWithBaseURL(null, htmlData, "text/html", "UTF-8", null);
        }
    }

    /**
     * 购买
     */
    private void purchase() {
        if (productData == null) {
            return;
        }
        DialogUtil.showLoadingDialog(getActivityForNotNull(), "");
        // The path is the shared config URL plus 'product_' and the id; for example, id 12 gives
        // the config URL followed by 'product_12'.
        RetrofitFactory.getCommonApi().baseRequest(Urls.SYSTEM_SOMETHING_URL + "product_" + productData.getId())
            .compose(RetrofitUtil.schedulersTransformer())
            .subscribe(new BaseObserver<String>() {
                @Override
                protected void onSuccees(BaseEmpty<String> baseEmpty) throws Exception {
                    String something = baseEmpty.getData();
                    // Fallback link, kept when the data is empty or the chosen language has no
                    // entry.
                    String url = "http://www.baidu.com";
                    if (!TextUtils.isEmpty(something)) {
                        Map<String, String> map = new HashMap<>();
                        // The data must be a JSON array of objects with 'key' and 'value'; a later
                        // duplicate key overwrites an earlier one, and malformed JSON throws out
                        // of onSuccees before the dialog is dismissed.
                        JSONArray jsonArray = new JSONArray(something);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            map.put(jsonObject.getString("key"), jsonObject.getString("value"));
                        }
                        // Both Chinese variants use the product's own getJdUrl link and ignore the
                        // map; Spanish, Japanese, French and German use their language-code entry;
                        // every other language uses 'en'.
                        switch (SoundPeatsConstants.getLanguageType()) {
                            case "CHINESE":
                            case "TRADITIONAL_CHINESE":
                                url = productData.getJdUrl();
                                break;
                            case "SPANISH":
                                if (map.containsKey("es")) {
                                    url = map.get("es");
                                }
                                break;
                            case "JAPANESE":
                                if (map.containsKey("ja")) {
                                    url = map.get("ja");
                                }
                                break;
                            case "FRENCH":
                                if (map.containsKey("fr")) {
                                    url = map.get("fr");
                                }
                                break;
                            case "GERMAN":
                                if (map.containsKey("de")) {
                                    url = map.get("de");
                                }
                                break;
                            case "ENGLISH":
                            default:
                                // 其他语言使用英文链接
                                if (map.containsKey("en")) {
                                    url = map.get("en");
                                }
                                break;
                        }
                    }
                    // The loading dialog is closed here on success and in onFailure on error.
                    DialogUtil.dismissLoadingDialog();
                    Uri uri = Uri.parse(url);
                    Intent intent = new Intent();
                    // ACTION_VIEW with the parsed URI lets the system choose an app, typically a
                    // browser, to open the link.
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setData(uri);
                    startActivity(intent);
                }

                @Override
                protected void onFailure(Throwable e, boolean errorMsg) throws Exception {
                    DialogUtil.dismissLoadingDialog();
                }
            });
    }

    @Override
    protected void onRightBtnClick() {
        // The base handler runs first, then the purchase flow.
        super.onRightBtnClick();
        purchase();
    }
}
